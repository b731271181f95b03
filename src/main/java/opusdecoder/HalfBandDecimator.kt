/*
 * Halves the sample rate of a 16-bit PCM stream with a 63-tap half-band low-pass FIR filter made
 * from a Kaiser-windowed sinc. decimate pushes each input into a doubled ring buffer and, from the
 * 32nd input on, emits one filtered sample for every second input, so output lags input by
 * FILTER_DELAY samples. The buffer, write index and sample count persist across calls, so
 * consecutive chunks are filtered as one stream until reset.
 */
package opusdecoder

import kotlin.math.PI
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

internal class HalfBandDecimator {
    /**
     * Each sample is stored twice, HALF_BAND_TAP_COUNT apart, so the latest 63 samples always lie
     * contiguously from writeIndex upward and the filter never has to wrap.
     */
    private val buffer = DoubleArray(HALF_BAND_TAP_COUNT * 2)
    private var writeIndex = 0
    private var sampleCount = 0L

    /**
     * Clamps to the Short range after rounding, since negative taps can overshoot; 33000.4 becomes
     * 32767.
     */
    private fun Double.toShortSaturated(): Short {
        val rounded = roundToInt()
        return when {
            rounded > Short.MAX_VALUE.toInt() -> Short.MAX_VALUE
            rounded < Short.MIN_VALUE.toInt() -> Short.MIN_VALUE
            else -> rounded.toShort()
        }
    }

    /**
     * Counts absolute positions at or after FILTER_DELAY that lie an even distance from it; with
     * sampleCount 0 and 40 inputs, positions 31, 33, 35, 37 and 39 give 5. It must read
     * sampleCount before decimate advances it.
     */
    fun countOutputSamples(inputSampleCount: Int): Int {
        return (0 until inputSampleCount).count { offset ->
            val absoluteIndex = sampleCount + offset
            absoluteIndex >= FILTER_DELAY &&
                (absoluteIndex - FILTER_DELAY) % 2L == 0L
        }
    }

    fun decimate(
        input: ShortArray,
        offset: Int = 0,
        count: Int = input.size - offset,
    ): ShortArray {
        require(offset >= 0 && count >= 0 && offset + count <= input.size) {
            "range outside the input"
        }

        val output = ShortArray(countOutputSamples(count))
        var outputIndex = 0
        for (index in offset until offset + count) {
            val sample = input[index].toDouble()
            buffer[writeIndex] = sample
            buffer[writeIndex + HALF_BAND_TAP_COUNT] = sample
            writeIndex = (writeIndex + 1) % HALF_BAND_TAP_COUNT

            val current = sampleCount++
            if (current < FILTER_DELAY || (current - FILTER_DELAY) % 2L != 0L) continue

            // After the increment, writeIndex points at the oldest stored sample, so center holds
            // the input FILTER_DELAY samples back; center ± 31 spans writeIndex..writeIndex+62,
            // inside the 126-entry buffer.
            val center = writeIndex + FILTER_DELAY
            var sum = buffer[center] * 0.5
            // Even-distance taps are zero, so only the 16 odd distances are summed, each applied
            // to the symmetric pair around center.
            for (tap in halfBandTaps.indices) {
                val distance = tap * 2 + 1
                sum += halfBandTaps[tap] *
                    (buffer[center - distance] + buffer[center + distance])
            }
            output[outputIndex++] = sum.toShortSaturated()
        }
        return output
    }

    fun reset() {
        buffer.fill(0.0)
        writeIndex = 0
        sampleCount = 0L
    }

    private companion object {
        const val HALF_BAND_TAP_COUNT = 63
        const val FILTER_DELAY = HALF_BAND_TAP_COUNT / 2
        const val KAISER_BETA = 7.86

        val kaiserTaps =
            buildKaiserTaps()

        // The non-zero taps at odd distances 1, 3, ..., 31 from the center.
        val halfBandTaps =
            DoubleArray((kaiserTaps.size + 1) / 4) { index ->
                kaiserTaps[FILTER_DELAY + 1 + index * 2]
            }

        fun buildKaiserTaps(): DoubleArray {
            val taps = DoubleArray(HALF_BAND_TAP_COUNT)
            val center = FILTER_DELAY
            var oddTapSum = 0.0
            for (index in taps.indices) {
                val distance = index - center
                // Even nonzero distances stay at the array's initial zero.
                if (distance != 0 && distance % 2 == 0) continue
                val ideal =
                    if (distance == 0) {
                        1.0
                    } else {
                        sin(0.5 * PI * distance) /
                            (0.5 * PI * distance)
                    }
                val normalized =
                    2.0 * index / (HALF_BAND_TAP_COUNT - 1) - 1.0
                val window =
                    besselI0(
                        KAISER_BETA * sqrt(1.0 - normalized * normalized)
                    ) /
                        besselI0(KAISER_BETA)
                taps[index] = 0.5 * ideal * window
                if (distance != 0) oddTapSum += taps[index]
            }
            // Rescaling makes the off-center taps sum to 0.5, which with the 0.5 center tap gives
            // a gain of exactly 1 at DC.
            taps[center] = 0.5
            for (index in taps.indices) {
                if (index != center) taps[index] *= 0.5 / oddTapSum
            }
            return taps
        }

        fun besselI0(value: Double): Double {
            val quarterValueSquared = value * value / 4.0
            var term = 1.0
            var sum = 1.0
            var divisor = 1
            // Sums the series of (x²/4)^k/(k!)² until a term falls below double precision relative
            // to the total; at 0 it returns 1.
            while (term > sum * 1.0e-17) {
                term *= quarterValueSquared / (divisor.toDouble() * divisor)
                sum += term
                divisor += 1
            }
            return sum
        }
    }
}
