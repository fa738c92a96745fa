/*
 * Exposes to JavaScript a list of active IPv4 interfaces, a check for local addresses, and a UDP
 * discovery scan. The scan holds a Wi-Fi multicast lock and sends one probe text to each broadcast
 * target. It then reads replies on the same socket until a deadline. It returns the distinct reply
 * texts in the order they arrived. The targets come from getBroadcastAddresses, which scans
 * interfaces much like "interfaces" does but does not skip virtual ones.
 */
package unnamed

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.util.Log
import expo.modules.kotlin.Queues
import expo.modules.kotlin.modules.Module
import unnamed.ModuleDefinition
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.InterfaceAddress
import java.net.NetworkInterface
import java.net.SocketTimeoutException

class DiscoveryModule : Module() {
  /**
   * Read on each access; it is null when no React context is attached, and then discovery runs
   * without a multicast lock.
   */
  private val context: Context?
    get() = this.appContext.reactContext

  override fun definition() = ModuleDefinition {
    Name("ZoggyfinDiscovery")

    Property("udpSupported") { Build.VERSION.SDK_INT >= Build.VERSION_CODES.M }

    // Any exception returns an empty list, and the interfaces already collected are dropped.
    Function<Any>("interfaces") {
      try {
        val out = ArrayList<Map<String, Any>>()
        val ifaces = NetworkInterface.getNetworkInterfaces() ?: return@Function out
        while (ifaces.hasMoreElements()) {
          val ni = ifaces.nextElement()
          if (!ni.isUp || ni.isLoopback || ni.isVirtual) continue
          val addrs = ArrayList<String>()
          val bcasts = ArrayList<String>()
          for (ia: InterfaceAddress in ni.interfaceAddresses) {
            val address = ia.address
            if (address is Inet4Address) {
              // Cuts any zone suffix after '%'; an address whose host text is null is skipped
              // together with its broadcast.
              addrs.add(address.hostAddress?.substringBefore('%') ?: continue)
              ia.broadcast?.hostAddress?.let { bcasts.add(it) }
            }
          }
          // Interfaces that have only IPv6 addresses are left out.
          if (addrs.isEmpty()) continue
          out.add(
            mapOf(
              "name" to ni.name,
              "displayName" to ni.displayName,
              "addresses" to addrs,
              "broadcasts" to bcasts
            )
          )
        }
        out
      } catch (_: Exception) {
        emptyList<Map<String, Any>>()
      }
    }

    // The integer argument is ignored. The answer is the text "true" or "false": always "true"
    // below API 23, otherwise whether any non-loopback address exists, with IPv6 addresses ignored
    // below API 29.
    AsyncFunction("localNetworkAccess") { _: Int ->
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return@AsyncFunction true.toString()
      try {
        val addrs = NetworkInterface.getNetworkInterfaces().asSequence().flatMap { ni ->
          ni.interfaceAddresses.asSequence().filter { ia -> !ia.address.isLoopbackAddress && !(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ia.address is Inet6Address) }.map { ia -> ia.address }
        }
        return@AsyncFunction addrs.toSet().any().toString()
      } catch (_: Exception) {
        return@AsyncFunction false.toString()
      }
    }

    // Runs on the default queue because discoverServers blocks for up to timeoutMs.
    AsyncFunction("discover") { timeoutMs: Int ->
      discoverServers(timeoutMs)
    }.runOnQueue(Queues.DEFAULT)
  }

  // Broadcasts the Jellyfin discovery probe and collects the distinct replies until the timeout expires.
  private fun discoverServers(timeoutMs: Int): List<String> {
    val wifi = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
    // The lock is not reference counted, so the single release in finally frees it.
    val lock = wifi?.createMulticastLock("zoggyfin-discovery")?.apply { setReferenceCounted(false) }

    val found = LinkedHashSet<String>()
    try {
      lock?.acquire()
      DatagramSocket(null).use { socket ->
        socket.reuseAddress = true
        socket.broadcast = true
        // Port 0 gives an ephemeral port; replies reach it because the probes leave from this same
        // socket.
        socket.bind(InetSocketAddress(0))

        val message = "who is JellyfinServer?".toByteArray(Charsets.UTF_8)
        // The system property unnamed.discovery.target (runs and tests: 127.0.0.1) replaces the
        // targets with that one address.
        val target = System.getProperty("unnamed.discovery.target")
        val targets = if (target != null) listOf(InetAddress.getByName(target)) else try {
          getBroadcastAddresses()
        } catch (_: Exception) {
          listOf(InetAddress.getByName("255.255.255.255"))
        }

        // A failed send is logged, and the remaining targets are still tried.
        for (addr in targets) {
          try {
            val pkt = DatagramPacket(message, message.size, addr, 7359)
            socket.send(pkt)
          } catch (e: Exception) {
            Log.w("ZoggyfinDiscovery", "Cannot send to $addr", e)
          }
        }

        // For example, with timeoutMs 2000 at clock 10000, end is 12000, so a receive that starts
        // at 11500 waits at most 500 ms.
        val end = System.currentTimeMillis() + timeoutMs
        val buf = ByteArray(4096)
        while (true) {
          val remaining = end - System.currentTimeMillis()
          if (remaining <= 0) break
          // The floor of 1 keeps the timeout from becoming 0, which would mean waiting without
          // limit.
          socket.soTimeout = maxOf(1, remaining.toInt())
          val pkt = DatagramPacket(buf, buf.size)
          try {
            socket.receive(pkt)
          } catch (_: SocketTimeoutException) {
            break
          }
          val msg = String(pkt.data, pkt.offset, pkt.length, Charsets.UTF_8).trim()
          // Drops the echo of the probe itself; after 64 distinct replies, later packets are still
          // read but discarded.
          if (msg.isNotEmpty() && msg != "who is JellyfinServer?" && found.size < 64) {
            found.add(msg)
          }
        }
      }
    } catch (e: Exception) {
      Log.w("ZoggyfinDiscovery", "Discovery failed", e)
    } finally {
      try { lock?.release() } catch (_: Exception) {}
    }

    return found.toList()
  }

  private fun getBroadcastAddresses(): ArrayList<InetAddress> {
    // Seeds the list with the limited broadcast address, so that address is always probed.
    val list = arrayOf(InetAddress.getByName("255.255.255.255")).toCollection(ArrayList())
    val ifaces = NetworkInterface.getNetworkInterfaces() ?: return list
    while (ifaces.hasMoreElements()) {
      val ni = ifaces.nextElement()
      if (!ni.isUp || ni.isLoopback) continue
      for (ia: InterfaceAddress in ni.interfaceAddresses) {
        val broadcast = ia.broadcast ?: continue
        // Compares by address value, so a subnet that two interfaces share is probed only once.
        if (list.any { it == broadcast }) continue
        list.add(broadcast)
      }
    }
    return list
  }
}
