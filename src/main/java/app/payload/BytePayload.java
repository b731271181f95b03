package app.payload;

/**
 * Bytes of a payload; each kind says which bytes stand for an empty one.
 */
abstract class BytePayload {

    private final byte[] bytes;

    BytePayload(byte[] bytes) {
        this.bytes = bytes;
    }

    protected abstract byte[] emptyBytes();
}
