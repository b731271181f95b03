package app.calllink

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.os.HandlerThread

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

import java.util.concurrent.ConcurrentHashMap

/**
 * Timers and network path updates for call links:
 *
 *  - Timers: scheduled on an owned HandlerThread, delivered via the
 *    module's "onTimer" event. Duplicate ids replace the in-flight job.
 *    Timers live only in this process.
 *  - Path: ConnectivityManager.registerDefaultNetworkCallback tracks the
 *    default network. Changes of kind or network id (wifi→cellular) fire
 *    "onPath".
 */
internal class CallLinkModule : Module() {
  private var networkCallback: ConnectivityManager.NetworkCallback? = null
  private var lastKind: String? = null
  private var lastKey: String? = null

  override fun definition() = ModuleDefinition {
    Name("CallLink")

    Events("onTimer", "onPath")

    OnStartObserving("onPath") { registerNetworkCallback() }
    OnStopObserving("onPath") { unregisterNetworkCallback() }

    // On shutdown: stop path updates, cancel in-flight timers and quit the
    // timer thread.
    OnDestroy {
      unregisterNetworkCallback()
      clearPendingTimers()
      // Pending timers were already removed, so quitSafely only lets messages that are due run
      // before the thread stops.
      handlerThread?.quitSafely()
      handlerThread = null
      handler = null
    }

    Function("schedule") { id: String, delayMs: Double ->
      val h = ensureHandler()
      val runnable = TimerRunnable(this@CallLinkModule, id)
      // A timer with the same id is replaced.
      pendingTimers.put(id, runnable)?.let { h.removeCallbacks(it) }
      // JS numbers arrive as Double and toLong() truncates toward zero, so 1500.9 becomes 1500 ms.
      // Negative delays are clamped to 0 and run as soon as possible.
      h.postDelayed(runnable, delayMs.toLong().coerceAtLeast(0L))
    }

    Function("cancel") { id: String ->
      pendingTimers.remove(id)?.let { handler?.removeCallbacks(it) }
    }

    Function("currentPath") { buildCurrentPath() }
  }

  // Timer runnables, keyed by id. Replace/cancel synchronously removes the
  // prior runnable, so every scheduled runnable in the queue belongs to the
  // effective id while it runs.

  private class TimerRunnable(private val module: CallLinkModule, private val timerId: String) : Runnable {
    override fun run() {
      // Only the runnable still registered under this id may fire; a
      // replacement/cancel that is already queued resolves here.
      if (module.pendingTimers.remove(timerId, this)) {
        module.sendEvent("onTimer", mapOf("id" to timerId))
      }
    }
  }

  private var handlerThread: HandlerThread? = null
  private var handler: Handler? = null
  private val pendingTimers = ConcurrentHashMap<String, Runnable>()

  /**
   * Synchronized so that schedule and callback registration racing here create only one
   * HandlerThread and Handler.
   */
  @Synchronized
  private fun ensureHandler(): Handler {
    handler?.let { return it }
    val thread = HandlerThread("CallLinkTimers").also { it.start() }
    handlerThread = thread
    return Handler(thread.looper).also { handler = it }
  }

  private fun clearPendingTimers() {
    val h = handler
    for (runnable in pendingTimers.values) {
      h?.removeCallbacks(runnable)
    }
    pendingTimers.clear()
  }

  private fun buildCurrentPath(): Map<String, String>? {
    val cm = getConnectivityManager() ?: return null
    return try {
      val net = cm.activeNetwork
      if (net == null) {
        // The empty key matches the one onNetworkLost reports, so a later loss does not emit
        // twice.
        mapOf("kind" to "none", "key" to "")
      } else {
        mapOf("kind" to transportName(cm.getNetworkCapabilities(net)),
              "key" to net.networkHandle.toString())
      }
    } catch (se: SecurityException) {
      // Network state not readable: report no path.
      null
    }
  }

  private fun getConnectivityManager(): ConnectivityManager? =
    appContext.currentContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

  private fun transportName(caps: NetworkCapabilities?): String {
    if (caps == null) return "other"
    // Order matters: the first matching transport wins.
    return when {
      caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
      caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
      caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
      else -> "other"
    }
  }

  @Synchronized
  private fun updatePath(kind: String, key: String) {
    // onAvailable and onCapabilitiesChanged both report the same network, so only an actual change
    // of kind or key emits onPath.
    if (kind == lastKind && key == lastKey) return
    lastKind = kind
    lastKey = key
    sendEvent("onPath", mapOf("kind" to kind, "key" to key))
  }

  @Synchronized
  private fun onNetworkLost(network: Network) {
    // Only emit if the lost network is our tracked default; otherwise a
    // background secondary network vanishing would mint a false event.
    if (lastKey == network.networkHandle.toString()) {
      updatePath("none", "")
    }
  }

  private fun registerNetworkCallback() {
    val cm = getConnectivityManager() ?: return
    // A second start while already registered does not add another callback.
    if (networkCallback != null) return

    val callback = object : ConnectivityManager.NetworkCallback() {
      override fun onAvailable(network: Network) {
        // Capabilities may be null here, which gives "other". A following onCapabilitiesChanged
        // corrects the kind.
        updatePath(transportName(cm.getNetworkCapabilities(network)), network.networkHandle.toString())
      }

      override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        updatePath(transportName(networkCapabilities), network.networkHandle.toString())
      }

      override fun onLost(network: Network) {
        this@CallLinkModule.onNetworkLost(network)
      }
    }

    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // On O and later, callbacks run on the timer thread. updatePath and onNetworkLost are
        // synchronized because older versions deliver on another thread.
        cm.registerDefaultNetworkCallback(callback, ensureHandler())
      } else {
        cm.registerDefaultNetworkCallback(callback)
      }
      // Set only after registration succeeds; when it fails, a later unregister does nothing.
      networkCallback = callback
    } catch (e: RuntimeException) {
      // Registration can fail (e.g. missing permission); path updates stay off.
    }
  }

  private fun unregisterNetworkCallback() {
    val cb = networkCallback ?: return
    // Cleared before unregistering, so a failed unregister is never retried and a later start can
    // register again.
    networkCallback = null
    try {
      getConnectivityManager()?.unregisterNetworkCallback(cb)
    } catch (e: RuntimeException) {
      // Callback may already be unregistered. Ignore.
    }
    synchronized(this) {
      // Reset so that after re-registering, the first reported path is emitted even if it equals
      // the last one seen.
      lastKind = null
      lastKey = null
    }
  }

}
