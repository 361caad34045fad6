/*
 * Routes a click to one of two actions picked by an integer type fixed at construction. Type 0
 * treats the target as a MainActivity and passes it to Prefs.triggerToolbarClicked. Any other type
 * treats the target as a RadioFragment and opens a share dialog for its current radio.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.view.View;

import com.app.brazilnoticias.R;

import app.ads.ActivityUtils;
import app.ads.Prefs;
import app.ui.fragments.RadioFragment;
import app.dialogs.ShareDialogFragment;
import feed.reader.app.ui.activities.MainActivity;

public final class ActionClickListener implements View.OnClickListener
{
    /**
     * Selects the branch in onClick. The target must be of the class that branch casts to, because
     * both casts sit outside the try, so a mismatch throws ClassCastException to the caller.
     */
    private final int type;
    private final Object target;

    @Override
    public void onClick(final View view)
    {
        switch (type)
        {
            case 0:
                final MainActivity activity = (MainActivity) target;

                Prefs.triggerToolbarClicked(activity);
                break;
            default:
                final RadioFragment fragment = (RadioFragment) target;
                // Any exception while building or showing the dialog is swallowed, so the click
                // simply shows nothing. Examples are a null radio, or requireContext on a fragment
                // that is no longer attached.
                try
                {
                    String radioUrl = fragment.radio.url;
                    String logoUrl = fragment.radio.logoUrl;
                    String radioName = fragment.radio.name;
                    // The localized listen-to string gets the radio name substituted in. The
                    // bundle then carries the stream url, image url, logo url and the radio scheme
                    // string.
                    String title = fragment.requireContext().getString(R.string.radio_listen_to, radioName);
                    final Bundle iBundle = ActivityUtils.buildShareBundle(null, title, radioUrl, fragment.radio.imageUrl, logoUrl, fragment.getString(R.string.scheme_radio));
                    final ShareDialogFragment shareDialog = ShareDialogFragment.newInstance(iBundle);
                    shareDialog.show(fragment.getParentFragmentManager(), shareDialog.getTag());
                }
                catch (Exception ignored)
                {
                }
        }
    }

    public ActionClickListener(final int type, final Object target)
    {
        this.type = type;
        this.target = target;
    }
}
