/*
 * Decodes single Opus packets synchronously through the platform audio/opus MediaCodec and returns
 * mono 16-bit PCM at 24 kHz as bytes. Every public call holds lock. A decode lazily creates the
 * codec, queues the packet under a running presentation timestamp, then drains output until that
 * timestamp appears or a shared 20 ms deadline passes. Output is downmixed to mono and, when the
 * codec reports 48 kHz, halved by the decimator. Any failure releases the codec, so the next
 * packet builds a fresh one.
 */
package opusdecoder

import android.media.AudioFormat
import android.media.MediaCodec
import android.media.MediaFormat
import android.os.SystemClock

import java.nio.ByteBuffer
import java.nio.ByteOrder

class MediaCodecOpusDecoder {
    private val lock = Any()
    private val resampler = HalfBandDecimator()
    private val bufferInfo = MediaCodec.BufferInfo()

    private var codec: MediaCodec? = null
    private var destroyed = false
    /**
     * True once the current codec has produced a buffer or a format change; reset uses it to
     * choose between a flush and a full reconfiguration.
     */
    private var hasOutput = false

    /**
     * Timestamp for the next queued packet, advanced by each packet's duration; it restarts at 0
     * with every new or reset codec.
     */
    private var presentationTimeUs = 0L
    private var sampleRate = 48_000
    private var channelCount = 1
    private var pcmEncoding = AudioFormat.ENCODING_PCM_16BIT

    fun decode(packet: ByteArray): ByteArray =
        synchronized(lock) { decodePacket(packet) }

    fun reset() {
        synchronized(lock) {
            resampler.reset()
            presentationTimeUs = 0L
            val activeCodec = codec ?: return@synchronized
            try {
                // A codec with output is flushed, while one without output is stopped, configured
                // anew and restarted.
                if (hasOutput) {
                    activeCodec.flush()
                } else {
                    activeCodec.stop()
                    activeCodec.configure(
                        OpusUtil.buildOpusMediaFormat(),
                        null,
                        null,
                        0,
                    )
                    activeCodec.start()
                }
            } catch (_: RuntimeException) {
                // Drop the broken codec; the next packet creates a new one.
                releaseCodec()
            }
        }
    }

    fun destroy() {
        synchronized(lock) {
            destroyed = true
            releaseCodec()
        }
    }

    private fun decodePacket(packet: ByteArray): ByteArray {
        if (destroyed) {
            throw NoOpusDecoderException(
                "the module has been destroyed",
                null,
            )
        }
        // An empty packet returns no PCM and never touches or creates the codec.
        if (packet.isEmpty()) return ByteArray(0)

        val activeCodec = ensureCodec()
        val pcm = PcmAccumulator()
        try {
            // One deadline covers both waiting for an input buffer and waiting for output, so a
            // decode blocks for roughly 20 ms at most.
            val deadline =
                SystemClock.elapsedRealtimeNanos() +
                    MAX_DECODE_LATENCY_NS
            val queuedPresentationTimeUs =
                queueInput(activeCodec, packet, deadline, pcm)
            // If the deadline passes before this packet's output arrives, drainOutput simply
            // returns, so the result may be empty and the missing PCM surfaces in a later call.
            drainOutput(activeCodec, pcm, queuedPresentationTimeUs, deadline)
        } catch (error: OpusDecodeException) {
            // Release the codec so the next packet starts with a fresh one.
            releaseCodec()
            throw error
        } catch (error: RuntimeException) {
            releaseCodec()
            throw OpusDecodeException(
                "MediaCodec failed: ${error.message ?: error.javaClass.simpleName}",
                error,
            )
        }
        return pcm.toByteArray()
    }

    private fun ensureCodec(): MediaCodec {
        codec?.let { return it }

        val created =
            try {
                MediaCodec.createDecoderByType(
                    MediaFormat.MIMETYPE_AUDIO_OPUS
                )
            } catch (error: Exception) {
                throw NoOpusDecoderException(
                    "MediaCodec has no audio/opus decoder",
                    error,
                )
            }

        try {
            created.configure(
                OpusUtil.buildOpusMediaFormat(),
                null,
                null,
                0,
            )
            created.start()
        } catch (error: Exception) {
            created.release()
            throw NoOpusDecoderException(
                "the audio/opus decoder refused its configuration",
                error,
            )
        }

        // A new codec starts from timestamp 0 with an empty decimator, so no state from a released
        // codec leaks in.
        codec = created
        hasOutput = false
        presentationTimeUs = 0L
        resampler.reset()
        return created
    }

