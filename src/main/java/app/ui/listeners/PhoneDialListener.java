/*
 * Dialog list listener that opens the dialer prefilled with the chosen number through ACTION_DIAL,
 * which shows the number without placing the call.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import feed.reader.app.ui.activities.MainActivity;

public final class PhoneDialListener implements DialogInterface.OnClickListener
{
    private final MainActivity activity;
    private final String[] phoneNumbers;

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        // Every non-digit is removed, including a leading plus. For example, "+1 (234) 567-890"
        // becomes tel:1234567890.
        final String data = String.format("tel:%s", this.phoneNumbers[which].replaceAll("\\D", ""));
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(data)));
    }

    public PhoneDialListener(final MainActivity activity, final String[] phoneNumbers)
    {
        this.activity = activity;
        this.phoneNumbers = phoneNumbers;
    }
}
