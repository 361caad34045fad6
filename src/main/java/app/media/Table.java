/*
 * Locates a table's vtable inside a byte buffer and reads field offsets from it, and init must run
 * before getOffset.
 */
package app.media;

import java.nio.ByteBuffer;

public class Table {
    public int pos;
    public ByteBuffer bb;
    public int vtablePos;
    public int vtableLength;

    public Table() {
        if (GifDrawableEncoder.instance == null) {
            GifDrawableEncoder.instance = new GifDrawableEncoder();
        }
    }

    public final void init(int offset, ByteBuffer buf) {
        bb = buf;
        pos = offset;
        if (buf != null) {
            // The int at the table start is subtracted to find the vtable, so offset 40 holding 12
            // gives vtable 28.
            this.vtablePos = offset - buf.getInt(offset);
            vtableLength = bb.getShort(vtablePos);
        } else {
            pos = vtablePos = vtableLength = 0;
        }
    }

    // vtable entry for the given index, or 0 when it lies past the vtable
    public final int getOffset(int vIndex) {
        return vIndex < vtableLength ? bb.getShort(vtablePos + vIndex) : 0;
    }
}
