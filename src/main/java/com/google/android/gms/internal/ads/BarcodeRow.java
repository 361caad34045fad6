package com.google.android.gms.internal.ads;

/**
 * One row of codec.InterleavedBlocks: row holds the row's bytes, sized by the constructor.
 */
public final class BarcodeRow {
    public final byte[] row;

    public BarcodeRow(int width) {
        this.row = new byte[width];
    }
}
