/*
 * Session networking is exposed to JS as functions and events. Each call in definition either runs
 * directly, is posted to mainHandler (hotspot, Wi-Fi, NSD), or runs on the BLE handler thread
 * through onBle. Calls that need an answer block on a SessionPromise or a FutureTask. The TCP
 * server creates FramedSocket sessions, kept in sessions by id. NSD keeps one current listener in
 * registrationListener, and found services are resolved one at a time through toResolve and
 * resolvingToken. Events reach JS through sendEvent, either directly or through bridge.
 */
package unnamed

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.IntentFilter
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import expo.modules.kotlin.modules.Module
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.ArrayDeque
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.FutureTask
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Sessions between devices: a server of framed text sockets, a local-only hotspot, joining a
 * Wi-Fi network, and the session service advertised and found over NSD.
 */
class SessionModule : Module() {
  /**
   * Because this is a ConcurrentHashMap, send and closeSocket can look up ids without a lock while
   * sessions are being added.
   */
  @JvmField val sessions = ConcurrentHashMap<String, FramedSocket>()
  /**
   * A cached pool starts new threads as needed and reuses idle ones, so the blocking accept loop
   * started by startServer gets a thread of its own.
   */
  @JvmField val executor: ExecutorService = Executors.newCachedThreadPool(CountingThreadFactory("session-io", AtomicInteger()))
  /**
   * Guards serverSocket across startServer and stopServer, which JS calls can reach concurrently.
   */
  @JvmField val serverLock = Any()
  @JvmField var serverSocket: ServerSocket? = null
  @JvmField val mainHandler = Handler(Looper.getMainLooper())
  @JvmField var hotspotReservation: WifiManager.LocalOnlyHotspotReservation? = null
  /** The HotspotCallback of the request in flight, or null. */
  @JvmField var hotspotState: Any? = null
  /** The current NSD listener: the advert's RegistrationListener or the search's ResolveListener. */
  @JvmField var registrationListener: Any? = null
  /**
   * The identity token of the one resolve in flight, or null. While it is null, resolveNext may
   * start another resolve. It is only read or written on the main thread.
   */
  @JvmField var resolvingToken: Any? = null
  @JvmField var pendingServiceName: String? = null
  /** Found services waiting to be resolved, one at a time. */
  @JvmField val toResolve = ArrayDeque<NsdServiceInfo>()
  /**
   * This adapter is handed to WifiConnector and BlePeerManager so they can send events. The cast
   * treats any map they pass as string-keyed.
   */
  @JvmField val bridge = EventBridge { event, map ->
    @Suppress("UNCHECKED_CAST")
    sendEvent(event, map as Map<String, Any?>?)
  }
  /**
   * Inbound and outbound sessions share this one counter, so ids are unique across both: for
   * example in-1 is followed by out-2, not out-1.
   */
  private val socketCount = AtomicInteger()
  /**
   * The connector is built on the first joinWifi. Kotlin's lazy is synchronized by default, so
   * concurrent calls still build only one connector.
   */
  private val wifi by lazy { WifiConnector(appContext, mainHandler, bridge) }

