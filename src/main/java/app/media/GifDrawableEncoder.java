package app.media;

import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.cardview.widget.CardView;

import card.CardDelegate;
import card.RoundedDrawable;
import card.ShadowDrawable;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.common.api.internal.q1;
import com.google.android.gms.internal.measurement.ua_2;
import com.google.gson.internal.ObjectConstructor;

import encode.EncodeOptions;
import encode.EncodeStrategy;
import encode.FileEncoder;

import gif.AnimatedGifDrawable;

import resource.Resource;

import supply.SupplierRegistry;
import supply.ValueSupplier;

import util.ByteBufferFiles;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.List;

public final class GifDrawableEncoder implements FileEncoder, RewardItem, ObjectConstructor, ValueSupplier {
    public static GifDrawableEncoder instance;
    public final static GifDrawableEncoder INSTANCE = new GifDrawableEncoder();

    public GifDrawableEncoder() {
    }

    public GifDrawableEncoder(int value) {
    }

    public GifDrawableEncoder(q1 api) {
    }

    /**
     * Stores the elevation as the background padding, then sets the card's content padding from
     * it.
     */
    public void updateCardRadius(CardDelegate cardDelegate, float elevation) {
        CardView.a delegate = (CardView.a) cardDelegate;
        RoundedDrawable background = (RoundedDrawable) delegate.a;
        CardView cardView = delegate.this$0;
        boolean useCompatPadding = cardView.getUseCompatPadding();
        boolean preventCornerOverlap = cardView.getPreventCornerOverlap();
        // Bounds are rebuilt and redrawn only when the padding or either flag actually changed.
        if (elevation != background.padding || background.insetForPadding != useCompatPadding || background.insetForRadius != preventCornerOverlap) {
            background.padding = elevation;
            background.insetForPadding = useCompatPadding;
            background.insetForRadius = preventCornerOverlap;
            background.updateBounds(null);
            background.invalidateSelf();
        }

        // Without compat padding the content gets no inset at all.
        if (!cardView.getUseCompatPadding()) {
            delegate.a(0, 0, 0, 0);
        } else {
            Drawable drawable = delegate.a;
            float padding = ((RoundedDrawable) drawable).padding;
            float radius = ((RoundedDrawable) drawable).radius;

            float horizontal;
            if (cardView.getPreventCornerOverlap()) {
                // Preventing corner overlap widens the inset by the uncovered part of the corner
                // radius.
                horizontal = (float) ((1.0 - ShadowDrawable.CORNER_FACTOR) * radius + padding);
            } else {
                int inset = ShadowDrawable.SHADOW_INSET;
                horizontal = padding;
            }
            // Rounded up so the inset never falls short of the shadow; 4.2 becomes 5.
            int horizontalPadding = (int) Math.ceil(horizontal);
            int verticalPadding = (int) Math.ceil(ShadowDrawable.verticalPadding(padding, radius, cardView.getPreventCornerOverlap()));
            delegate.a(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }
    }

    @Override
    public EncodeStrategy getStrategy(EncodeOptions options) {
        return EncodeStrategy.SOURCE;
    }

    @Override
    public boolean encode(Object o, File file, EncodeOptions options) {
        // Expects a Resource wrapping an AnimatedGifDrawable; anything else fails the cast.
        AnimatedGifDrawable gifDrawable = (AnimatedGifDrawable) ((Resource) o).get();

        try {
            // The read-only view shares the decoder's bytes but has its own position, so writing
            // leaves the decoder's buffer unchanged.
            ByteBuffer byteBuffer = gifDrawable.state.loader.decoder.getBuffer().asReadOnlyBuffer();
            ByteBufferFiles.writeToFile(byteBuffer, file);
            return true;
        } catch (IOException e) {
            // Level 5 is Log.WARN; an I/O failure is reported by returning false, not thrown.
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
        }
        return false;
    }

    @Override
    public Object construct() {
        ArrayDeque arrayDeque = new ArrayDeque();
        return arrayDeque;
    }

    @Override
    public String getType() {
        return "";
    }

    @Override
    public Object get() {
        List entries = SupplierRegistry.ENTRIES;
        return ua_2.b.zza().e();
    }

    @Override
    public int getAmount() {
        return 1;
    }
}
