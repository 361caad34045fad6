/*
 * Shows a paged list of feed entries in a RecyclerView, using a row layout chosen by the caller.
 * An AsyncPagedListDiffer holds the list and diffs each new one with ITEM_CALLBACK, matching
 * entries by link or id; counts, ids and binding all read from it. Binding turns each entry into a
 * plain-text title, an optional feed title, a date text, an unread colour and a square thumbnail.
 * Taps and context-menu requests are forwarded to the EntryActionListener as adapter positions,
 * leaving lookup and navigation to it.
 */
package feed.entries;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.paging.AsyncPagedListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.app.brazilnoticias.R;
import com.bumptech.glide.Glide;

import app.ads.ActivityUtils;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;
import app.ads.TextUtilsKt;

import model.EntryRecord;
import org.jsoup.Jsoup;

/**
 * The EntryListAdapter is a RecyclerView adapter which displays
 * the list of feed entries.
 */
public final class EntryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // listener for click and context menu events
    public interface EntryActionListener {
        /**
         * Gets the holder's absolute adapter position, which is RecyclerView.NO_POSITION when the
         * row has no current position, so the implementation has to check it before indexing.
         */
        void onEntryClick(int position);

        /**
         * Called when the row's context menu is being created; nothing is added to the menu in
         * this class.
         */
        void onEntryLongClick(int position);
    }

    /**
     * Diff rules for EntryRecord lists: identity by link when both entries have one, otherwise by
     * id, and contents by every listed field.
     */
    public static final DiffUtil.ItemCallback<EntryRecord> ITEM_CALLBACK = new DiffUtil.ItemCallback<EntryRecord>() {


        /**
         *  compares all displayed fields of the two entries
         *
         *  @return true if none of them differ
         *
         */
        @Override
        public boolean areContentsTheSame(@NonNull EntryRecord oldItem, @NonNull EntryRecord newItem) {
            try {
                // Null-safe string comparisons; a change such as isBookmarked going from 0 to 1
                // makes the contents differ and the row is rebound.
                return oldItem.id == newItem.id &&
                        TextUtils.equals(oldItem.title, newItem.title) &&
                        oldItem.isUnread == newItem.isUnread &&
                        oldItem.isBookmarked == newItem.isBookmarked &&
                        oldItem.dateMillis == newItem.dateMillis &&
                        TextUtils.equals(oldItem.thumbUrl, newItem.thumbUrl) &&
                        TextUtils.equals(oldItem.url, newItem.url) &&
                        TextUtils.equals(oldItem.feedTitle, newItem.feedTitle) &&
                        oldItem.isOpenInBrowser == newItem.isOpenInBrowser;

            } catch (Exception ignored) {}
            // not reached: the string fields are compared null-safely above

            return oldItem.id == newItem.id &&
                    oldItem.isUnread == newItem.isUnread &&
                    oldItem.isBookmarked == newItem.isBookmarked &&
                    oldItem.dateMillis == newItem.dateMillis;

        }

        /**
         *  checks if both entries have the same link, or the same id when a link is missing
         */
        @Override
        public boolean areItemsTheSame(@NonNull EntryRecord oldItem, @NonNull EntryRecord newItem) {
            // Example: urls "a" and "a" with ids 3 and 7 count as the same item, because the link
            // wins whenever both are non-empty.
            if(!TextUtils.isEmpty(oldItem.url) && !TextUtils.isEmpty(newItem.url))
                return oldItem.url.equals(newItem.url);
            else
                return oldItem.id == newItem.id;
        }
    };

    public final Context context;

    /**
     * Inner class that reads the adapter's listener; created once per inflated row and reused for
     * other positions.
     */
    public final class EntryHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        /**
         * Read by EntryLongPressListener; its comparison with 0 yields false.
         */
        public static final int DEFAULT_FLAG = 0;

        public final ViewGroup root;

        /**
         * Hidden when the entry has no thumbnail URL or the image load throws.
         */
        public final ViewGroup thumbCover;
        public final ImageView image;
        public final TextView titleView;
        public final TextView dateView;
        public final TextView feedTitleView;

        public EntryHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.viewRoot);
            thumbCover = itemView.findViewById(R.id.thumb_cover);
            image = itemView.findViewById(R.id.imageView);
            titleView = itemView.findViewById(R.id.titleTextView);
            feedTitleView = itemView.findViewById(R.id.feedTitleTextView);
            dateView = itemView.findViewById(R.id.dateTextView);

            // The holder itself handles taps and context-menu creation for the whole row.
            itemView.setOnClickListener(this);
            itemView.setOnCreateContextMenuListener(this);

        }

        @Override
        public void onClick(View v) {
            // With a null listener taps do nothing.
            if (listener != null) {
                listener.onEntryClick(getAbsoluteAdapterPosition());
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            if (listener != null) {
                listener.onEntryLongClick(getAbsoluteAdapterPosition());
            }
        }
    }


    /**
     * May be null, which turns off both callbacks.
     */
    public final EntryActionListener listener;
    /**
     * Row layout given by the caller; every row uses it, whatever the view type.
     */
    public final int layoutRes;

    @ColorInt
    public final int textColorPrimary;
    @ColorInt
    public final int textColorSecondary;


    public final AsyncPagedListDiffer<EntryRecord> differ = new AsyncPagedListDiffer<EntryRecord>(this, ITEM_CALLBACK);

    public EntryListAdapter(FragmentActivity context, int layout, EntryActionListener listener) {
        this.context = context;
        this.layoutRes = layout;
        this.listener = listener;
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();

        // resolveRefs true follows theme references to the colour value. The single TypedValue is
        // reused, so each colour is copied out before the next resolve overwrites it.
        theme.resolveAttribute(R.attr.appTextColorPrimary, typedValue, true);
        textColorPrimary = typedValue.data;

        theme.resolveAttribute(R.attr.appTextColorSecondary, typedValue, true);
        textColorSecondary = typedValue.data;
    }

    // stable id of the entry at the given position, -1 when there is none
    @Override
    public long getItemId(int position) {
        // Null for a placeholder not loaded yet; the fallback -1 is RecyclerView.NO_ID.
        EntryRecord item = differ.getItem(position);
        if (item != null) {
            return item.id;
        } else {
            return -1;
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        EntryRecord entry = differ.getItem(position);
        // The cast holds because onCreateViewHolder only ever creates EntryHolder.
        EntryHolder holder = ((EntryHolder) viewHolder);
        TextView dateView = holder.dateView;
        TextView feedTitleView = holder.feedTitleView;
        TextView titleView = holder.titleView;
        ImageView image = holder.image;

        if (entry != null) {
            ViewGroup thumbCover = holder.thumbCover;

            String title = entry.title;
            // translate title
            try {
                // A null or empty title becomes the system "untitled" string without '<' and '>';
                // otherwise Jsoup keeps only the text, e.g. "A &amp; B" shows as "A & B". On an
                // exception the raw title is shown.
                if(TextUtils.isEmpty(title)) {
                    title = context.getString(android.R.string.untitled);
                    title = title.replace("<", "").replace(">", "");
                    titleView.setText(title);
                } else {
                    titleView.setText(Jsoup.parse(title, "").text());
                }
            } catch (Exception e) {
                titleView.setText(title);
            }

            // Shown only when remote config allows it, the entry has a feed title and
            // isVisitWebsite is 0; otherwise hidden, so a reused row drops an earlier feed title.
            if (RemoteConfigLoader.isShowFeedTitle() && !TextUtils.isEmpty(entry.feedTitle) && entry.isVisitWebsite == 0) {
                String feedTitle = entry.feedTitle;
                feedTitleView.setVisibility(View.VISIBLE);
                // translate feed title
                try {
                    feedTitle = Jsoup.parse(feedTitle, "").text();
                    feedTitleView.setText(feedTitle);
                } catch (Exception e) {
                    feedTitleView.setText(feedTitle);
                }
            } else {
                feedTitleView.setVisibility(View.GONE);
            }
            // Runs under the same condition as the block above; when it holds, the text set here
            // replaces the one set there, so this block decides what is shown.
            if (RemoteConfigLoader.isShowFeedTitle() && !TextUtils.isEmpty(entry.feedTitle) && entry.isVisitWebsite == 0) {
                String feedTitle = entry.feedTitle;
                feedTitleView.setVisibility(View.VISIBLE);


                // translate feed title
                try {
                    feedTitle = Jsoup.parse(feedTitle, "").text();

                    // A separator is added only for the "layout_type_large" preference: "Daily"
                    // becomes "Daily - " left-to-right or " - Daily" right-to-left, and stays
                    // "Daily" in any other layout.
                    String entryListViewType = Prefs.getEntryLayoutType(context);
                    if ("layout_type_large".equals(entryListViewType)) {
                        boolean isRTL = false;
                        try {
                            isRTL = context.getResources().getBoolean(R.bool.is_right_to_left);
                        } catch (Exception e) {
                            // This block is intentionally left blank, as we are only checking the RTL status and not handling exceptions further.
                        }

                        if (isRTL) {
                            feedTitle = String.format(" - %s", feedTitle);
                        } else {
                            feedTitle = String.format("%s - ", feedTitle);
                        }
                    }

                    feedTitleView.setText(feedTitle);
                } catch (Exception e) {
                    // On a failure the raw feed title gets the left-to-right suffix, again only in
                    // the large layout.
                    String entryListViewType = Prefs.getEntryLayoutType(context);
                    if ("layout_type_large".equals(entryListViewType)) {
                        feedTitle = String.format("%s - ", feedTitle);
                    }
                    feedTitleView.setText(feedTitle);
                }
            } else {
                feedTitleView.setVisibility(View.GONE);
            }

            // format date
            String date = entry.date;
            try {
                // Zero means no timestamp, so the stored text goes through formatDateText;
                // otherwise an abbreviated span relative to now is used. An empty result or any
                // exception leaves entry.date as shown text.
                if(entry.dateMillis != 0) {
                    long now = System.currentTimeMillis();
                    CharSequence relativeDate = DateUtils.getRelativeTimeSpanString(entry.dateMillis, now, DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL);
                    if(!TextUtils.isEmpty(relativeDate)) date = relativeDate.toString();
                } else {
                    String formattedDate = TextUtilsKt.formatDateText(date);
                    if(!TextUtils.isEmpty(formattedDate)) date = formattedDate;
                }
            } catch (Exception ignored) {
            }

            dateView.setText(date);

            // Only isUnread == 1 uses the primary colour; any other value shows the title as read.
            if (entry.isUnread == 1) {
                titleView.setTextColor(textColorPrimary);
            } else {
                titleView.setTextColor(textColorSecondary);
            }

            int thumbSize;
            try {
                // Glide decodes a square of thumbSize pixels. A fixed URL is loaded when thumbUrl
                // is empty, replacing any request a reused row left on this ImageView, while the
                // cover is hidden.
                thumbSize = ActivityUtils.getThumbnailSize(context);
                Glide.with(context)
                        .load(!TextUtils.isEmpty(entry.thumbUrl) ? entry.thumbUrl : "https://dummy.lM9OSQ9ttBQ.w3bs1t3/file-f4k3.jpg")
                        .override(thumbSize, thumbSize)
                        .into(image);
                if (TextUtils.isEmpty(entry.thumbUrl)) thumbCover.setVisibility(View.GONE);
                else thumbCover.setVisibility(View.VISIBLE);
            } catch(Exception e) {
                thumbCover.setVisibility(View.GONE);
            }

            // Entry long press listener
            EntryLongPressListener longPressListener = new EntryLongPressListener(entry);
            // Replaced on each bind, so a reused root never keeps an earlier entry's listener.
            holder.root.setOnLongClickListener(longPressListener);

        } else {
            // A null entry is a placeholder; the views are only redrawn and keep their last
            // content until the entry loads.
            image.invalidate();
            titleView.invalidate();
            feedTitleView.invalidate();
            dateView.invalidate();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // One row kind, so type is ignored; inflated against parent for layout params but left for
        // the RecyclerView to attach.
        View item = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new EntryHolder(item);
    }

    @Override
    public int getItemCount() {
        // Size of the differ's current list, counting placeholders when the paged list uses them;
        // 0 before any list is submitted.
        return differ.getItemCount();
    }

}
