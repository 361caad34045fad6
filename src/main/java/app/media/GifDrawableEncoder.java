/*
 * Acts as a Glide encoder that writes a GIF drawable's original bytes to a file, as a Gson object
 * constructor that yields empty ArrayDeques, and as a reward item with an empty type and an amount
 * of 1.
 */
package app.media;

import android.util.Log;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.gson.internal.ObjectConstructor;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;

public final class GifDrawableEncoder implements ResourceEncoder, RewardItem, ObjectConstructor {
    /**
     * Stays null until Table's constructor first assigns it, and is kept apart from INSTANCE.
     */
    public static GifDrawableEncoder instance;
    public final static GifDrawableEncoder INSTANCE = new GifDrawableEncoder();

    public GifDrawableEncoder() {
    }

    public GifDrawableEncoder(int value) {
    }

    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        // SOURCE makes Glide cache the original encoded data rather than transformed output.
        return EncodeStrategy.SOURCE;
    }

    @Override
    public boolean encode(Object o, File file, Options options) {
        // Expects a Resource wrapping a GifDrawable; anything else fails the cast.
        GifDrawable gifDrawable = (GifDrawable) ((Resource) o).get();

        try {
            // The read-only view shares the drawable's bytes while leaving the original buffer's
            // position untouched.
            ByteBuffer byteBuffer = gifDrawable.getBuffer().asReadOnlyBuffer();
            ByteBufferUtil.toFile(byteBuffer, file);
            return true;
        } catch (IOException e) {
            // An I/O failure is reported by returning false, not thrown.
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
        }
        return false;
    }

    @Override
    public Object construct() {
        // Each call returns a fresh empty deque, so parsed values never share one.
        return new ArrayDeque();
    }

    @Override
    public String getType() {
        return "";
    }

    @Override
    public int getAmount() {
        return 1;
    }
}
