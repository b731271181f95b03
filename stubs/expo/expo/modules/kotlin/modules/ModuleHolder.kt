/*
 * Stand-in for the Expo runtime's side of a module: reads its definition once, calls its
 * functions by name as JavaScript would, hands sent events to listeners, runs OnStartObserving /
 * OnStopObserving when the first / last listener of an event comes / goes, and OnDestroy.
 */
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

typealias EventListener = (Map<String, Any?>?) -> Unit

class ModuleHolder(module: Module, appContext: AppContext) {
    private val definition: ModuleDefinitionData
    private val listeners = ConcurrentHashMap<String, CopyOnWriteArrayList<EventListener>>()

    /** Async functions without a queue of their own run here, off the caller's thread. */
    private val defaultQueue = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    init {
        module.appContext = appContext
        module.holder = this
        definition = module.definition()
    }

    val name: String get() = definition.name

    /**
     * Calls function with JavaScript's arguments: a Function's result (null for none), or for an
     * AsyncFunction a future that completes with its result once it has run on its queue.
     */
    fun call(function: String, vararg args: Any?): Any? {
        val target = definition.functions[function]
            ?: throw IllegalArgumentException("$name has no function $function")
        require(args.size == target.arity) {
            "$name.$function takes ${target.arity} arguments, not ${args.size}"
        }
        if (target !is AsyncFunction) return result(target.body(args))
        val promise = CompletableFuture<Any?>()
        (target.queue ?: defaultQueue)
            .launch { promise.complete(result(target.body(args))) }
            // A failure, or a queue that no longer runs, rejects the call.
            .invokeOnCompletion { cause -> if (cause != null) promise.completeExceptionally(cause) }
        return promise
    }

    @Synchronized
    fun addListener(event: String, listener: EventListener) {
        require(event in definition.events) { "$name sends no event $event" }
        val eventListeners = listeners.getOrPut(event) { CopyOnWriteArrayList() }
        eventListeners.add(listener)
        if (eventListeners.size == 1) definition.onStartObserving[event]?.forEach { it() }
    }

    @Synchronized
    fun removeListener(event: String, listener: EventListener) {
        val eventListeners = listeners[event] ?: return
        if (eventListeners.remove(listener) && eventListeners.isEmpty()) {
            definition.onStopObserving[event]?.forEach { it() }
        }
    }

    fun destroy() {
        definition.onDestroy.forEach { it() }
        defaultQueue.cancel()
    }

    internal fun emit(event: String, body: Map<String, Any?>?) {
        listeners[event]?.forEach { it(body) }
    }

    private fun result(value: Any?): Any? = value.takeUnless { it == Unit }
}
