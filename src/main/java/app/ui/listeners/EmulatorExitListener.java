package app.ui.listeners;

import android.view.View;

import feed.reader.app.ui.activities.NoneActivity;

/**
 * The exit button of NoneActivity's emulator dialog: leaves the app as back does there.
 */
public final class EmulatorExitListener implements View.OnClickListener {
    private final NoneActivity activity;

    public EmulatorExitListener(final NoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.onBackPressed();
    }
}
