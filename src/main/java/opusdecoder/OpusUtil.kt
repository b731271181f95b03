package opusdecoder

import android.media.MediaFormat
import java.nio.ByteBuffer
import java.nio.ByteOrder

object OpusUtil {
    const val outputSampleRate: Int = 24_000

    /**
     * Always 8 bytes, least significant first.
     */
    fun longToLittleEndianBytes(value: Long): ByteArray =
        ByteBuffer.allocate(Long.SIZE_BYTES)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putLong(value)
            .array()

    /**
     * Builds the 19-byte `OpusHead` header: version 1, one channel, zero
     * pre-skip, a 24 kHz input sample rate, zero gain and mapping family 0.
     */
    fun buildOpusHead(): ByteArray =
        ByteBuffer.allocate(19)
            .order(ByteOrder.LITTLE_ENDIAN)
            .apply {
                // Field sizes 8 + 1 + 1 + 2 + 4 + 2 + 1 add up to exactly the 19 bytes allocated.
                put("OpusHead".toByteArray(Charsets.US_ASCII))
                put(1)
                put(1)
                putShort(0)
                putInt(outputSampleRate)
                putShort(0)
                put(0)
            }
            .array()

    /**
     * The audio/opus format the platform decoder is configured with: 48 kHz, one channel, csd-0
     * the OpusHead, csd-1 the pre-skip (0, as the head says) and csd-2 the seek pre-roll (80 ms),
     * both in nanoseconds.
     */
    fun buildOpusMediaFormat(): MediaFormat =
        MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_OPUS, 48_000, 1).apply {
            setByteBuffer("csd-0", ByteBuffer.wrap(buildOpusHead()))
            setByteBuffer("csd-1", ByteBuffer.wrap(longToLittleEndianBytes(0L)))
            setByteBuffer("csd-2", ByteBuffer.wrap(longToLittleEndianBytes(SEEK_PRE_ROLL_NS)))
        }

    private const val SEEK_PRE_ROLL_NS = 80_000_000L

    /**
     * Returns the samples per channel in the packet at sampleRate. Returns 0 for an empty packet,
     * a code-3 packet with no count byte or a zero count, or a duration over the limit.
     */
    fun packetFrameCount(
        packet: ByteArray,
        sampleRate: Int,
    ): Int {
        if (packet.isEmpty()) return 0
        val toc = packet[0].toInt() and 0xff
        val frameCount =
            when (toc and 0x03) {
                0 -> 1
                1, 2 -> 2
                else -> {
                    if (packet.size < 2) return 0
                    val count = packet[1].toInt() and 0x3f
                    if (count == 0) return 0
                    count
                }
            }
        // Durations in units of 2.5 ms.
        val frameDurationUnits =
            when (val config = toc shr 3) {
                in 0..11 -> intArrayOf(4, 8, 16, 24)[config % 4]
                in 12..15 -> intArrayOf(4, 8)[config % 2]
                else -> intArrayOf(1, 2, 4, 8)[config % 4]
            }
        val packetDurationUnits = frameDurationUnits * frameCount
        // 48 units is 120 ms; longer packets count as malformed.
        if (packetDurationUnits > 48) return 0
        // A single 20 ms frame is 8 units, so at 48 kHz this gives 8 * 48000 / 400 = 960.
        return packetDurationUnits * sampleRate / 400
    }
}
