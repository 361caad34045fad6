/*
 * Exit button listener: it dismisses the dialog, then closes this activity and those below it in
 * the task with finishAffinity. If finishAffinity throws, it falls back to finish on this activity
 * alone.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import feed.reader.app.ui.activities.NoneActivity;

public final class ExitDialogClickListener implements View.OnClickListener
{
    private final NoneActivity activity;
    private final Dialog dialog;

    @Override
    public void onClick(final View view)
    {
        dialog.dismiss();
        // Exit app
        try
        {
            activity.finishAffinity();
        }
        catch (Exception e)
        {
            activity.finish();
        }
    }

    public ExitDialogClickListener(final NoneActivity activity, final Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }
}
