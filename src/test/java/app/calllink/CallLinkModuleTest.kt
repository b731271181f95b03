package app.calllink

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.modules.EventListener
import expo.modules.kotlin.modules.ModuleHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class CallLinkModuleTest {
    private val context = RuntimeEnvironment.getApplication()
    private val connectivityManager = context.getSystemService(ConnectivityManager::class.java)!!
    private val connectivity = shadowOf(connectivityManager)
    private val callLink = ModuleHolder(CallLinkModule(), AppContext(context))
    /**
     * Listeners may be called from other loopers' threads, so events go into a thread-safe list,
     * each entry in the form "<event> <body>".
     */
    private val events = CopyOnWriteArrayList<String>()

    @After
    fun destroy() = callLink.destroy()

    /**
     * Returns the listener so that a test can remove it again later.
     */
    private fun listen(event: String): EventListener {
        val listener: EventListener = { body -> events.add("$event $body") }
        callLink.addListener(event, listener)
        return listener
    }

    /**
     * Runs everything that falls due on the main looper within millis, then idles the other
     * loopers, so work handed on by those tasks also finishes.
     */
    private fun advance(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        idleBackground()
    }

    /**
     * Only loopers whose thread is still alive are idled. The main looper is left out here because
     * advance drives it by the clock.
     */
    private fun idleBackground() {
        ShadowLooper.getAllLoopers()
            .filter { it != Looper.getMainLooper() && it.thread.isAlive }
            .forEach { shadowOf(it).idle() }
    }

    private fun capabilities(transport: Int) =
        ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(transport) }

    /** Makes network id the default, as the phone reports it to registered callbacks. */
    private fun connect(id: Int, transport: Int): Network {
        // The id goes in as this info's type number. activeNetwork is then read back from it, and
        // the tests rely on 7, 8 and 9 giving different networks.
        connectivity.setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, id, 0, true, NetworkInfo.State.CONNECTED,
            ),
        )
        val network = connectivityManager.activeNetwork!!
        // Reporting capabilities for the network is what reaches registered callbacks;
        // idleBackground lets a callback handler on another looper run before this returns.
        connectivity.setNetworkCapabilities(network, capabilities(transport))
        idleBackground()
        return network
    }

    /**
     * The map that both currentPath and onPath carry: the network's kind, and its handle as a
     * string in key.
     */
    private fun path(kind: String, key: String) = mapOf("kind" to kind, "key" to key)

    /**
     * Trace: d fires at 0 ms and a at 1000; b's second schedule replaced its first; c was
     * cancelled; e fires at 1500 and b at 3000. Nothing further fires by 13000 ms.
     */
    @Test
    fun timersFireOnceAfterTheirDelayAndAreReplacedOrCancelledById() {
        listen("onTimer")
        callLink.call("schedule", "a", 1000.0)
        callLink.call("schedule", "b", 1000.0)
        callLink.call("schedule", "b", 3000.0)
        callLink.call("schedule", "c", 500.0)
        callLink.call("cancel", "c")
        // A fractional delay is cut to whole milliseconds, a negative one runs at once.
        callLink.call("schedule", "d", -5.0)
        callLink.call("schedule", "e", 1500.9)
        advance(0)
        assertEquals(listOf("onTimer {id=d}"), events)
        advance(999)
        assertEquals(1, events.size)
        advance(1)
        advance(500)
        assertEquals(listOf("onTimer {id=d}", "onTimer {id=a}", "onTimer {id=e}"), events)
        // This reaches 3000 ms, so b fires by its second delay, not its first of 1000.
        advance(1500)
        assertEquals("onTimer {id=b}", events.last())
        advance(10_000)
        assertEquals(4, events.size)
    }

    /**
     * No timer is due yet when the module is destroyed, so no onTimer arrives even 1000 ms later.
     */
    @Test
    fun destroyCancelsEveryPendingTimer() {
        listen("onTimer")
        callLink.call("schedule", "a", 100.0)
        callLink.call("schedule", "b", 200.0)
        callLink.destroy()
        advance(1000)
        assertEquals(emptyList<String>(), events)
    }

    /**
     * Wifi and cellular are named by their transport, bluetooth falls under "other", and no active
     * network gives kind none with an empty key.
     */
    @Test
    fun currentPathGivesTheKindAndHandleOfTheActiveNetwork() {
        val wifi = connect(7, NetworkCapabilities.TRANSPORT_WIFI)
        assertEquals(path("wifi", wifi.networkHandle.toString()), callLink.call("currentPath"))
        val cellular = connect(8, NetworkCapabilities.TRANSPORT_CELLULAR)
        assertEquals(path("cellular", cellular.networkHandle.toString()), callLink.call("currentPath"))
        connect(9, NetworkCapabilities.TRANSPORT_BLUETOOTH)
        assertEquals("other", (callLink.call("currentPath") as Map<*, *>)["kind"])
        connectivity.setActiveNetworkInfo(null)
        assertEquals(path("none", ""), callLink.call("currentPath"))
    }

    /**
     * With AppContext(null), currentPath gives null rather than a map.
     */
    @Test
    fun currentPathIsNullWithoutAContext() {
        val noContext = ModuleHolder(CallLinkModule(), AppContext(null))
        assertNull(noContext.call("currentPath"))
    }

    /**
     * The first onPath listener registers exactly one network callback, and removing the last one
     * unregisters it. In between, one event arrives for each change of default: wifi, cellular,
     * then none.
     */
    @Test
    fun observingOnPathFollowsTheDefaultNetworkUntilStopped() {
        val listener = listen("onPath")
        assertEquals(1, connectivity.networkCallbacks.size)
        val wifi = connect(7, NetworkCapabilities.TRANSPORT_WIFI)
        // The same network reported again is no change.
        connectivity.setNetworkCapabilities(wifi, capabilities(NetworkCapabilities.TRANSPORT_WIFI))
        idleBackground()
        val cellular = connect(8, NetworkCapabilities.TRANSPORT_CELLULAR)
        // wifi, no longer the default, is lost: it is not the tracked network.
        connectivity.setNetworkCapabilities(wifi, capabilities(NetworkCapabilities.TRANSPORT_WIFI))
        idleBackground()
        // With no active network left, reporting cellular again is how its loss reaches the
        // callback, which sends kind none.
        connectivity.setActiveNetworkInfo(null)
        connectivity.setNetworkCapabilities(cellular, capabilities(NetworkCapabilities.TRANSPORT_CELLULAR))
        idleBackground()
        assertEquals(
            listOf(
                "onPath {kind=wifi, key=${wifi.networkHandle}}",
                "onPath {kind=cellular, key=${cellular.networkHandle}}",
                "onPath {kind=none, key=}",
            ),
            events,
        )
        callLink.removeListener("onPath", listener)
        assertEquals(0, connectivity.networkCallbacks.size)
    }
}
