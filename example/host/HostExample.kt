/*
 * The start: a host example that does the Expo host's part, with Robolectric as the Android host
 * and the stand-ins from stubs/. It creates the real modules, then reads lines from standard input
 * until it ends and prints one answer a line (events print as they arrive):
 *   <Module>.<function> <args...>       calls it as JavaScript would: a number as Double,
 *                                       true/false as Boolean, 0x<hex> as ByteArray, "" as the
 *                                       empty string, any other word as a String
 *   listen|unlisten <Module>.<event>    adds or removes a listener
 *   wait <ms>                           lets that much time pass on the host's clock
 *   network <wifi|cellular|ethernet> <id> | network none
 *                                       makes that network the default, or loses it
 *   cookies <url>                       what the WebView's CookieManager holds for url
 *   destroy <Module>                    runs its OnDestroy
 *   organization <company> <department> <title> <phoneticName>
 */
package host

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.webkit.CookieManager
import app.calllink.CallLinkModule
import app.contacts.data.OrganizationData
import cookies.SessionCookieStoreModule
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.modules.EventListener
import expo.modules.kotlin.modules.ModuleHolder
import opusdecoder.OpusDecoderModule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import stubs.opus.OpusDecoderStandIn
import java.time.Duration
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

fun main() {
    val result = JUnitCore().run(HostExample::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
class HostExample {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val connectivityManager = context.getSystemService(ConnectivityManager::class.java)!!
    private val connectivity = shadowOf(connectivityManager)
    private val modules = HashMap<String, ModuleHolder>()
    private val listeners = HashMap<String, EventListener>()
    private var defaultNetwork: Pair<Network, NetworkCapabilities>? = null

    @Test
    fun run() {
        OpusDecoderStandIn.install()
        val appContext = AppContext(context)
        for (module in listOf(CallLinkModule(), SessionCookieStoreModule(), OpusDecoderModule())) {
            ModuleHolder(module, appContext).let { modules[it.name] = it }
        }
        for (line in System.`in`.bufferedReader().lineSequence()) {
            val words = line.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
            if (words.isEmpty()) continue
            val answer =
                try {
                    answer(words.first(), words.drop(1))
                } catch (error: Throwable) {
                    val cause = if (error is ExecutionException) error.cause ?: error else error
                    "error: ${cause.javaClass.simpleName}: ${cause.message}"
                }
            idleLoopers()
            say(answer)
        }
    }

    private fun answer(command: String, words: List<String>): String =
        when (command) {
            "listen", "unlisten" -> {
                expect(words, 1)
                val (holder, event) = target(words[0])
                if (command == "listen") {
                    val listener: EventListener = { body -> say("event ${words[0]} $body") }
                    holder.addListener(event, listener)
                    listeners.put(words[0], listener)?.let { holder.removeListener(event, it) }
                } else {
                    listeners.remove(words[0])?.let { holder.removeListener(event, it) }
                }
                "ok"
            }
            "wait" -> {
                expect(words, 1)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(words[0].toLong()))
                "ok"
            }
            "network" -> {
                if (words.firstOrNull() == "none") expect(words, 1) else expect(words, 2)
                setDefaultNetwork(words[0], words.getOrNull(1)?.toInt())
                "ok"
            }
            "cookies" -> {
                expect(words, 1)
                "${CookieManager.getInstance().getCookie(words[0])}"
            }
            "destroy" -> {
                expect(words, 1)
                holder(words[0]).destroy()
                "ok"
            }
            "organization" -> {
                expect(words, 4)
                object : OrganizationData(words[0], words[1], words[2], words[3]) {}
                    .toContentValues()
                    .toString()
            }
            else -> {
                val (holder, function) = target(command)
                var result = holder.call(function, *words.map(::jsValue).toTypedArray())
                if (result is Future<*>) result = result.get(10, TimeUnit.SECONDS)
                render(result)
            }
        }

    private fun setDefaultNetwork(kind: String, id: Int?) {
        val transport =
            when (kind) {
                "wifi" -> NetworkCapabilities.TRANSPORT_WIFI
                "cellular" -> NetworkCapabilities.TRANSPORT_CELLULAR
                "ethernet" -> NetworkCapabilities.TRANSPORT_ETHERNET
                "none" -> null
                else -> throw IllegalArgumentException("no network kind $kind")
            }
        if (transport == null || id == null) {
            connectivity.setActiveNetworkInfo(null)
            // Reporting the old default again, now that it is not the default, sends onLost.
            defaultNetwork?.let { (network, caps) -> connectivity.setNetworkCapabilities(network, caps) }
            defaultNetwork = null
            return
        }
        connectivity.setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, id, 0, true, NetworkInfo.State.CONNECTED,
            ),
        )
        val network = connectivityManager.activeNetwork!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(transport)
        defaultNetwork = network to caps
        // Registered callbacks hear of it on their handlers, as on a phone.
        connectivity.setNetworkCapabilities(network, caps)
    }

    /** Lets every looper run what is due, so events print before the next answer. */
    private fun idleLoopers() {
        for (looper in ShadowLooper.getAllLoopers()) {
            if (looper.thread.isAlive) {
                try {
                    shadowOf(looper).idle()
                } catch (_: IllegalStateException) {
                    // The looper quit meanwhile.
                }
            }
        }
    }

    private fun target(name: String): Pair<ModuleHolder, String> {
        val dot = name.indexOf('.')
        require(dot > 0) { "unknown command $name" }
        return holder(name.substring(0, dot)) to name.substring(dot + 1)
    }

    private fun holder(name: String) =
        modules[name] ?: throw IllegalArgumentException("no module $name")

    private fun expect(words: List<String>, count: Int) =
        require(words.size == count) { "expected $count arguments, not ${words.size}" }

    private fun say(text: String) = synchronized(this) { println(text) }

    private fun jsValue(word: String): Any =
        when {
            word == "true" || word == "false" -> word.toBoolean()
            word == "\"\"" -> ""
            word.startsWith("0x") -> word.drop(2).chunked(2).map { it.toInt(16).toByte() }.toByteArray()
            else -> word.toDoubleOrNull() ?: word
        }

    private fun render(value: Any?): String =
        if (value is ByteArray) "0x" + value.joinToString("") { "%02x".format(it) } else value.toString()
}
