package app.ads;

import android.view.View;

public final class FullscreenLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View v) {
        // Returning true consumes the long click, so no other long-press handling follows.
        return true;
    }
}
