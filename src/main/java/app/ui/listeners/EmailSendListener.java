/*
 * Dialog list listener that opens a mail composer for the picked address. The chosen index selects
 * an entry of emailAddresses, which becomes a mailto: URI sent with ACTION_SENDTO.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import feed.reader.app.ui.activities.MainActivity;

public final class EmailSendListener implements DialogInterface.OnClickListener
{
    private final MainActivity activity;
    private final String[] emailAddresses;

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        // which must be a valid index into emailAddresses. The address is inserted into the URI
        // without encoding.
        final String uriText = String.format("mailto:%s", this.emailAddresses[which]);
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(uriText)));
    }

    public EmailSendListener(final MainActivity activity, final String[] emailAddresses)
    {
        this.activity = activity;
        this.emailAddresses = emailAddresses;
    }
}
