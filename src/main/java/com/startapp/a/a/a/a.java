package com.startapp.a.a.a;

import java.nio.ByteBuffer;
import java.util.List;

public class a {

    private final int a;
    private final int b_5;

    public a(final int hashCount, final int bucketSize) {
        this.a = hashCount;
        this.b_5 = bucketSize;
    }

    public c a(final List<String> shingles) {
        // Room for a buckets of b_5 positions each.
        final c bitMatrix = new c(a * b_5);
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
        long[] values = new long[a];
        // Requires bitMatrixSize >= a, or bucketSize is 0 and % throws ArithmeticException.
        long bucketSize = bitMatrixSize / a;

        long hash1 = b.a(bytes, bytes.position(), bytes.remaining(), 0L);
        long hash2 = b.a(bytes, bytes.position(), bytes.remaining(), hash1);

        for (int i = 0; i < a; i++) {
            long index = i;
            // Stays inside bucket i. Example: size 30, a = 3 gives bucketSize 10; a remainder of
            // -7 at i = 1 gives 17.
            values[i] = index * bucketSize + Math.abs((hash1 + index * hash2) % bucketSize);
        }

        return values;
    }
}
