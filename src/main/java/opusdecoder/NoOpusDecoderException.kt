package opusdecoder

import expo.modules.kotlin.exception.CodedException

/**
 * Raised once destroyed, or when MediaCodec cannot create, configure or start an Opus decoder.
 */
internal class NoOpusDecoderException(detail: String, cause: Throwable?) :
    CodedException("no Opus decoder: $detail", cause)