    private fun queueInput(
        activeCodec: MediaCodec,
        packet: ByteArray,
        deadlineNs: Long,
        pcm: PcmAccumulator,
    ): Long {
        // The first attempt does not wait.
        var index = activeCodec.dequeueInputBuffer(0L)
        while (index < 0) {
            // While no input buffer is free, whatever output is already ready is drained into the
            // same accumulator, so earlier packets' PCM still reaches this call's result.
            drainOutput(activeCodec, pcm, null, deadlineNs)
            val remainingUs =
                (deadlineNs - SystemClock.elapsedRealtimeNanos()) / 1_000L
            if (remainingUs <= 0L) {
                throw OpusDecodeException(
                    "no free MediaCodec input buffer within 20 ms",
                    null,
                )
            }
            // Waiting in slices of at most 2 ms lets output be drained between attempts until the
            // deadline passes.
            index =
                activeCodec.dequeueInputBuffer(
                    minOf(remainingUs, MAX_INPUT_WAIT_US)
                )
        }
        val input =
            activeCodec.getInputBuffer(index)
                ?: throw OpusDecodeException(
                    "MediaCodec gave no input buffer",
                    null,
                )
        if (packet.size > input.capacity()) {
            throw OpusDecodeException(
                "packet of ${packet.size} bytes exceeds the input buffer " +
                    "(${input.capacity()})",
                null,
            )
        }
        // clear resets position and limit, so put writes the packet from offset 0 as queued.
        input.clear()
        input.put(packet)
        val packetPresentationTimeUs = presentationTimeUs
        activeCodec.queueInputBuffer(
            index,
            0,
            packet.size,
            packetPresentationTimeUs,
            0,
        )
        val frameCount =
            OpusUtil.packetFrameCount(packet, 48_000)
        // Advances by the packet's duration in microseconds at 48 kHz, at least 1 so every packet
        // gets a larger timestamp: a 20 ms packet has 960 frames, 960 × 1,000,000 / 48,000 =
        // 20,000 µs.
        presentationTimeUs +=
            maxOf(
                1L,
                frameCount.toLong() * 1_000_000L /
                    48_000,
            )
        // Returns the timestamp before the advance, which drainOutput waits for.
        return packetPresentationTimeUs
    }

