/*
 * Returning true marks each long click as handled, so no default action follows.
 */
package app.ui.mav;

import android.view.View;

// Consumes long clicks.
public final class LongClickBlocker implements View.OnLongClickListener {

    @Override
    public final boolean onLongClick(View v) {
        return true;
    }
}
