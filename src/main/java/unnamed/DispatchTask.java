/*
 * Bundles many unrelated jobs into one Runnable. kind picks a branch of run, and target and
 * payload are cast to the types that branch expects, so a mismatched pairing fails with
 * ClassCastException. Several branches chain further DispatchTask objects: kind 9 queues kind 10
 * for each accepted socket, kind 7 starts a thread running kind 8, and kind 12 schedules kind 13
 * as a timeout. The session branches share fields on SessionModule, such as serverSocket under
 * serverLock, hotspotState, hotspotReservation and registrationListener. They compare those fields
 * with the object they carry so that stale work does nothing.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;
import kotlin.collections.MapsKt;

// Runs one of several small tasks, picked by kind, on target and payload.
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run; any value outside 0 to 14 reaches the default branch.
     */
    public final int kind;
    public final Object target;
    public final Object payload;
    public DispatchTask(Object target, int kind, Object payload) { this.kind = kind; this.target = target; this.payload = payload; }

    // Accepts connections on the session server socket and hands each one to the executor.
    private void acceptLoop() {
        SessionModule module = (SessionModule) target;
        ServerSocket server = (ServerSocket) payload;
        // The getClass calls throughout only make a null target or payload fail at once with
        // NullPointerException.
        module.getClass();
        // An IOException from accept ends the loop, for instance when another thread closes the
        // server socket.
        while (!server.isClosed()) {
            Socket socket;
            try {
                socket = server.accept();
            } catch (IOException e) {
                break;
            }
            try {
                // Each connection is handled as kind 10 on the module executor, so a slow header
                // read doesn't hold up accept.
                module.executor.execute(new DispatchTask(module, 10, socket));
                continue;
            } catch (RejectedExecutionException e) {
                SocketUtils.closeQuietly(socket);
            }
            break;
        }
        // The error is reported only if this server is still the module's current socket and still
        // open. A deliberate close or a replacement server therefore stops quietly.
        boolean stillCurrent;
        synchronized (module.serverLock) {
            stillCurrent = module.serverSocket == server && !server.isClosed();
        }
        if (stillCurrent) {
            module.reportError("The session port stopped.", "server");
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Clones the sources of each known entry under the entry's new name.
                SourceCallback sourceCallback = (SourceCallback) target;
                TrackUpdate update = (TrackUpdate) payload;
                Controller controller = (Controller) ((SourceHolder) sourceCallback.owner).controller;
                controller.getClass();
                TrackState state = (TrackState) controller.state;
                Preconditions.checkState(state.ready);
                Entries entries = update.entries;
                HashSet available = state.available;
                Iterator entryIterator = entries.listIterator(0);
                while (entryIterator.hasNext()) {
                    TrackEntry entry = (TrackEntry) entryIterator.next();
                    String fromName = entry.from;
                    EntryInfo format = entry.info;
                    String toName = entry.to;
                    // An entry is copied only when its source name is known and its target name is
                    // not yet. Because toName is added to available below, a repeated target name
                    // in later entries is skipped.
                    if (available.contains(fromName)
                            && !available.contains(toName)) {
                        UriList builtUris = new UriList(4);
                        UriList originalUris = new UriList(4);
                        List members = state.sources;
                        ParamMap params = format.params;
                        Iterator sourceIterator = members.iterator();
                        while (sourceIterator.hasNext()) {
                            Source source = (Source) sourceIterator.next();
                            Uri uri = (Uri) source.uris.get(fromName);
                            String key = source.config.key;
                            uri.getClass();
                            Uri resolved;
                            // A URI given in the format parameters under the source's config key
                            // takes priority. Otherwise one is derived from the source's URI for
                            // fromName with buildUri.
                            if (params.containsKey(key)) {
                                resolved = (Uri) params.get(key);
                                resolved.getClass();
                            } else {
                                resolved = TrackState.buildUri(uri, format).build();
                            }
                            // builtUris and originalUris grow in pairs, so index i in one matches
                            // index i in the other. The parent branch below relies on this and
                            // checks that the sizes match.
                            if (resolved != null) {
                                builtUris.add(resolved);
                                originalUris.add(uri);
                            }
                        }
                        // The same pair of lists is applied to all three groups before toName is
                        // marked available.
                        TrackState.applyTo(entry, state.primaryGroup, builtUris, originalUris);
                        TrackState.applyTo(entry, state.secondaryGroup, builtUris, originalUris);
                        TrackState.applyTo(entry, state.tertiaryGroup, builtUris, originalUris);
                        available.add(toName);
                        Controller parent = state.parent;
                        // With a parent controller, each built URI is tied to the handler of its
                        // original URI. The handler's source gains the new name, its records gain
                        // an entry for the built URI or an extra key on the existing one, and the
                        // built URI then maps to the same handler.
                        if (parent != null) {
                            UriArray built = builtUris.toArray();
                            UriArray originals = originalUris.toArray();
                            HashMap handlers = ((ManagerState) parent.state).handlers;
                            Preconditions.checkState(built.size == originals.size);
                            for (int i = 0; i < built.size; i++) {
                                UriHandler handler = (UriHandler) handlers.get(originals.get(i));
                                handler.getClass();
                                Uri builtUri = (Uri) built.get(i);
                                handler.source.uris.put(toName, builtUri);
                                HashMap identifierMap = handler.records;
                                UriRecord identifier = (UriRecord) identifierMap.get(builtUri);
                                if (identifier == null) identifierMap.put(builtUri, new UriRecord(handler.context, builtUri, toName));
                                else identifier.keys.add(toName);
                                handlers.put(builtUri, handler);
                            }
                        }
                    }
                }
                // This runs after every entry is processed, so refresh sees all copied entries
                // together with the new value.
                state.currentValue = update.value;
                state.refresh(TimestampTracker.UNSET);
                return;
            }
            case 1: {
                // Calls the task to get a FutureResult, then delivers it at once if complete, or
                // adds the callback as a listener for later. future.lock is held across the check
                // and the add, so another holder of that lock can't change complete in between.
                Callable task = (Callable) target;
                TaskResult result = (TaskResult) payload;
                ResultCallback callback = new ResultCallback(result, 0);
                try {
                    FutureResult future = (FutureResult) task.call();
                    synchronized (future.lock) {
                        boolean complete;
                        synchronized (future.lock) {
                            complete = future.complete;
                        }
                        if (complete) callback.deliver(future);
                        else future.listeners.add(callback);
                    }
                } catch (CancellationException cancellationException) {
                    result.onCancelled();
                } catch (Exception throwable) {
                    result.onError(throwable);
                }
                return;
            }
            case 2: {
                Runnable task = (Runnable) target;
                Releaser releaser = (Releaser) payload;
                try {
                    task.run();
                } finally {
                    releaser.release();
                }
                return;
            }
            case 3: {
                CallbackHolder holder = (CallbackHolder) target;
                Future future = (Future) payload;
                // The future is cancelled without interrupting a running task, and only while the
                // holder's pending value is an ActiveMarker.
                if (holder.pending instanceof ActiveMarker) future.cancel(false);
                return;
            }
            case 4: {
                Wrapper wrapper = (Wrapper) target;
                Status status = (Status) payload;
                Session session = wrapper.session;
                Player player = session.player;
                // The status is stored before event 25 is queued and flushed, so listeners run by
                // the flush can read the new status from the player.
                player.status = status;
                player.listeners.queueAndFlush(25, new StatusEvent(status));
                return;
            }
            case 5: {
                Wrapper wrapper = (Wrapper) target;
                Lock lock = (Lock) payload;
                // The empty block waits until any thread holding lock releases it before the
                // callback is scheduled.
                synchronized (lock) {
                }
                Session session = wrapper.session;
                Scheduler scheduler = session.player.scheduler;
                Token token = scheduler.begin((Key) scheduler.tracker.current);
                scheduler.post(token, 1020, new Callback(token, lock));
                return;
            }
            case 6: {
                Wrapper wrapper = (Wrapper) target;
                Observer observer = (Observer) payload;
                Session session = wrapper.session;
                Notifier.dispatch(session.player.observers, observer);
                return;
            }
            case 7: {
                Holder holder = (Holder) target;
                AtomicBoolean atomicBoolean = (AtomicBoolean) payload;
                WakeLockManager manager = (WakeLockManager) holder.manager;
                manager.getClass();
                // A separate named thread running kind 8 is started only when the flag is set,
                // which keeps the release off this thread.
                if (atomicBoolean.get()) {
                    (new Thread(new DispatchTask(manager, 8, atomicBoolean), "ExoPlayer:WakeLockManager")).start();
                }
                return;
            }
            case 8: {
                WakeLockManager manager = (WakeLockManager) target;
                AtomicBoolean atomicBoolean2 = (AtomicBoolean) payload;
                // The flag is checked again while holding the manager's monitor, since it may have
                // changed after kind 7 started this thread. The wake lock is released only if one
                // exists.
                synchronized (manager) {
                    if (atomicBoolean2.get()) {
                        if (manager.wakeLock != null) manager.wakeLock.release();
                    }
                }
                return;
            }
            case 9: {
                acceptLoop();
                return;
            }
            case 10: {
                // Reads a 4-byte header: other headers go to handleConnection, session sockets are opened here.
                Socket socket = (Socket) payload;
                socket.getClass();
                SessionModule module = (SessionModule) target;
                module.getClass();
                byte[] b;
                try {
                    // The 15-second timeout bounds how long the header may take to arrive.
                    socket.setSoTimeout(15000);
                    InputStream input = socket.getInputStream();
                    b = new byte[4];
                    int got = 0;
                    // read can return fewer bytes than asked, so the loop repeats until all four
                    // bytes arrive. End of stream before that closes the socket.
                    while (got < 4) {
                        int read = input.read(b, got, 4 - got);
                        if (read < 0) { SocketUtils.closeQuietly(socket); return; }
                        got += read;
                    }
                    // For any other header, this branch neither closes the socket nor reads
                    // further; handleConnection receives both the socket and the four bytes
                    // already consumed.
                    if (!Arrays.equals(b, SocketUtils.magic)) { module.handleConnection(socket, b); return; }
                } catch (IOException e) { SocketUtils.closeQuietly(socket); return; }
                try {
                    // Once the header matches, the read timeout is removed so an idle session
                    // stays open, and Nagle batching is turned off. A failure to set the traffic
                    // class is ignored.
                    socket.setSoTimeout(0);
                    socket.setTcpNoDelay(true);
                    try { socket.setTrafficClass(184); } catch (Exception ignore) { }
                    FramedSocket h = module.createSocketSession(true);
                    h.socket = socket;
                    if (h.binaryFrames) h.open = true;
                    // If the session is already closing, the socket is closed and the break leaves
                    // the switch, which ends run.
                    if (h.closing.get()) { SocketUtils.closeQuietly(socket); break; }
                    // onSocketOpen, marked inbound, is sent before readLoop is given the socket.
                    module.sendEvent("onSocketOpen", MapsKt.mapOf(new Pair<>("socketId", h.socketId), new Pair<>("inbound", Boolean.TRUE)));
                    h.readLoop(socket);
                    return;
                } catch (IOException couldNotOpen) { }
                SocketUtils.closeQuietly(socket);
                return;
            }
            case 11: {
                AtomicBoolean settled = (AtomicBoolean) target;
                SessionPromise promise = (SessionPromise) payload;
                // compareAndSet lets only the first party to set this shared flag act, so the
                // timeout rejects the promise only if nothing settled it first.
                if (settled.compareAndSet(false, true)) promise.reject("ERR_SERVER", "The session advert did not start in time.", null);
                return;
            }
            case 12: {
                SessionModule module = (SessionModule) target;
                SessionPromise promise = (SessionPromise) payload;
                WifiManager.LocalOnlyHotspotReservation reservation = module.hotspotReservation;
                // An existing reservation is reused: its credentials resolve the promise straight
                // away, and no new hotspot is started.
                if (reservation != null) {
                    Pair shared = SessionModule.hotspotCredentials(reservation);
                    promise.resolve(MapsKt.mapOf(new Pair<>("ssid", (String) shared.getFirst()), new Pair<>("password", (String) shared.getSecond())));
                    return;
                }
                Context context = module.getContext();
                WifiManager wifiManager = (WifiManager) (context != null ? context.getSystemService(Context.WIFI_SERVICE) : null);
                if (wifiManager == null) { promise.reject("ERR_HOTSPOT", "Wi-Fi is not available.", null); return; }
                Context settingsContext = module.getContext();
                // Reading the airplane setting can fail; any exception is treated as airplane mode
                // being off.
                boolean airplaneOn = false;
                if (settingsContext != null) {
                    try {
                        airplaneOn = Settings.Global.getInt(settingsContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
                    } catch (Exception e) {
                        airplaneOn = false;
                    }
                }
                // Below API level R, airplane mode rejects the request at once instead of
                // attempting a start.
                if (airplaneOn && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    promise.reject("ERR_HOTSPOT_AIRPLANE", "Android cannot make a hotspot in airplane mode on this phone. Turn off airplane mode for the session, or let the other device make the Wi-Fi.", null);
                    return;
                }
                // A watchdog fails the request if the hotspot has not started after 15 seconds.
                HotspotCallback callback = new HotspotCallback(module, promise);
                // hotspotState records this callback so the kind 13 timeout can tell whether this
                // request is still the current one.
                module.hotspotState = callback;
                module.mainHandler.postDelayed(new DispatchTask(module, 13, callback), 15000L);
                try {
                    wifiManager.startLocalOnlyHotspot(callback, module.mainHandler);
                } catch (IllegalStateException alreadyBusy) {
                    module.hotspotState = null;
                    promise.reject("ERR_HOTSPOT", "A hotspot request is open already.", alreadyBusy);
                } catch (SecurityException denied) {
                    module.hotspotState = null;
                    promise.reject("ERR_HOTSPOT_PERMISSION", "Android did not allow the hotspot: " + denied.getMessage(), denied);
                }
                return;
            }
            case 13: {
                // The hotspot start timed out: name airplane mode as the cause when it is on.
                SessionModule module = (SessionModule) target;
                HotspotCallback callback = (HotspotCallback) payload;
                // Does nothing if a newer request replaced this callback or a reservation has
                // already arrived.
                if (module.hotspotState != callback || module.hotspotReservation != null) return;
                Context context = module.getContext();
                boolean airplaneOn = false;
                if (context != null) {
                    try {
                        airplaneOn = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
                    } catch (Exception e) {
                        airplaneOn = false;
                    }
                }
                String reason = airplaneOn
                    ? "Android cannot make a hotspot in airplane mode on this phone. Turn off airplane mode for the session, or let the other device make the Wi-Fi."
                    : "The hotspot did not start. Try again, or turn Wi-Fi off and on.";
                // callback.done ensures the promise is settled at most once. If the flag is
                // already set, the timeout stops here without rejecting or sending an event.
                if (!callback.done.compareAndSet(false, true)) return;
                callback.promise.reject("ERR_HOTSPOT", reason, null);
                callback.module.sendEvent("onHotspot", MapsKt.mapOf(new Pair<>("state", "failed"), new Pair<>("message", reason)));
                module.hotspotState = null;
                return;
            }
            case 14: {
                SessionModule module = (SessionModule) target;
                ResolveListener listener = (ResolveListener) payload;
                // The registration listener is cleared only if it is still this one, so a listener
                // registered meanwhile is kept. The default branch applies the same rule to a
                // RegistrationListener.
                if (module.registrationListener == listener) module.registrationListener = null;
                return;
            }
            default: {
                SessionModule module = (SessionModule) target;
                RegistrationListener listener = (RegistrationListener) payload;
                if (module.registrationListener == listener) module.registrationListener = null;
                return;
            }
        }
    }
}