  override fun definition() = ModuleDefinition {
    Name("Session")

    Events(
      "onSocketOpen", "onFrame", "onSocketClosed", "onHotspot", "onWifi", "onError", "onServiceFound",
      "onBleMessage", "onBleDisconnected", "onBlePeerLost", "onBleConnected", "onBleSubscribed", "onBleState"
    )

    // Returns the bound port, or the port of a server that is already open. It throws if host
    // cannot be resolved or bind fails.
    AsyncFunction("startServer") { host: String, port: Int -> startServer(host, port) }
    AsyncFunction("stopServer") { -> stopServer() }
    // An unknown socketId gives false instead of an error; otherwise sendText's own result is
    // returned.
    AsyncFunction("send") { socketId: String, text: String -> sessions[socketId]?.sendText(text) ?: false }
    // Unknown ids are ignored and yield null.
    AsyncFunction("closeSocket") { socketId: String -> sessions[socketId]?.close("The app closed the session.") }
    // DispatchTask kind 12 is posted to the main thread with the promise, and this call blocks
    // until the promise settles.
    AsyncFunction("startHotspot") { -> await { mainHandler.post(DispatchTask(this@SessionModule, 12, it)) } }
    // Returns at once. The reservation is closed later on the main thread, where
    // hotspotReservation is read and written.
    AsyncFunction("stopHotspot") { ->
      mainHandler.post {
        hotspotReservation?.close()
        hotspotReservation = null
      }
    }
    // First use creates wifi here. The call then waits until the promise posted with
    // WifiTaskRunnable to the main thread settles.
    AsyncFunction("joinWifi") { ssid: String, password: String ->
      await { mainHandler.post(WifiTaskRunnable(wifi, it, ssid, password)) }
    }
    // advertise runs on the main thread because it calls stopNsd and sets registrationListener,
    // which the NSD callbacks read there. The JS call waits for the promise.
    AsyncFunction("advertise") { name: String, port: Int -> await { mainHandler.post { advertise(name, port, it) } } }
    // Returns at once; results arrive later as onServiceFound events.
    AsyncFunction("discover") { -> mainHandler.post { discover() } }
    AsyncFunction("stopNsd") { -> mainHandler.post { stopNsd() } }

    // Reads the state directly rather than through onBle. The first access to ble builds the
    // manager and registers its receiver.
    AsyncFunction("bleState") { -> ble.getBluetoothState() }
    AsyncFunction("bleScan") { -> onBle { bleScan() } }
    // The peer id is stored as UTF-8 bytes and advertisingRequested is set before
    // startAdvertising, all on the BLE thread.
    AsyncFunction("bleAdvertise") { peerId: String, useName: Boolean ->
      onBle {
        ble.localPeerId = peerId.toByteArray(Charsets.UTF_8)
        ble.advertisingRequested = true
        ble.startAdvertising(useName)
      }
    }
    AsyncFunction("bleSend") { peerId: String, text: String -> onBle { bleSend(peerId, text) } }
    AsyncFunction("bleStop") { -> onBle { ble.stopAll() } }
  }

