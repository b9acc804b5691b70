package com.oblafen.wificamera.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteUtil {


    /**
     * 多个byte数组合并
     *
     * @param values values
     * @return result result
     */
    public static byte[] byteMerger(byte[]... values) {
        // Null arrays are skipped in both passes, so they add nothing to the length. Calling with
        // no arguments gives an empty array.
        int length_byte = 0;
        for (byte[] value : values) {
            if (value != null) {
                length_byte += value.length;
            }
        }
        byte[] all_byte = new byte[length_byte];
        int countLength = 0;
        for (byte[] b : values) {
            if (b != null) {
                System.arraycopy(b, 0, all_byte, countLength, b.length);
                countLength += b.length;
            }
        }
        return all_byte;
    }

    /**
     * 将数据体的长度拆分成byte（大端）   例如 长度为256  byte[0]=00  byte[1]=00  byte[2]=01  byte[3]=00
     *
     * @param allDataLength alldatalength
     */
    public static byte[] getLengthBytes(int allDataLength) {

        // The most significant byte comes first. For example 256 gives 00 00 01 00.
        return new byte[]{
                (byte) ((allDataLength >> 24) & 0xFF),
                (byte) ((allDataLength >> 16) & 0xFF),
                (byte) ((allDataLength >> 8) & 0xFF),
                (byte) (allDataLength & 0xFF)
        };
    }

    /**
     * 获取byte的长度
     *
     * @param bytesBuf bytesBuf
     * @return length length
     */
    public static int getBytesLength(byte[] bytesBuf) {
        // Any length other than 4 returns 0, which cannot be told apart from a real length of 0.
        if (bytesBuf.length != 4) return 0;
        return (bytesBuf[0] & 0xff) << 24 |
                (bytesBuf[1] & 0xff) << 16 |
                (bytesBuf[2] & 0xff) << 8 |
                (bytesBuf[3] & 0xff);
    }


    /**
     * long to bytes
     *
     * @param x x
     * @return value value
     */
    public static byte[] longToBytes(long x) {
        // A ByteBuffer is big-endian by default, so the most significant byte lands at index 0.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.putLong(0, x);
        return buffer.array();
    }

    /**
     * bytes to long
     *
     * @param bytes bytes
     * @return value value
     */
    public static long bytesToLong(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        // More than 8 bytes throws BufferOverflowException. Fewer than 8 leave the limit below 8,
        // so getLong throws BufferUnderflowException.
        buffer.put(bytes, 0, bytes.length);
        ((Buffer) buffer).flip();
        return buffer.getLong();
    }

    /**
     * long to bytes big
     *
     * @param n n
     * @return value value
     */
    public static byte[] longToBytesBig(long n) {
        byte[] b = new byte[8];
        // This gives the same big-endian layout as longToBytes, built by hand.
        b[7] = (byte) (n & 0xff);
        b[6] = (byte) (n >> 8 & 0xff);
        b[5] = (byte) (n >> 16 & 0xff);
        b[4] = (byte) (n >> 24 & 0xff);
        b[3] = (byte) (n >> 32 & 0xff);
        b[2] = (byte) (n >> 40 & 0xff);
        b[1] = (byte) (n >> 48 & 0xff);
        b[0] = (byte) (n >> 56 & 0xff);
        return b;
    }

    /**
     * long to bytes little
     *
     * @param n n
     * @return value value
     */
    public static byte[] longToBytesLittle(long n) {
        byte[] b = new byte[8];
        b[0] = (byte) (n & 0xff);
        b[1] = (byte) (n >> 8 & 0xff);
        b[2] = (byte) (n >> 16 & 0xff);
        b[3] = (byte) (n >> 24 & 0xff);
        b[4] = (byte) (n >> 32 & 0xff);
        b[5] = (byte) (n >> 40 & 0xff);
        b[6] = (byte) (n >> 48 & 0xff);
        b[7] = (byte) (n >> 56 & 0xff);
        return b;
    }

    /**
     * bytes to long little
     *
     * @param array array
     * @return value value
     */
    public static long bytesToLongLittle(final byte[] array) {
        // Needs at least 8 bytes, and only the first 8 are read. Masking with 0xff stops sign
        // extension of negative bytes.
        return ((((long) array[0] & 0xff) << 0) |
                (((long) array[1] & 0xff) << 8) |
                (((long) array[2] & 0xff) << 16) |
                (((long) array[3] & 0xff) << 24) |
                (((long) array[4] & 0xff) << 32) |
                (((long) array[5] & 0xff) << 40) |
                (((long) array[6] & 0xff) << 48) |
                (((long) array[7] & 0xff) << 56));
    }

    /**
     * bytes to long big
     *
     * @param array array
     * @return value value
     */
    public static long bytesToLongBig(final byte[] array) {
        // Same as bytesToLongLittle, but array[0] is the most significant byte.
        return ((((long) array[0] & 0xff) << 56) |
                (((long) array[1] & 0xff) << 48) |
                (((long) array[2] & 0xff) << 40) |
                (((long) array[3] & 0xff) << 32) |
                (((long) array[4] & 0xff) << 24) |
                (((long) array[5] & 0xff) << 16) |
                (((long) array[6] & 0xff) << 8) |
                (((long) array[7] & 0xff) << 0));
    }


    /**
     * 根据Int 类型的数字算出其包含的数据体的长度（小端） 例如 传入参数为256  返回的byte[0]=00  byte[1]=01  byte[2]=00  byte[3]=00
     *
     * @param allDataLength 所有数据体加起来的字节的长度
     * @return 用4个byte 来表示上面的option+dataset 的字节的长度
     */
    public static byte[] getLengthBytesLittleEndian(int allDataLength) {
        // The least significant byte comes first. For example 256 gives 00 01 00 00.
        byte[] length = new byte[4];
        length[3] = (byte) ((allDataLength >> 24) & 0xFF);
        length[2] = (byte) ((allDataLength >> 16) & 0xFF);
        length[1] = (byte) ((allDataLength >> 8) & 0xFF);
        length[0] = (byte) (allDataLength & 0xFF);
        return length;
    }

    /**
     * 根据小端的4个byte 例如 byte[0]=00  byte[1]=01  byte[2]=00  byte[3]=00  算出int 的长度256
     *
     * @param bytesBuf 4个byte的长度数据
     * @return value length
     */
    public static int getBytesLengthLittleEndian(byte[] bytesBuf) {
        // Any length other than 4 returns 0. The result is signed, so a top byte of 0x80 or more
        // gives a negative int.
        if (bytesBuf.length != 4) return 0;
        return (bytesBuf[3] & 0xff) << 24 |
                (bytesBuf[2] & 0xff) << 16 |
                (bytesBuf[1] & 0xff) << 8 |
                (bytesBuf[0] & 0xff);
    }

}
