/*
 * Dialog for picking the app theme. It shows a grid of round color swatches, one per
 * AppThemes.values() entry, and marks the theme currently stored in Prefs with an icon. Clicks go
 * to ThemeItemClickListener, which reads the same array by position, so grid order and theme order
 * must stay in step.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.app.brazilnoticias.R;
import com.google.android.gms.internal.ads.AppThemes;

import app.ads.ActivityUtils;
import app.ads.Prefs;

import androidx.core.content.ContextCompat;

public class ThemeDialogFragment extends DialogFragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Adds nothing beyond the superclass; the whole dialog is built in onCreateDialog.
        super.onCreate(savedInstanceState);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        GridView grid = new GridView(requireContext());
        grid.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT));
        // Sizes are given in dp and converted to pixels for the current screen density, so the
        // swatches look the same on every display.
        grid.setHorizontalSpacing(ActivityUtils.dpToPx(requireContext(), 16f));
        grid.setVerticalSpacing(ActivityUtils.dpToPx(requireContext(), 16f));
        grid.setColumnWidth(ActivityUtils.dpToPx(requireContext(), 56f));
        int padding = ActivityUtils.dpToPx(requireContext(), 22f);
        grid.setPadding(padding, padding, padding, padding);
        // With clipToPadding off, swatches scrolled into the 22dp padding are still drawn.
        grid.setClipToPadding(false);
        grid.setSelector(android.R.color.transparent);
        grid.setGravity(Gravity.CENTER);
        // AUTO_FIT with a 56dp column width lets the dialog's width decide how many swatches fit
        // in each row.
        grid.setNumColumns(GridView.AUTO_FIT);
        // Set the adapter
        grid.setAdapter(new ThemeAdapter(requireContext()));
        grid.setOnItemClickListener(new ThemeItemClickListener(this));
        // Init the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setView(grid);
        builder.setTitle(getString(R.string.title_theme));
        return builder.create();
    }

    /**
     * One cell per entry of AppThemes.values(). getItem returns null, so callers must work from the
     * position.
     */
    public static final class ThemeAdapter extends BaseAdapter {

        /**
         * The context is used both to read the stored theme and to resolve colors on each getView
         * call.
         */
        public final Context context;
        public final LayoutInflater inflater;

        public ThemeAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public final int getCount() {
            // The cell count follows the theme array, so adding an entry there adds a swatch with
            // no change here.
            return AppThemes.values().length;
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            // The id is the position, matching how the click listener indexes AppThemes.values().
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            final int themeResId = AppThemes.values()[position];
            final ThemeViewHolder holder;
            // A holder is created once per inflated view and kept in its tag; recycled views reuse
            // it and skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_theme_dialog, parent,
                        false);
                holder = new ThemeViewHolder();
                holder.themeView = convertView.findViewById(R.id.theme);
                holder.iconView = convertView.findViewById(R.id.icon);
                convertView.setTag(holder);
            } else {
                holder = (ThemeViewHolder) convertView.getTag();
            }

            // A new oval is built for every bind, so recycled cells never share one drawable's
            // paint color.
            ShapeDrawable oval = new ShapeDrawable(new OvalShape());

            // Both views are null-checked, so a layout without an icon or a theme view still
            // binds.
            if (holder.iconView != null) {
                // The check is a match by name against the stored preference. The icon is tinted
                // grey_deepen on a light theme and white on a dark one so it stays visible against
                // the background.
                if (Prefs.getAppTheme(context).equals(
                        AppThemes.nameOf(themeResId))) {
                    holder.iconView.setVisibility(View.VISIBLE);
                    if (ActivityUtils.isLightTheme(context)) {
                        holder.iconView.setColorFilter(ContextCompat.getColor(
                                context, R.color.grey_deepen));
                    } else {
                        holder.iconView.setColorFilter(ContextCompat.getColor(
                                context, android.R.color.white));
                    }
                } else {
                    holder.iconView.setVisibility(View.GONE);
                }
            }

            if (holder.themeView != null) {
                int primaryColor = ContextCompat.getColor(context,
                        AppThemes.primaryColor(themeResId));
                // "LIGHT" and "BLACK" use fixed grey swatches instead of the color resolved from
                // AppThemes.primaryColor.
                if ("LIGHT".equals(AppThemes.nameOf(themeResId))) {
                    primaryColor = ContextCompat.getColor(context, R.color.grey_100);
                } else if ("BLACK".equals(AppThemes
                        .nameOf(themeResId))) {
                    primaryColor = ContextCompat.getColor(context, R.color.grey_850);
                }
                // Painting the oval with the swatch color and setting it as the background gives a
                // filled circle in the theme's color.
                oval.getPaint().setColor(primaryColor);
                holder.themeView.setBackground(oval);
            }
            return convertView;
        }
    }

    /**
     * Caches the two child views of one grid cell; either may be null if the layout lacks that id.
     */
    public static final class ThemeViewHolder {
        public View themeView;
        public ImageView iconView;
    }
}