  /** The Bluetooth LE peers, with the adapter-state receiver registered when first used. */
  val ble by lazy {
    // The lazy block runs once, so the receiver for ACTION_STATE_CHANGED is registered at most
    // once. If getContext is null at that moment, the manager is built without it, and the block
    // is not run again.
    BlePeerManager(appContext, bridge).also { manager ->
      getContext()?.let { ReceiverCompat.register(it, manager.stateCallback, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), Context.RECEIVER_EXPORTED) }
    }
  }

  /** Runs work on the Bluetooth handler thread, where all peer state lives, and returns its result. */
  private fun <T> onBle(work: () -> T): T {
    // FutureTask.get blocks the caller until the BLE handler runs work, and any exception comes
    // back wrapped in ExecutionException. Calling this from the BLE handler thread itself would
    // wait on its own queue forever.
    val task = FutureTask(work)
    ble.handler.post(task)
    return task.get()
  }

  /** Scans for peers advertising the service; each result goes to BlePeerManager.onScanResult. */
  private fun bleScan(): Boolean {
    // A scan that is already running counts as success; a non-null scanCallback marks it.
    if (ble.scanCallback != null) return true
    val adapter = (getContext()?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
    // With no context, no Bluetooth service or no LE scanner (for instance with the adapter off),
    // bleScan returns false and sends no event.
    val scanner = adapter?.bluetoothLeScanner ?: return false
    val callback = BleScanCallback(ble)
    // The filter only lets through advertisements that carry SERVICE_UUID. Low-latency mode trades
    // power for faster results.
    val filter = ScanFilter.Builder().setServiceUuid(ParcelUuid(BlePeerManager.SERVICE_UUID)).build()
    val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
    // Without the scan permission, startScan throws SecurityException. An error event is then sent
    // and scanCallback stays null, so a later bleScan tries again.
    try {
      scanner.startScan(listOf(filter), settings, callback)
    } catch (e: SecurityException) {
      ble.reportError("The app has no Bluetooth scan permission.")
      return false
    }
    // The callback is stored only after startScan has returned, so the check above never mistakes
    // a failed start for a running scan.
    ble.scanCallback = callback
    ble.scanning = true
    return true
  }

  /** Queues text for a READY peer (written in MTU-sized chunks) or a subscriber (notified). */
  private fun bleSend(peerId: String, text: String): Boolean {
    val data = text.toByteArray(Charsets.UTF_8)
    // The peer map is tried first. When a READY peer and a subscribed server device share peerId,
    // the text is written rather than notified.
    val peer = ble.devicesByAddress[peerId] as BlePeer?
    if (peer != null && peer.state == PeerState.READY) {
      // All chunks join the outgoing queue before the write is started, so chunks of one message
      // stay together and in order.
      BlePeerManager.splitIntoChunks(peer.mtu, data).forEach { peer.outgoing.add(it) }
      ble.writeNextChunk(peer)
      return true
    }
    // A peer that is not READY falls through to here. With no subscribed server device for peerId,
    // the result is false and the text is dropped.
    val device = ble.peripheralsByAddress[peerId] as ServerDevice?
    if (device == null || !device.subscribed) return false
    BlePeerManager.splitIntoChunks(device.mtu, data).forEach { device.outgoing.add(it) }
    ble.sendNotification(device)
    return true
  }

  /**
   * Null once the app context is gone; callers treat that as having no system service.
   */
  fun getContext(): Context? = appContext.contextHolder.getContext()

  fun reportError(message: String, code: String) {
    sendEvent("onError", mapOf("message" to message, "code" to code))
  }

  /** Listens on host:port (port 0 picks a free one) and returns the port; a running server is kept. */
  fun startServer(host: String, port: Int): Int {
    // The lock makes check-and-bind one step, so two concurrent calls never open two servers; the
    // second call gets the first server's port.
    synchronized(serverLock) {
      // A closed socket left in the field is replaced rather than reused.
      serverSocket?.let { if (!it.isClosed) return it.localPort }
      val server = ServerSocket()
      // reuseAddress only takes effect if it is set before bind. It lets a restarted server bind a
      // port that still has connections in TIME_WAIT.
      server.reuseAddress = true
      // getByName accepts host names or literal addresses. A resolve or bind failure throws out of
      // the lock and leaves serverSocket unchanged.
      server.bind(InetSocketAddress(InetAddress.getByName(host), port))
      serverSocket = server
      // The accept loop runs as DispatchTask kind 9 on the pool. localPort is read after bind, so
      // port 0 returns the real port, e.g. 41235.
      executor.execute(DispatchTask(this, 9, server))
      return server.localPort
    }
  }

  /** Closes the server; the accept loop then ends without an error event. Open sessions stay. */
  fun stopServer() {
    // The field is swapped to null inside the lock, but the socket is closed outside it. Closing
    // makes the blocked accept throw, which ends the loop.
    val server = synchronized(serverLock) { serverSocket.also { serverSocket = null } }
    SocketUtils.closeQuietly(server)
  }

  /** A connection that is not a session: nothing else speaks on this port, so it is closed. */
  fun handleConnection(socket: Socket, header: ByteArray) {
    SocketUtils.closeQuietly(socket)
  }

  fun createSocketSession(inbound: Boolean): FramedSocket {
    // Ids look like in-3 or out-4. The session is registered before it is returned, so send can
    // find it as soon as the caller holds it.
    val id = (if (inbound) "in-" else "out-") + socketCount.incrementAndGet()
    val session = FramedSocket(this, id, true)
    sessions[id] = session
    return session
  }

  private fun nsdManager(): NsdManager? = getContext()?.getSystemService(Context.NSD_SERVICE) as NsdManager?

  /** Advertises the session service; the promise gets the name the network registered. */
  private fun advertise(name: String, port: Int, promise: SessionPromise) {
    // Without NSD the promise is rejected, and nothing is registered or scheduled.
    val nsd = nsdManager() ?: return promise.reject("ERR_SERVER", "Android has no NSD service.", null)
    // Any earlier advert or search is stopped first, because registrationListener holds only one
    // listener.
    stopNsd()
    val info = NsdServiceInfo()
    info.serviceName = name
    info.serviceType = SERVICE_TYPE
    info.port = port
    // settled is shared by the listener, the catch below and the task posted after 15000 ms. The
    // listener and the catch settle the promise only through compareAndSet(false, true).
    val settled = AtomicBoolean(false)
    val listener = ServiceRegistrationListener(this, promise, settled, name)
    // Set before registerService, so callbacks that compare against registrationListener already
    // see this listener.
    registrationListener = listener
    mainHandler.postDelayed(DispatchTask(settled, 11, promise), 15000L)
    try {
      nsd.registerService(info, NsdManager.PROTOCOL_DNS_SD, listener)
    } catch (e: Exception) {
      // On a synchronous throw the listener is cleared, so stopNsd will not try to unregister it.
      registrationListener = null
      if (settled.compareAndSet(false, true)) promise.reject("ERR_SERVER", "The session advert failed: ${e.message}", e)
    }
  }

  /** Searches for other sessions' services; each resolved one is an onServiceFound event. */
  private fun discover() {
    // Without NSD the search is reported as an onError event with code discovery, and nothing
    // starts.
    val nsd = nsdManager() ?: return reportError("Android has no NSD service.", "discovery")
    stopNsd()
    val listener = ResolveListener(this)
    registrationListener = listener
    // Each service found goes to the ResolveListener, which queues it for resolveNext.
    nsd.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, listener)
  }

  private fun stopNsd() {
    val nsd = nsdManager() ?: return
    // The field is cleared before the stop call, so late callbacks from an old ResolveListener
    // fail their identity check.
    val listener = registrationListener
    registrationListener = null
    // Services queued by the old search are dropped. A resolve already in flight keeps
    // resolvingToken and finishes normally.
    toResolve.clear()
    // NsdManager throws IllegalArgumentException for a listener it does not hold, such as one
    // whose start failed; that exception is ignored.
    try {
      if (listener is RegistrationListener) nsd.unregisterService(listener)
      if (listener is ResolveListener) nsd.stopServiceDiscovery(listener)
    } catch (ignored: IllegalArgumentException) {
    }
  }

  /** Starts resolving the next found service unless one is being resolved; gives up on it after 10 s. */
  fun resolveNext() {
    // Returns while a token is set. The resolve's success or failure clears the token and calls
    // back here, so the queue drains one service at a time.
    if (resolvingToken != null) return
    val info = toResolve.poll() ?: return
    // If the context is gone at this point, the service already polled is not put back.
    val nsd = nsdManager() ?: return
    // A fresh object gives each resolve a unique identity, so a callback from an abandoned resolve
    // compares unequal and is ignored.
    val token = Any()
    resolvingToken = token
    val listener = ServiceResolveListener(this, token)
    nsd.resolveService(info, listener)
    // After 10000 ms, WifiTaskRunnable kind 15 runs with this token, the manager and the listener.
    mainHandler.postDelayed(WifiTaskRunnable(this, token, nsd, listener, 15), 10000L)
  }

  fun clearResolving(token: Any?) {
    // Only the matching token is cleared, so a late callback cannot clear a newer resolve.
    if (resolvingToken === token) resolvingToken = null
  }

  /** Runs start with a new promise and waits for it to settle. */
  private fun await(start: (SessionPromise) -> Unit): Any? {
    // future.get blocks the calling thread until the promise settles, so this must not run on the
    // main thread, where the start work is posted. A rejection surfaces as an ExecutionException
    // wrapping the CodedException.
    val promise = SessionPromise()
    start(promise)
    return promise.future.get()
  }

  companion object {
    /**
     * The DNS-SD type string. Every advert and search uses it, so only services of this type are
     * found.
     */
    const val SERVICE_TYPE = "_session._tcp."

    /** The reservation's SSID and passphrase. */
    @JvmStatic
    fun hotspotCredentials(reservation: WifiManager.LocalOnlyHotspotReservation): Pair<String?, String?> {
      // softApConfiguration exists from API level 30 onward.
      if (Build.VERSION.SDK_INT >= 30) {
        val config = reservation.softApConfiguration
        @Suppress("DEPRECATION")
        return Pair(config.ssid, config.passphrase)
      }
      // Earlier releases only offer the deprecated wifiConfiguration, which may be null, so the
      // SSID and key can both be null.
      @Suppress("DEPRECATION")
      val config = reservation.wifiConfiguration
      return Pair(config?.SSID, config?.preSharedKey)
    }
  }
}
