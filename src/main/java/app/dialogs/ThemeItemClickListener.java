package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import androidx.preference.PreferenceManager;

import com.google.android.gms.internal.ads.AppThemes;

/**
 * The clicked position indexes AppThemes.values(), the same array ThemeAdapter uses for getCount and
 * getView, so both must keep the same order. Dismisses the dialog if it exists, then stores the
 * choice with apply(), which does not block.
 */
public final class ThemeItemClickListener implements AdapterView.OnItemClickListener {

    public final ThemeDialogFragment themeDialog;

    public ThemeItemClickListener(ThemeDialogFragment themeDialog) {
        this.themeDialog = themeDialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final int themeResId = AppThemes.values()[position];

        final Dialog dialog = themeDialog.getDialog();
        if (dialog != null)
            dialog.dismiss();

        final Context context = themeDialog.requireContext();
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("theme_app", AppThemes.nameOf(themeResId))
                .apply();
    }
}
