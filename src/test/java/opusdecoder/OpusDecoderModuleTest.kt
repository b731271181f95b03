package opusdecoder

import expo.modules.kotlin.AppContext
import expo.modules.kotlin.modules.ModuleHolder
import io.github.jaredmdobson.concentus.OpusApplication
import io.github.jaredmdobson.concentus.OpusEncoder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.opus.OpusDecoderStandIn
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import kotlin.math.PI
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class OpusDecoderModuleTest {
    private val opus = ModuleHolder(OpusDecoderModule(), AppContext(RuntimeEnvironment.getApplication()))

    /** Ten 20 ms packets of a 440 Hz tone at 48 kHz. */
    private val packets: List<ByteArray> by lazy {
        val encoder = OpusEncoder(48_000, 1, OpusApplication.OPUS_APPLICATION_AUDIO)
        encoder.setBitrate(32_000)
        List(10) { packet ->
            val pcm = ShortArray(960) { (8000 * sin(2 * PI * 440 * (packet * 960 + it) / 48_000)).toInt().toShort() }
            // 1275 bytes is the largest Opus frame. encode returns the packet's length, and copyOf
            // trims the packet to it.
            val out = ByteArray(1275)
            out.copyOf(encoder.encode(pcm, 0, 960, out, 0, out.size))
        }
    }

    @Before
    fun installDecoder() = OpusDecoderStandIn.install()

    @After
    fun destroy() = opus.destroy()

    private fun decode(packet: ByteArray) = opus.call("decode", packet) as ByteArray

    private fun decodeAsync(packet: ByteArray) =
        (opus.call("decodeAsync", packet) as Future<*>).get(5, TimeUnit.SECONDS) as ByteArray

    /**
     * The first packet gives 465 samples at 24 kHz (the decimator's delay of 31 input samples),
     * each later one 480; past the first packet the pitch is 440 Hz.
     */
    private fun assertTone(chunks: List<ByteArray>) {
        // Each sample takes two bytes: 465 samples give 930 bytes and 480 give 960.
        assertEquals(listOf(930) + List(chunks.size - 1) { 960 }, chunks.map { it.size })
        val bytes = chunks.drop(1).fold(ByteArray(0)) { all, chunk -> all + chunk }
        val shorts = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        val samples = ShortArray(shorts.remaining()).also { shorts.get(it) }
        // The pitch is upward zero crossings × 24000 / samples. Nine packets make 4320 samples,
        // which is about 79 crossings at 440 Hz.
        val rising = samples.toList().zipWithNext().count { (a, b) -> a < 0 && b >= 0 }
        assertEquals(440.0, rising * 24_000.0 / samples.size, 20.0)
    }

    @Test
    fun decodeTurnsPacketsInto24kHzPcm() = assertTone(packets.map(::decode))

    @Test
    fun decodeAsyncTurnsPacketsInto24kHzPcm() = assertTone(packets.map(::decodeAsync))

    @Test
    fun resetStartsANewStream() {
        packets.take(3).forEach(::decode)
        opus.call("reset")
        assertTone(packets.map(::decode))
    }

    @Test
    fun everyDecodeFailsAfterDestroy() {
        decode(packets[0])
        opus.destroy()
        // Once the module is destroyed, even an empty packet throws NoOpusDecoderException.
        assertThrows(NoOpusDecoderException::class.java) { decode(packets[1]) }
        assertThrows(NoOpusDecoderException::class.java) { decode(ByteArray(0)) }
    }

    @Test
    fun aPacketLargerThanTheInputBufferFailsAndTheNextStillDecodes() {
        // An empty packet gives no bytes and does not fail.
        assertEquals(0, decode(ByteArray(0)).size)
        decode(packets[0])
        assertThrows(OpusDecodeException::class.java) {
            decode(ByteArray(OpusDecoderStandIn.INPUT_BUFFER_SIZE + 1) { 0x48 })
        }
        // The failed codec was released: the next packet starts a new stream.
        assertTone(packets.map(::decode))
    }
}
