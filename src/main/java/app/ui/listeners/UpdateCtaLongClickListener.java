package app.ui.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import feed.reader.app.ui.activities.NoneActivity;

/**
 * Shows the install button's label as a short toast. Returning false leaves the long click
 * unconsumed.
 */
public final class UpdateCtaLongClickListener implements View.OnLongClickListener {
    private final NoneActivity activity;
    private final Button button;

    public UpdateCtaLongClickListener(final NoneActivity activity, final Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public boolean onLongClick(final View view) {
        Toast.makeText(activity, button.getText(), Toast.LENGTH_SHORT).show();
        return false;
    }
}
