/*
 * Extends BytePayload: constructor bytes go straight to the superclass, and emptyBytes returns an
 * empty string encoded with ISO-8859-1.
 */
package app.payload;

import java.nio.charset.StandardCharsets;

final class LatinEmptyPayloadAlt extends BytePayload {

    LatinEmptyPayloadAlt(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] emptyBytes() {
        return "".getBytes(StandardCharsets.ISO_8859_1);
    }
}
