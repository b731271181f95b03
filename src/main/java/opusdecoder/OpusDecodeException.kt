package opusdecoder

import expo.modules.kotlin.exception.CodedException

/**
 * Raised when a packet fails to decode or MediaCodec misbehaves mid-decode.
 */
class OpusDecodeException(
    detail: String,
    cause: Throwable?,
) :
    CodedException("Opus packet could not be decoded: $detail", cause)
