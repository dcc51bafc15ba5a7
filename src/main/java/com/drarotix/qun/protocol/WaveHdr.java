/*
 * Mirrors the 24-byte header exchanged with lava.g7231decfile. toBytes packs the requested format
 * for the decoder, and fromBytes parses the decoder's returned bytes so callers can read
 * resultCode. Both methods use the same field order and native byte order, so a round trip
 * preserves every value.
 */
package com.drarotix.qun.protocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class WaveHdr {
    /**
     * The ints headerSize, resultCode, sampleRate and byteRate take 16 bytes, and the four shorts
     * take 8, for 24 in total, which is this default.
     */
    public int headerSize = 24;
    public int resultCode;
    public short audioFormat;
    public short channels;
    public int sampleRate;
    public int byteRate;
    public short blockAlign;
    public short bitsPerSample;

    public byte[] toBytes() {
        final ByteBuffer buffer = ByteBuffer.allocate(24);
        // Byte order only affects the puts that follow. fromBytes reads with the same native
        // order.
        buffer.order(ByteOrder.nativeOrder());
        buffer.putInt(this.headerSize);
        buffer.putInt(this.resultCode);
        buffer.putShort(this.audioFormat);
        buffer.putShort(this.channels);
        buffer.putInt(this.sampleRate);
        buffer.putInt(this.byteRate);
        buffer.putShort(this.blockAlign);
        buffer.putShort(this.bitsPerSample);
        byte[] bytes = buffer.array();


        return bytes;
    }

    public void fromBytes(byte[] bytes) {
        // Input shorter than 24 bytes makes a get throw BufferUnderflowException; any bytes past
        // 24 are ignored.
        ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
        buffer.put(bytes);
        // flip sets the limit to the copied length and moves the position back to 0 before
        // reading.
        buffer.flip();
        buffer.order(ByteOrder.nativeOrder());
        this.headerSize = buffer.getInt();
        this.resultCode = buffer.getInt();
        this.audioFormat = buffer.getShort();
        this.channels = buffer.getShort();
        this.sampleRate = buffer.getInt();
        this.byteRate = buffer.getInt();
        this.blockAlign = buffer.getShort();
        this.bitsPerSample = buffer.getShort();
    }

}
