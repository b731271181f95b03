/*
 * Stand-in for the Expo modules runtime (the real one needs React Native's JavaScript engine):
 * Module and the ModuleDefinition DSL that the modules call. ModuleHolder does the runtime's part.
 */
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext
import kotlinx.coroutines.CoroutineScope

abstract class Module {
    lateinit var appContext: AppContext
        internal set
    internal var holder: ModuleHolder? = null

    abstract fun definition(): ModuleDefinitionData

    /**
     * Hands body to the listeners added for event; with none, it goes nowhere.
     */
    fun sendEvent(name: String, body: Map<String, Any?>? = null) {
        holder?.emit(name, body)
    }
}

@Suppress("FunctionName")
fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
    ModuleDefinitionBuilder().apply(block).data

/**
 * A function kept by name; body takes the JavaScript arguments in order.
 */
open class SyncFunction(val arity: Int, val body: (Array<out Any?>) -> Any?)

class AsyncFunction(arity: Int, body: (Array<out Any?>) -> Any?) : SyncFunction(arity, body) {
    var queue: CoroutineScope? = null
        private set

    fun runOnQueue(queue: CoroutineScope): AsyncFunction = apply { this.queue = queue }
}

class ModuleDefinitionData {
    var name = ""
    val events = HashSet<String>()
    val functions = HashMap<String, SyncFunction>()
    val onStartObserving = HashMap<String, MutableList<() -> Unit>>()
    val onStopObserving = HashMap<String, MutableList<() -> Unit>>()
    val onDestroy = ArrayList<() -> Unit>()
}

@Suppress("FunctionName")
class ModuleDefinitionBuilder {
    @PublishedApi
    internal val data = ModuleDefinitionData()

    fun Name(name: String) {
        data.name = name
    }

    fun Events(vararg names: String) {
        data.events.addAll(names)
    }

    fun OnStartObserving(event: String, body: () -> Unit) {
        data.onStartObserving.getOrPut(event) { ArrayList() }.add(body)
    }

    fun OnStopObserving(event: String, body: () -> Unit) {
        data.onStopObserving.getOrPut(event) { ArrayList() }.add(body)
    }

    fun OnDestroy(body: () -> Unit) {
        data.onDestroy.add(body)
    }

    fun Function(name: String, body: () -> Any?) {
        data.functions[name] = SyncFunction(0) { body() }
    }

    inline fun <reified P0, R> Function(name: String, crossinline body: (P0) -> R) {
        data.functions[name] = SyncFunction(1) { body(argument(name, it, 0)) }
    }

    inline fun <reified P0, reified P1, R> Function(name: String, crossinline body: (P0, P1) -> R) {
        data.functions[name] =
            SyncFunction(2) { body(argument(name, it, 0), argument(name, it, 1)) }
    }

    fun AsyncFunction(name: String, body: () -> Any?): AsyncFunction =
        AsyncFunction(0) { body() }.also { data.functions[name] = it }

    inline fun <reified P0, R> AsyncFunction(name: String, crossinline body: (P0) -> R): AsyncFunction =
        AsyncFunction(1) { body(argument(name, it, 0)) }.also { data.functions[name] = it }

    inline fun <reified P0, reified P1, reified P2, reified P3, reified P4, reified P5, reified P6,
        reified P7, R> AsyncFunction(
        name: String,
        crossinline body: (P0, P1, P2, P3, P4, P5, P6, P7) -> R,
    ): AsyncFunction =
        AsyncFunction(8) {
            body(
                argument(name, it, 0), argument(name, it, 1), argument(name, it, 2),
                argument(name, it, 3), argument(name, it, 4), argument(name, it, 5),
                argument(name, it, 6), argument(name, it, 7),
            )
        }.also { data.functions[name] = it }

    /**
     * Unlike the Expo runtime, which converts each JavaScript value to the declared parameter
     * type, this stub only checks the type: a value that is not already a T, such as a Double for
     * an Int, is rejected with IllegalArgumentException.
     */
    @PublishedApi
    internal inline fun <reified T> argument(function: String, args: Array<out Any?>, index: Int): T {
        val value = args[index]
        if (value !is T) {
            throw IllegalArgumentException(
                "argument ${index + 1} of $function is ${value?.javaClass?.simpleName}, " +
                    "not ${T::class.java.simpleName}",
            )
        }
        return value
    }
}
