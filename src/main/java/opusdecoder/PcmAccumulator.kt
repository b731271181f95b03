package opusdecoder

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Collects the samples of one decode call in the order appended.
 */
internal class PcmAccumulator {
    private var samples = ShortArray(0)
    private var size = 0

    fun append(chunk: ShortArray) {
        if (size + chunk.size > samples.size) {
            samples = samples.copyOf(maxOf(size + chunk.size, samples.size * 2))
        }
        chunk.copyInto(samples, size)
        size += chunk.size
    }

    /**
     * 16-bit little-endian bytes, two per sample.
     */
    fun toByteArray(): ByteArray {
        val bytes = ByteBuffer.allocate(size * Short.SIZE_BYTES).order(ByteOrder.LITTLE_ENDIAN)
        bytes.asShortBuffer().put(samples, 0, size)
        return bytes.array()
    }
}
