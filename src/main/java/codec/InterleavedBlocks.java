/*
 * Holds a fixed array of BarcodeRow blocks and turns them into a scaled byte matrix. Each block's
 * bytes are repeated across a row and each block is repeated down the rows, with the first block
 * ending up at the bottom.
 */
package codec;

import com.google.android.gms.internal.ads.BarcodeRow;

public final class InterleavedBlocks {
    public final BarcodeRow[] blocks;
    public final int stride;
    public final int blockCount;
    public int current;

    public InterleavedBlocks(int blockCount, int columnCount) {
        var blocks = new BarcodeRow[blockCount];
        int length = blocks.length;
        for (int index = 0; index < length; index++) {
            // Each block holds (columnCount + 4) * 17 + 1 entries, for example 103 for 2 columns.
            blocks[index] = new BarcodeRow((columnCount + 4) * 17 + 1);
        }
        this.blocks = blocks;
        this.stride = 17 * columnCount;
        this.blockCount = blockCount;
        // With current at -1, getCurrent throws ArrayIndexOutOfBoundsException until current is
        // set to a valid index.
        this.current = -1;
    }

    public final byte[][] interleave(int horizontalScale, int verticalScale) {
        int rowCount = blockCount * verticalScale;
        byte[][] result = new byte[rowCount][horizontalScale * stride];

        for (int row = 0; row < rowCount; row++) {
            int interleavedIndex = rowCount - row - 1; // rows are stored bottom-up
            // Example: blockCount 3 and verticalScale 2 give 6 rows. Rows 0 and 1 read block 0 and
            // land at indices 5 and 4.
            int blockIndex = row / verticalScale; // each block is repeated verticalScale times
            byte[] block = blocks[blockIndex].row;

            // each byte is repeated horizontalScale times
            byte[] interleaved = new byte[block.length * horizontalScale];
            for (int k = 0; k < interleaved.length; k++) {
                interleaved[k] = block[k / horizontalScale];
            }

            result[interleavedIndex] = interleaved;
        }

        return result;
    }


    public final BarcodeRow getCurrent() {
        return this.blocks[this.current];
    }
}
