package com.startapp.a.a.a;

/**
 * A fixed-size set of bits, backed by longs.
 */
public class c {

    private final long[] words;
    private final int size;

    public c(final int size) {
        this.size = size;
        this.words = new long[(size + 63) / 64];
    }

    // Number of addressable bits, as given to the constructor.
    public long a() {
        return size;
    }

    // Sets the bit at index, which must be in [0, a()).
    public void a(final long index) {
        words[(int) (index >>> 6)] |= 1L << (index & 63);
    }
}
