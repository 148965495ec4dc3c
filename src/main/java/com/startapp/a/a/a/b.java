package com.startapp.a.a.a;

import java.nio.ByteBuffer;

/**
 * Seeded 64-bit hash: FNV-1a over the bytes, then an xorshift-multiply finish.
 */
public class b {

    public static long a(final ByteBuffer buffer, final int offset, final int length, final long seed) {
        long h = 0xcbf29ce484222325L ^ seed;
        for (int i = offset; i < offset + length; i++) {
            // Absolute get, so the buffer's position stays where it was.
            h ^= buffer.get(i) & 0xff;
            h *= 0x100000001b3L;
        }
        h ^= h >>> 33;
        h *= 0xff51afd7ed558ccdL;
        h ^= h >>> 33;
        h *= 0xc4ceb9fe1a85ec53L;
        h ^= h >>> 33;
        return h;
    }
}
