package com.startapp.a.a.a;

import java.nio.ByteBuffer;
import java.util.List;

public class a {

    private final int hashCount;
    private final int bucketSize;

    public a(final int hashCount, final int bucketSize) {
        this.hashCount = hashCount;
        this.bucketSize = bucketSize;
    }

    public c a(final List<String> shingles) {
        // Room for hashCount buckets of bucketSize positions each.
        final c bitMatrix = new c(hashCount * bucketSize);
        a(shingles, bitMatrix);
        return bitMatrix;
    }

    void a(final List<String> shingles, final c bitMatrix) {
        for (String shingle : shingles) {
            a(ByteBuffer.wrap(shingle.getBytes()), bitMatrix);
        }
    }

    private void a(final ByteBuffer bytes, final c bitMatrix) {
        for (long hash : a(bytes, bitMatrix.a())) {
            bitMatrix.a(hash);
        }
    }

    // One position per hash, each in its own bucket, derived from two base hashes
    private long[] a(final ByteBuffer bytes, final long bitMatrixSize) {
        long[] values = new long[hashCount];
        // Requires bitMatrixSize >= hashCount, or bucketSize is 0 and % throws ArithmeticException.
        long bucketSize = bitMatrixSize / hashCount;

        long hash1 = b.a(bytes, bytes.position(), bytes.remaining(), 0L);
        long hash2 = b.a(bytes, bytes.position(), bytes.remaining(), hash1);

        for (int i = 0; i < hashCount; i++) {
            long index = i;
            // Stays inside bucket i. Example: size 30, 3 hashes give bucketSize 10; a remainder of
            // -7 at i = 1 gives 17.
            values[i] = index * bucketSize + Math.abs((hash1 + index * hash2) % bucketSize);
        }

        return values;
    }
}
