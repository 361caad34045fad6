/*
 * On long press, shows the text of the given button as a short toast. It returns false, so the
 * long click is not reported as consumed.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import feed.reader.app.ui.activities.NoneActivity;

public final class LongClickToastListener implements View.OnLongClickListener
{
    private final NoneActivity activity;
    private final Button button;

    @Override
    public boolean onLongClick(final View view)
    {
        Toast.makeText(activity, button.getText(), Toast.LENGTH_SHORT).show();
        return false;
    }

    public LongClickToastListener(final NoneActivity activity, final Button button)
    {
        this.activity = activity;
        this.button = button;
    }
}
