package app.ui.listeners;

import android.content.Context;
import android.content.DialogInterface;

public final class FontSizeClickListener implements DialogInterface.OnClickListener {
  public final AdBannerActivity host;
  public final int selectedIndex;

  public FontSizeClickListener(AdBannerActivity AdBannerActivity, int i) {
    this.host = AdBannerActivity;
    this.selectedIndex = i;
  }

  /**
   * Tapping the entry that is already selected cancels the dialog without writing. Any other index
   * is stored as a string under entry_detail_font_size, for example 2 as "2".
   */
  public final void onClick(DialogInterface dialogInterface, int i) {
    Context context = this.host;
    context.getClass();
    if (this.selectedIndex == i) {
      dialogInterface.cancel();
    } else {
      androidx.preference.PreferenceManager.getDefaultSharedPreferences(context)
          .edit()
          .putString("entry_detail_font_size", String.valueOf(i))
          .apply();
      dialogInterface.dismiss();
    }
  }
}