    private fun drainOutput(
        activeCodec: MediaCodec,
        pcm: PcmAccumulator,
        requiredPresentationTimeUs: Long?,
        deadlineNs: Long,
    ) {
        // Only a drain with a required timestamp blocks, and only until the deadline; once that
        // timestamp is reached, the remaining dequeues do not wait and the loop ends at the first
        // TRY_AGAIN_LATER.
        var pending = requiredPresentationTimeUs != null
        while (true) {
            val waitUs =
                if (pending) {
                    maxOf(
                        0L,
                        (deadlineNs - SystemClock.elapsedRealtimeNanos()) /
                            1_000L,
                    )
                } else {
                    0L
                }
            when (
                val index =
                    activeCodec.dequeueOutputBuffer(bufferInfo, waitUs)
            ) {
                MediaCodec.INFO_TRY_AGAIN_LATER -> return
                MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                    hasOutput = true
                    updateFormat(activeCodec.outputFormat)
                }
                MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED -> Unit
                else -> {
                    // Any other negative code ends the drain.
                    if (index < 0) break
                    hasOutput = true
                    try {
                        // Codec-config buffers and empty buffers are released without being read.
                        val carriesPcm =
                            (bufferInfo.flags and
                                MediaCodec.BUFFER_FLAG_CODEC_CONFIG) ==
                                0 && bufferInfo.size > 0
                        if (carriesPcm) {
                            val output =
                                activeCodec.getOutputBuffer(index)
                                    ?: throw OpusDecodeException(
                                        "MediaCodec gave no output buffer",
                                        null,
                                    )
                            // Position and limit confine the view to the valid bytes, which
                            // toPcmShorts then slices.
                            output.position(bufferInfo.offset)
                            output.limit(bufferInfo.offset + bufferInfo.size)
                            pcm.append(
                                downsampleTo24k(toPcmShorts(output))
                            )
                        }
                    } finally {
                        // The buffer goes back to the codec even when conversion throws.
                        activeCodec.releaseOutputBuffer(index, false)
                    }
                    if (
                        requiredPresentationTimeUs != null &&
                        bufferInfo.presentationTimeUs >=
                            requiredPresentationTimeUs
                    ) {
                        pending = false
                    }
                }
            }
        }
    }

    private fun updateFormat(format: MediaFormat) {
        if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
            sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
        }
        if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
            // At least 1, so the per-frame division in toPcmShorts never divides by zero.
            channelCount =
                maxOf(
                    1,
                    format.getInteger(
                        MediaFormat.KEY_CHANNEL_COUNT
                    ),
                )
        }
        // Sample rate and channel count keep their previous values when a key is absent, but the
        // encoding falls back to 16-bit.
        pcmEncoding =
            if (
                format.containsKey(
                    MediaFormat.KEY_PCM_ENCODING
                )
            ) {
                format.getInteger(MediaFormat.KEY_PCM_ENCODING)
            } else {
                AudioFormat.ENCODING_PCM_16BIT
            }
    }

    private fun toPcmShorts(output: ByteBuffer): ShortArray {
        // The slice starts at the buffer's position and ends at its limit, read in native byte
        // order.
        val view =
            output.slice().order(ByteOrder.nativeOrder())
        when (pcmEncoding) {
            AudioFormat.ENCODING_PCM_FLOAT -> {
                val samples = view.asFloatBuffer()
                // Integer division drops a trailing partial frame.
                val frames = samples.remaining() / channelCount
                val result = ShortArray(frames)
                for (frame in 0 until frames) {
                    var sum = 0f
                    for (channel in 0 until channelCount) {
                        sum +=
                            samples.get(
                                frame * channelCount + channel
                            )
                    }
                    // Averages the channels, scales by 32767, clamps and truncates toward zero:
                    // 0.5 becomes 16383.
                    result[frame] =
                        (sum / channelCount * Short.MAX_VALUE)
                            .coerceIn(
                                Short.MIN_VALUE.toFloat(),
                                Short.MAX_VALUE.toFloat(),
                            )
                            .toInt()
                            .toShort()
                }
                return result
            }
            AudioFormat.ENCODING_PCM_16BIT -> Unit
            else -> {
                throw OpusDecodeException(
                    "unsupported MediaCodec PCM encoding $pcmEncoding",
                    null,
                )
            }
        }

        val samples = view.asShortBuffer()
        val frames = samples.remaining() / channelCount
        val result = ShortArray(frames)
        for (frame in 0 until frames) {
            result[frame] =
                if (channelCount == 1) {
                    samples.get(frame)
                } else {
                    // Averages the channels in Int, then truncates toward zero: -3 and 0 give -1.
                    var sum = 0
                    for (channel in 0 until channelCount) {
                        sum +=
                            samples.get(
                                frame * channelCount + channel
                            ).toInt()
                    }
                    (sum / channelCount).toShort()
                }
        }
        return result
    }

    private fun downsampleTo24k(samples: ShortArray): ShortArray =
        when (sampleRate) {
            // 24 kHz output passes through unchanged; 48 kHz goes through the decimator, whose
            // state spans buffers and calls.
            OpusUtil.outputSampleRate -> samples
            48_000 -> resampler.decimate(samples)
            else ->
                throw OpusDecodeException(
                    "the decoder answered at $sampleRate Hz, not " +
                        "48000 or 24000",
                    null,
                )
        }

    private fun releaseCodec() {
        val active = codec ?: return
        // The field is cleared before release, so the codec is dropped even if release throws.
        codec = null
        hasOutput = false
        presentationTimeUs = 0L
        resampler.reset()
        try {
            active.release()
        } catch (_: RuntimeException) {
            // The codec is discarded either way.
        }
    }

    private companion object {
        /**
         * MAX_DECODE_LATENCY_NS caps each decode; MAX_INPUT_WAIT_US is the longest single wait for
         * an input buffer.
         */
        const val MAX_DECODE_LATENCY_NS = 20_000_000L
        const val MAX_INPUT_WAIT_US = 2_000L
    }
}
