/*
 * Plain JVM tests, without Robolectric, of two pieces of the decoder. OpusUtil.packetFrameCount
 * reads a packet's TOC byte, and for code 3 its count byte, to give the number of samples at a
 * given rate. HalfBandDecimator halves the sample rate after a delay of 31 input samples and keeps
 * its state across calls until reset.
 */
package opusdecoder

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin

class OpusRulesTest {
    /**
     * Takes ints so that bytes from 0x80 to 0xff can be written without casts.
     */
    private fun frames(vararg bytes: Int, sampleRate: Int = 48_000) =
        OpusUtil.packetFrameCount(ByteArray(bytes.size) { bytes[it].toByte() }, sampleRate)

    @Test
    fun packetFrameCountFollowsTheTocByte() {
        assertEquals(960, frames(0x48)) // SILK 20 ms, one frame
        assertEquals(2880, frames(0x18)) // SILK 60 ms
        assertEquals(480, frames(0x60)) // hybrid 10 ms
        assertEquals(120, frames(0x80)) // CELT 2.5 ms
        assertEquals(1920, frames(0xf9)) // CELT 20 ms, code 1: two frames
        assertEquals(1920, frames(0xfa, 0x01)) // code 2: two frames of other sizes
        assertEquals(2880, frames(0xfb, 0x83)) // code 3: the count is the low six bits
        // The same 20 ms frame counts 480 samples at 24 kHz.
        assertEquals(480, frames(0x48, sampleRate = 24_000))
    }

    @Test
    fun malformedOrTooLongPacketsCountNoFrames() {
        assertEquals(0, frames())
        assertEquals(0, frames(0xfb)) // code 3 without its count byte
        assertEquals(0, frames(0xfb, 0x00)) // code 3 with a zero count
        // Six frames of 20 ms make 120 ms, and 6 × 960 = 5760.
        assertEquals(5760, frames(0xfb, 0x06)) // 120 ms is the longest
        assertEquals(0, frames(0xfb, 0x07)) // 140 ms
    }

    @Test
    fun decimatorHalvesTheRateAfterItsDelayAcrossCalls() {
        val input = ShortArray(200) { (1000 * sin(2 * PI * 1000 * it / 48_000)).toInt().toShort() }
        val whole = HalfBandDecimator().decimate(input)
        // For 64 inputs: (64 − 31 + 1) / 2 = 17 outputs.
        assertEquals(17, HalfBandDecimator().countOutputSamples(64))
        assertEquals((200 - 31 + 1) / 2, whole.size)
        val chunked = HalfBandDecimator()
        // Split calls at 7 and 64 must match one whole call, so the filter's history carries
        // across calls.
        val parts = listOf(0 until 7, 7 until 64, 64 until 200).map { chunked.decimate(input, it.first, it.count()) }
        assertArrayEquals(whole, parts.fold(ShortArray(0)) { all, part -> all + part })
        chunked.reset()
        assertArrayEquals(whole, chunked.decimate(input))
        // An offset of 190 with 20 samples runs past the 200 samples, which is rejected.
        assertThrows(IllegalArgumentException::class.java) { chunked.decimate(input, 190, 20) }
    }

    @Test
    fun decimatorPassesDcAndLowTonesAndStopsTonesAboveTheNewNyquist() {
        // Past the first 32 outputs, full-scale and constant inputs come out unchanged: the gain
        // at DC is exactly one, with no overflow.
        assertTrue(HalfBandDecimator().decimate(ShortArray(400) { 32767 }).drop(32).all { it == 32767.toShort() })
        val constant = HalfBandDecimator().decimate(ShortArray(400) { -1000 }).drop(32)
        assertTrue(constant.all { it == (-1000).toShort() })
        fun peak(hz: Int) =
            HalfBandDecimator()
                .decimate(ShortArray(4800) { (10_000 * sin(2 * PI * hz * it / 48_000)).toInt().toShort() })
                .drop(100)
                .maxOf { abs(it.toInt()) }
        // A 1000 Hz tone keeps over 95% of its 10000 peak. An 18 kHz tone, above the new 12 kHz
        // Nyquist, falls below 1%.
        assertTrue(peak(1000) > 9_500)
        assertTrue(peak(18_000) < 100)
    }
}
