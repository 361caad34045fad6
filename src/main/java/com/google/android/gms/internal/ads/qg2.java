package com.google.android.gms.internal.ads;

/**
 * One row of codec.InterleavedBlocks: b holds the row's bytes, sized by the constructor.
 */
public final class qg2 {
    public final byte[] b;

    public qg2(int width) {
        this.b = new byte[width];
    }
}
