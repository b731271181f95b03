/*
 * Exposes the decoder to JavaScript as the Expo module OpusDecoder. decode and reset run on the
 * calling thread, while decodeAsync runs on a dedicated HandlerThread through a coroutine scope.
 * All three share one decoder whose lock keeps them from overlapping. On destroy the decoder is
 * released and the thread quits.
 */
package opusdecoder

import android.os.Handler
import android.os.HandlerThread
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.android.asCoroutineDispatcher

class OpusDecoderModule : Module() {
    private val decoder = MediaCodecOpusDecoder()
    private val handlerThread = HandlerThread("expo.modules.opusdecoder.decode")
    private val scope: CoroutineScope

    init {
        handlerThread.start()
        val handler = Handler(handlerThread.looper)
        scope =
            CoroutineScope(
                SupervisorJob() +
                    handler.asCoroutineDispatcher("OpusDecoder.decode")
            )
    }

    override fun definition() =
        ModuleDefinition {
            Name("OpusDecoder")
            Function("decode") { packet: ByteArray -> decoder.decode(packet) }
            AsyncFunction("decodeAsync") { packet: ByteArray ->
                decoder.decode(packet)
            }
                .runOnQueue(scope)
            Function("reset") { decoder.reset() }

            OnDestroy {
                decoder.destroy()
                handlerThread.quitSafely()
            }
        }
}
