package app.ui.listeners;

import android.content.Context;
import android.content.DialogInterface;

public final class FontSizeClickListener implements DialogInterface.OnClickListener {
  public final AdBannerActivity host;
  public final int selectedIndex;

  public FontSizeClickListener(AdBannerActivity host, int selectedIndex) {
    this.host = host;
    this.selectedIndex = selectedIndex;
  }

  /**
   * Tapping the entry that is already selected cancels the dialog without writing. Any other index
   * is stored as a string under entry_detail_font_size, for example 2 as "2".
   */
  public final void onClick(DialogInterface dialogInterface, int which) {
    Context context = this.host;
    if (this.selectedIndex == which) {
      dialogInterface.cancel();
    } else {
      androidx.preference.PreferenceManager.getDefaultSharedPreferences(context)
          .edit()
          .putString("entry_detail_font_size", String.valueOf(which))
          .apply();
      dialogInterface.dismiss();
    }
  }
}
