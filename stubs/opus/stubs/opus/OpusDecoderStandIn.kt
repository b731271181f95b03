/*
 * Stand-in for the phone's audio/opus MediaCodec decoder, for the tests and the host example.
 * Robolectric's ShadowMediaCodec copies a packet's bytes out unless a codec is added for its type;
 * this one decodes each packet with Concentus into 48 kHz mono 16-bit PCM in native byte order,
 * as the platform decoder hands it out. Each configured codec starts a new stream.
 */
package stubs.opus

import android.media.MediaCrypto
import android.media.MediaFormat
import android.view.Surface
import io.github.jaredmdobson.concentus.OpusDecoder
import io.github.jaredmdobson.concentus.OpusException
import org.robolectric.shadows.ShadowMediaCodec
import java.nio.ByteBuffer
import java.nio.ByteOrder

object OpusDecoderStandIn {
    const val INPUT_BUFFER_SIZE = 8192

    /** 120 ms, the longest Opus packet, at 48 kHz. */
    private const val MAX_SAMPLES = 5760

    fun install() {
        ShadowMediaCodec.addDecoder(
            MediaFormat.MIMETYPE_AUDIO_OPUS,
            ShadowMediaCodec.CodecConfig(INPUT_BUFFER_SIZE, MAX_SAMPLES * Short.SIZE_BYTES, ConcentusCodec()),
        )
    }

    private class ConcentusCodec : ShadowMediaCodec.CodecConfig.Codec {
        private var decoder = OpusDecoder(48_000, 1)
        private val pcm = ShortArray(MAX_SAMPLES)

        override fun onConfigured(format: MediaFormat, surface: Surface?, crypto: MediaCrypto?, flags: Int) {
            decoder = OpusDecoder(48_000, 1)
        }

        override fun process(input: ByteBuffer, output: ByteBuffer) {
            val packet = ByteArray(input.remaining()).also { input.get(it) }
            val samples =
                try {
                    decoder.decode(packet, 0, packet.size, pcm, 0, MAX_SAMPLES, false)
                } catch (error: OpusException) {
                    throw IllegalStateException("audio/opus decoder: ${error.message}", error)
                }
            output.order(ByteOrder.nativeOrder())
            for (index in 0 until samples) output.putShort(pcm[index])
        }
    }
}
