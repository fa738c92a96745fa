/*
 * Runnable that carries one of many deferred jobs: an integer kind picks a branch of run, and four
 * untyped slots hold that branch's inputs, which are cast back to their real types when it runs.
 * Each typed constructor fixes the kind and puts its arguments in the slots its branch reads, so
 * the slot order differs between kinds; the two generic constructors take the kind from the
 * caller. The branches cover session futures and request delivery, building a media queue once
 * every artwork load has finished, joining a Wi-Fi network on new and older Android releases and
 * reacting to its loss, and network service discovery bookkeeping. Many branches first check that
 * a session is still open, or that a stored callback, listener or token is still the current one,
 * so a stale task does nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.facebook.react.bridge.Callback;
import com.facebook.react.modules.camera.ImageStoreManager;
import com.swmansion.reanimated.pseudoSelectors.PseudoSelectorManager;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class WifiTaskRunnable implements Runnable {
    /**
     * Selects the branch of run; any value no case names, negatives included, reaches the default
     * branch.
     */
    public final int kind;
    /**
     * What each slot holds depends on kind, and a slot filled with the wrong type makes the cast
     * in run throw ClassCastException.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Generic form: the caller supplies the kind and must fill each slot with the type that kind's
     * branch casts it to.
     */
    public WifiTaskRunnable(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Same as the generic form, but the string comes last and is stored in first, and fourth takes
     * a Parcelable, the layout that cases 12, 13 and the default branch read.
     */
    public WifiTaskRunnable(Object second, Object third, Parcelable fourth, String first, int kind) {
        this.kind = kind;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.first = first;
    }

    /**
     * Wi-Fi join job (kind 11): the SSID goes in first and the password in fourth, which matches
     * the casts in case 11.
     */
    public WifiTaskRunnable(WifiConnector wifiConnector, SessionPromise sessionPromise, String ssid, String password) {
        this.kind = 11;
        this.second = wifiConnector;
        this.third = sessionPromise;
        this.first = ssid;
        this.fourth = password;
    }

    /**
     * Fixes kind 0 and stores the text, both numbers and the flag in slot order.
     */
    public WifiTaskRunnable(ModuleOptions moduleOptions, String text, Double firstValue, Double secondValue, Boolean flag) {
        this.kind = 0;
        this.first = text;
        this.second = firstValue;
        this.third = secondValue;
        this.fourth = flag;
    }

    /**
     * Request job (kind 2): the slots hold the executor, action, bundle and response handler in
     * the places case 2 reads them.
     */
    public WifiTaskRunnable(RequestExecutor requestExecutor, RequestToken requestToken, String action, Bundle bundle, ResponseHandler responseHandler) {
        this.kind = 2;
        this.second = requestExecutor;
        this.first = action;
        this.third = bundle;
        this.fourth = responseHandler;
    }

    /**
     * Image store job (kind 1): the key sits in first and the two callbacks in third and fourth,
     * the order in which case 1 passes them on.
     */
    public WifiTaskRunnable(ImageStoreManager imageStoreManager, String key, Callback callback, Callback errorCallback) {
        this.kind = 1;
        this.second = imageStoreManager;
        this.first = key;
        this.third = callback;
        this.fourth = errorCallback;
    }

    @Override
    public final void run() {
        // Each case casts the slots to the types stored for its kind, and no case falls through to
        // the next.
        switch (this.kind) {
            case 0:
                throw null;
            case 1:
                // Forwards the manager, key and both callbacks to the manager's static helper.
                ImageStoreManager.a((ImageStoreManager) this.second, (String) this.first, (Callback) this.third, (Callback) this.fourth);
                return;
            case 2: {
                RequestExecutor requestExecutor = (RequestExecutor) this.second;
                String action = (String) this.first;
                Bundle bundle = (Bundle) this.third;
                ResponseHandler responseHandler = (ResponseHandler) this.fourth;
                // Does no work here: it queues a ConnectTimeoutTask on the request executor's own
                // executor, so the action runs there instead of inline.
                requestExecutor.executor.execute(new ConnectTimeoutTask(requestExecutor, responseHandler, action, bundle));
                return;
            }
            case 3: {
                RequestExecutor requestExecutor = (RequestExecutor) this.first;
                PendingResponse pendingResponse = (PendingResponse) this.second;
                ResponseContext responseContext = (ResponseContext) this.third;
                RequestToken requestToken = (RequestToken) this.fourth;
                try {
                    // A zero timeout makes this a non-blocking read: if the response is not
                    // finished yet it throws TimeoutException, and the token is failed instead of
                    // waiting.
                    ResponseHandler responseHandler = (ResponseHandler) pendingResponse.get(0L, TimeUnit.MILLISECONDS);
                    // Callbacks for the key are dispatched only when the executor accepts the
                    // token, and this happens before the handler receives the context.
                    if (requestExecutor.accepts(requestToken)) {
                        responseContext.callbacks.dispatch(responseContext.key, false);
                    }
                    responseHandler.deliver(responseContext);
                } catch (CancellationException | ExecutionException | InterruptedException | TimeoutException e) {
                    // A cancelled, failed, interrupted or unfinished response all end in the same
                    // failure report for the token.
                    requestExecutor.listener.fail(requestToken);
                }
                return;
            }
            case 4: {
                SessionState sessionState = (SessionState) this.first;
                Completable completable = (Completable) this.second;
                SessionKey sessionKey = (SessionKey) this.third;
                SessionOptions sessionOptions = (SessionOptions) this.fourth;
                try {
                    // The computed value completes the completable directly; only a
                    // RuntimeException from compute or complete is caught.
                    completable.complete(sessionState.compute(sessionKey, sessionOptions));
                } catch (RuntimeException e) {
                    FailureResult failure = new FailureResult(e);
                    // The failure is stored only if the value is still null, so an earlier result
                    // is never overwritten, and completion runs only when this set succeeds.
                    if (Completions.valueHelper.compareAndSetValue(completable, null, failure)) {
                        Completions.complete(completable);
                    }
                }
                return;
            }
            case 5: {
                ResultCollector resultCollector = (ResultCollector) this.first;
                AtomicInteger loadedCount = (AtomicInteger) this.second;
                ArrayList queueItems = (ArrayList) this.third;
                ArrayList bitmapFutures = (ArrayList) this.fourth;
                // Each run of this task adds one to the shared count, and only the run that brings
                // the count to the queue size builds the queue; with 3 items the first two runs
                // see 1 and 2 and return, and the third sees 3 and proceeds.
                if (loadedCount.incrementAndGet() == queueItems.size()) {
                    ArrayList queueEntries = new ArrayList();
                    for (int i = 0; i < bitmapFutures.size(); i++) {
                        ResultFuture bitmapFuture = (ResultFuture) bitmapFutures.get(i);
                        // The bitmap stays null when an item has no future or its load was
                        // cancelled or failed; the failure is logged and the item is still added.
                        Bitmap bitmap = null;
                        if (bitmapFuture != null) {
                            try {
                                bitmap = (Bitmap) FutureValues.getDone(bitmapFuture);
                            } catch (CancellationException | ExecutionException e) {
                                synchronized (StringUtils.LOCK) {
                                    Log.d("MediaSessionLegacyStub", StringUtils.appendThrowable("Failed to get bitmap", e));
                                }
                            }
                        }
                        QueueItem queueItem = (QueueItem) queueItems.get(i);
                        // An empty id is passed on as null, not as an empty string.
                        String mediaId = queueItem.id.equals("") ? null : queueItem.id;
                        ItemMetadata metadata = queueItem.metadata;
                        Bundle extras = metadata.extras;
                        CharSequence title = metadata.title;
                        CharSequence description = metadata.description;
                        CharSequence subtitle = metadata.subtitle;
                        AbstractCollection customActionIds = metadata.customActionIds;
                        Integer mediaType = metadata.mediaType;
                        Integer folderType = metadata.folderType;
                        if (extras != null) {
                            // Copies the item's extras so the keys added below do not change the
                            // metadata's own bundle.
                            extras = new Bundle(extras);
                        }
                        // A folder type of -1 counts as absent, the same as null.
                        boolean hasFolderType = folderType != null && folderType.intValue() != -1;
                        boolean hasMediaType = mediaType != null;
                        // A bundle is created only when something will be written to it, so an
                        // item with no extras and nothing to add keeps null extras.
                        if (hasFolderType || hasMediaType) {
                            if (extras == null) {
                                extras = new Bundle();
                            }
                            if (hasFolderType) {
                                // The folder type is converted by MediaUtil.toBtFolderType before
                                // it is stored as a long.
                                extras.putLong("android.media.extra.BT_FOLDER_TYPE", MediaUtil.toBtFolderType(folderType));
                            }
                            if (hasMediaType) {
                                extras.putLong("androidx.media3.session.EXTRAS_KEY_MEDIA_TYPE_COMPAT", mediaType.intValue());
                            }
                        }
                        // The custom action ids are copied into a new list, and an empty
                        // collection adds no key.
                        if (!customActionIds.isEmpty()) {
                            if (extras == null) {
                                extras = new Bundle();
                            }
                            extras.putStringArrayList("androidx.media.utils.extras.CUSTOM_BROWSER_ACTION_ID_LIST",
                                    new ArrayList<>(customActionIds));
                        }
                        CharSequence displayTitle = metadata.displayTitle;
                        // Without a display title, the title, subtitle and description are rebuilt
                        // from the metadata fields; with one, the plain title is kept in the
                        // extras instead.
                        if (displayTitle == null) {
                            // Fill title, subtitle and description from the first three non-empty fields
                            CharSequence[] texts = new CharSequence[3];
                            // found counts the texts kept so far and keyIndex walks the key order;
                            // the loop ends at three texts or when the keys run out.
                            int found = 0;
                            int keyIndex = 0;
                            while (found < 3) {
                                String[] keys = MetadataKeys.descriptionKeyOrder;
                                if (keyIndex >= keys.length) {
                                    break;
                                }
                                String key = keys[keyIndex];
                                keyIndex++;
                                CharSequence text;
                                // Maps each key to its metadata field, and a key not listed here
                                // yields null, so it is skipped.
                                switch (key) {
                                    case "android.media.metadata.ARTIST":
                                        text = metadata.artist;
                                        break;
                                    case "android.media.metadata.WRITER":
                                        text = metadata.writer;
                                        break;
                                    case "android.media.metadata.DISPLAY_SUBTITLE":
                                        text = subtitle;
                                        break;
                                    case "android.media.metadata.DISPLAY_DESCRIPTION":
                                        text = description;
                                        break;
                                    case "android.media.metadata.COMPOSER":
                                        text = metadata.composer;
                                        break;
                                    case "android.media.metadata.ALBUM":
                                        text = metadata.albumTitle;
                                        break;
                                    case "android.media.metadata.TITLE":
                                        text = title;
                                        break;
                                    case "android.media.metadata.ALBUM_ARTIST":
                                        text = metadata.albumArtist;
                                        break;
                                    default:
                                        text = null;
                                        break;
                                }
                                // Null and empty texts are skipped, so later keys move up; if the
                                // first three keys give an empty value, "Song" and "Band" and no
                                // later key has text, the title is "Song", the subtitle "Band" and
                                // the description null.
                                if (!TextUtils.isEmpty(text)) {
                                    texts[found] = text;
                                    found++;
                                }
                            }
                            // Slots left unfilled stay null, so the item's own subtitle and
                            // description are replaced even when fewer than three texts were
                            // found.
                            displayTitle = texts[0];
                            subtitle = texts[1];
                            description = texts[2];
                        } else {
                            if (extras == null) {
                                extras = new Bundle();
                            }
                            // The description carries the display title in the title position, so
                            // the plain title is kept in the extras under this key.
                            extras.putCharSequence("androidx.media3.mediadescriptioncompat.title", title);
                        }
                        Uri artworkUri = metadata.artworkUri;
                        Uri mediaUri = queueItem.requestMetadata.mediaUri;
                        ItemDescription itemDescription = new ItemDescription(mediaId, displayTitle, subtitle, description, bitmap, artworkUri, extras, mediaUri);
                        // The entry's queue position is the item's index i in the input list.
                        queueEntries.add(new QueueEntry(null, itemDescription, i));
                    }
                    // The whole converted list replaces the target's queue in a single call.
                    QueueTarget.setQueue(((QueueTarget) resultCollector.target).queue, queueEntries);
                }
                return;
            }
            case 6: {
                SessionController sessionController = (SessionController) this.first;
                SessionKey sessionKey = (SessionKey) this.second;
                AtomicReference atomicReference = (AtomicReference) this.third;
                ResultSink resultSink = (ResultSink) this.fourth;
                // Attaches a listener to the session's future for the key; when the future
                // completes, the deferred runs with the shared reference and the result sink on
                // the inline executor.
                ResultFuture future = sessionController.state.lookup(sessionKey);
                Deferred deferred = new Deferred(atomicReference, 4, resultSink);
                InlineExecutor executor = InlineExecutor.INSTANCE;
                future.addListener(new FutureCallbackRunnable(future, 0, deferred), executor);
                return;
            }
            case 7: {
                SessionController sessionController = (SessionController) this.first;
                Request request = (Request) this.second;
                SessionKey sessionKey = (SessionKey) this.third;
                DispatchArgs dispatchArgs = (DispatchArgs) this.fourth;
                // A closed session drops the request without dispatching it.
                if (!sessionController.state.isClosed()) {
                    sessionController.dispatcher.dispatch(request, sessionKey, dispatchArgs.flags, dispatchArgs.options);
                }
                return;
            }
            case 8: {
                SessionState sessionState = (SessionState) this.first;
                ResultListener resultListener = (ResultListener) this.second;
                SessionKey sessionKey = (SessionKey) this.third;
                List list = (List) this.fourth;
                if (!sessionState.isClosed()) {
                    // The state is reset before the listener sees the result, and neither happens
                    // once the session is closed.
                    sessionState.reset();
                    resultListener.onResult(sessionState.config, sessionKey, list);
                }
                return;
            }
            case 9: {
                Registry registry = (Registry) this.first;
                SessionState sessionState = (SessionState) this.second;
                SessionKey sessionKey = (SessionKey) this.third;
                ResourceHandle resourceHandle = (ResourceHandle) this.fourth;
                // A closed session gets no listener: the key leaves the pending set and the
                // resource handle is closed quietly here.
                if (sessionState.isClosed()) {
                    registry.pending.remove(sessionKey);
                    SocketUtils.closeQuietly(resourceHandle);
                } else {
                    ResultFuture future = sessionState.lookup(sessionKey);
                    RegistryRunnable registryRunnable = new RegistryRunnable(registry, sessionKey, sessionState, resourceHandle, 21);
                    ErrorCallback errorCallback = new ErrorCallback(5, registry);
                    // Otherwise the registry work waits until the key's future completes, and the
                    // ErrorCallback is passed as the executor that runs it.
                    future.addListener(new FutureCallbackRunnable(future, 0, registryRunnable), errorCallback);
                }
                return;
            }
            case 10: {
                SessionState sessionState = (SessionState) this.first;
                CompletionFuture completionFuture = (CompletionFuture) this.second;
                Acceptor acceptor = (Acceptor) this.third;
                ResultFuture future = (ResultFuture) this.fourth;
                // Every path settles completionFuture once: null when the session is closed or
                // after the acceptor succeeds, and the thrown error otherwise.
                if (sessionState.isClosed()) {
                    completionFuture.set(null);
                } else {
                    try {
                        acceptor.accept(future);
                        completionFuture.set(null);
                    } catch (Throwable th) {
                        completionFuture.setException(th);
                    }
                }
                return;
            }
            case 11: {
                WifiConnector wifiConnector = (WifiConnector) this.second;
                SessionPromise sessionPromise = (SessionPromise) this.third;
                String ssid = (String) this.first;
                String password = (String) this.fourth;
                wifiConnector.cancelPending();
                Deferred deferred = new Deferred(sessionPromise);
                HostApp host = wifiConnector.host;
                // Without a current context the promise is rejected at once and no connector state
                // is changed.
                if (host.contextHolder.currentContext() == null) {
                    deferred.reject("The app is not ready.");
                } else {
                    // The pending SSID and promise are set before any request is made, and each
                    // path below that reports an error also clears pendingPromise.
                    wifiConnector.pendingSsid = ssid;
                    wifiConnector.pendingPromise = deferred;
                    // Android 10 (API 29) and later join through a network request built from a
                    // WifiNetworkSpecifier; older releases use the WifiManager configuration calls
                    // in the else branch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ConnectivityManager connectivityManager = wifiConnector.getConnectivityManager();
                        if (connectivityManager == null) {
                            wifiConnector.reportError(deferred, ssid, "Android has no network service.");
                            wifiConnector.pendingPromise = null;
                        } else {
                            NetworkRequest networkRequest;
                            try {
                                WifiSpecifierFactory.init();
                                WifiNetworkSpecifier.Builder specifierBuilder = WifiSpecifierFactory.newBuilder().setSsid(ssid);
                                // An empty password builds a request for an open network, and any
                                // other password is set as the passphrase.
                                if (password.length() > 0) {
                                    WifiSpecifierFactory.setPassphrase(specifierBuilder, password);
                                }
                                WifiNetworkSpecifier specifier = specifierBuilder.build();
                                // The request asks for a Wi-Fi transport and removes the internet
                                // capability, so a network without internet access can still
                                // match.
                                networkRequest = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                        .setNetworkSpecifier(specifier).build();
                            } catch (IllegalArgumentException e) {
                                // The builder throws IllegalArgumentException for an SSID or
                                // passphrase it rejects, and that is reported as a wrong name or
                                // password.
                                wifiConnector.reportError(deferred, ssid, "The Wi-Fi name or password is not correct.");
                                wifiConnector.pendingPromise = null;
                                return;
                            }
                            WifiNetworkCallback wifiNetworkCallback = new WifiNetworkCallback(wifiConnector, deferred, ssid, connectivityManager);
                            // The callback is stored before requestNetwork because the loss
                            // handling compares against wifiConnector.networkCallback; it is
                            // cleared again if the request throws.
                            wifiConnector.networkCallback = wifiNetworkCallback;
                            try {
                                connectivityManager.requestNetwork(networkRequest, wifiNetworkCallback);
                            } catch (Exception e) {
                                wifiConnector.networkCallback = null;
                                wifiConnector.pendingPromise = null;
                                wifiConnector.reportError(deferred, ssid, "Android did not allow the Wi-Fi request: " + e.getMessage());
                            }
                        }
                    } else {
                        Context context = host.contextHolder.currentContext();
                        // A missing context gives a null WifiManager and leads to the same
                        // not-available error.
                        WifiManager wifiManager = (WifiManager) (context != null ? context.getSystemService(Context.WIFI_SERVICE) : null);
                        ConnectivityManager connectivityManager = wifiConnector.getConnectivityManager();
                        if (wifiManager == null || connectivityManager == null) {
                            wifiConnector.pendingPromise = null;
                            wifiConnector.reportError(deferred, ssid, "Wi-Fi is not available.");
                        } else {
                            try {
                                // Turning Wi-Fi on is only attempted: any exception is ignored and
                                // the join goes on.
                                if (!wifiManager.isWifiEnabled()) {
                                    wifiManager.setWifiEnabled(true);
                                }
                            } catch (Exception ignored) {
                            }
                            // The legacy configuration takes the SSID in double quotes, so Home
                            // becomes "Home"; the unquoted SSID is still used for messages and
                            // events.
                            String quotedSsid = "\"" + ssid + "\"";
                            WifiConfiguration wifiConfiguration = new WifiConfiguration();
                            wifiConfiguration.SSID = quotedSsid;
                            // An empty password marks the network as open with no key management;
                            // otherwise the password is quoted and stored as the pre-shared key.
                            if (password.length() == 0) {
                                wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                            } else {
                                wifiConfiguration.preSharedKey = "\"" + password + "\"";
                            }
                            // networkId stays -1 if addNetwork throws, so an exception and a
                            // rejected add both take the error path below.
                            int networkId = -1;
                            try {
                                networkId = wifiManager.addNetwork(wifiConfiguration);
                            } catch (Exception ignored) {
                            }
                            if (networkId < 0) {
                                wifiConnector.pendingPromise = null;
                                wifiConnector.reportError(deferred, ssid, "Android did not add the Wi-Fi network " + ssid + ".");
                            } else {
                                wifiConnector.networkId = networkId;
                                try {
                                    // Disconnects, enables the new network with the others
                                    // disabled, then reconnects; failures are only logged and the
                                    // poll still starts.
                                    wifiManager.disconnect();
                                    wifiManager.enableNetwork(networkId, true);
                                    wifiManager.reconnect();
                                } catch (Exception e) {
                                    Log.w("ZoggyfinWifi", "Wi-Fi enable failed", e);
                                }
                                LegacyWifiCallback legacyWifiCallback = new LegacyWifiCallback(wifiConnector, ssid);
                                wifiConnector.networkCallback = legacyWifiCallback;
                                try {
                                    // The callback watches any Wi-Fi network without requiring
                                    // internet, and if registering it fails the poll below still
                                    // runs.
                                    connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), legacyWifiCallback);
                                } catch (Exception e) {
                                    Log.w("ZoggyfinWifi", "No Wi-Fi network callback", e);
                                }
                                // The poll first runs after 500 ms and carries a deadline 30000 ms
                                // after now, so a join started at time T gives up after T + 30000.
                                wifiConnector.handler.postDelayed(new WifiPollTask(wifiConnector, deferred, legacyWifiCallback, wifiManager, networkId, quotedSsid, ssid, System.currentTimeMillis() + 30000L), 500L);
                            }
                        }
                    }
                }
                return;
            }
            case 12: {
                WifiConnector wifiConnector = (WifiConnector) this.second;
                LegacyWifiCallback legacyWifiCallback = (LegacyWifiCallback) this.third;
                Network network = (Network) this.fourth;
                String ssid = (String) this.first;
                // A loss counts only if the legacy callback is still the current one and the lost
                // network is the one being awaited; any other event is stale and ignored.
                if (wifiConnector.networkCallback == legacyWifiCallback && Objects.equals(wifiConnector.pendingNetwork, network)) {
                    wifiConnector.pendingNetwork = null;
                    // The connector is unbound only when its bound network is the one that was
                    // lost.
                    if (Objects.equals(wifiConnector.boundNetwork, network)) {
                        wifiConnector.unbind();
                    }
                    // connected is cleared before the bridge call, so the lost event goes out at
                    // most once until connected is set again.
                    if (wifiConnector.connected) {
                        wifiConnector.connected = false;
                        wifiConnector.bridge.invoke("onWifi", MapsKt.mapOf(new Pair("state", "lost"), new Pair("ssid", ssid)));
                    }
                }
                return;
            }
            case 13: {
                WifiConnector wifiConnector = (WifiConnector) this.second;
                WifiNetworkCallback wifiNetworkCallback = (WifiNetworkCallback) this.third;
                Network network = (Network) this.fourth;
                String ssid = (String) this.first;
                // Same as the legacy loss above, but only the callback's identity is checked, not
                // a pending network.
                if (wifiConnector.networkCallback == wifiNetworkCallback) {
                    if (Objects.equals(wifiConnector.boundNetwork, network)) {
                        wifiConnector.unbind();
                    }
                    if (wifiConnector.connected) {
                        wifiConnector.connected = false;
                        wifiConnector.bridge.invoke("onWifi", MapsKt.mapOf(new Pair("state", "lost"), new Pair("ssid", ssid)));
                    }
                }
                return;
            }
            case 14:
                // Forwards the map, both views and the manager to the manager's static helper.
                PseudoSelectorManager.g((Map) this.first, (View) this.second, (PseudoSelectorManager) this.third, (View) this.fourth);
                return;
            case 15: {
                SessionModule sessionModule = (SessionModule) this.first;
                Object token = this.second;
                NsdManager nsdManager = (NsdManager) this.third;
                ServiceResolveListener resolveListener = (ServiceResolveListener) this.fourth;
                // Runs only if this token still marks the resolve in progress; if a later resolve
                // has replaced it, the task does nothing.
                if (sessionModule.resolvingToken == token) {
                    sessionModule.clearResolving(token);
                    // stopServiceResolution exists only from API 34, so older releases just clear
                    // the state; an IllegalArgumentException from the call is ignored.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        try {
                            nsdManager.stopServiceResolution(resolveListener);
                        } catch (IllegalArgumentException ignored) {
                        }
                    }
                    // The next queued resolve starts whether or not stopping succeeded.
                    sessionModule.resolveNext();
                }
                return;
            }
            // Any kind not named above lands here and must carry the service-registration layout.
            default: {
                SessionModule sessionModule = (SessionModule) this.second;
                ServiceRegistrationListener registrationListener = (ServiceRegistrationListener) this.third;
                NsdServiceInfo nsdServiceInfo = (NsdServiceInfo) this.fourth;
                String fallbackName = (String) this.first;
                // The name is recorded only while this listener is still the registered one, and a
                // null service name falls back to the string in first.
                if (sessionModule.registrationListener == registrationListener) {
                    String serviceName = nsdServiceInfo.getServiceName();
                    sessionModule.pendingServiceName = serviceName != null ? serviceName : fallbackName;
                }
                return;
            }
        }
    }
}
