/*
 * Shows a paged list of feed entries as compact rows in a RecyclerView. An AsyncPagedListDiffer
 * holds the current list and uses ITEM_CALLBACK to match entries by link or id and to decide which
 * rows need rebinding; every count, id and bind reads from that differ. onBindViewHolder turns an
 * entry into a plain-text title, an optional feed-title prefix, a date text, an unread colour and
 * a square thumbnail. Taps and context-menu requests go through the holder, which casts the
 * listener to a concrete fragment to look up the entry and then opens it, possibly behind an
 * interstitial, or shows a share dialog.
 */
package feed.entries;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.paging.AsyncPagedListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.app.brazilnoticias.R;
import com.bumptech.glide.Glide;

import feed.reader.app.ui.activities.MainActivity;

import app.ads.ActivityUtils;
import app.ads.RemoteConfigLoader;
import app.ads.TextUtilsKt;
import app.entry.ui.CompactEntryListFragment;
import app.entry.ui.SearchFragment;
import app.dialogs.ShareDialogFragment;

import model.EntryInfo;
import model.EntryRecord;
import org.jsoup.Jsoup;

/**
 * The CompactEntryListAdapter is a RecyclerView adapter which displays
 * the list of feed entries in the compact layout.
 */
public final class CompactEntryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Declares no methods; the holder tests and casts the listener to SearchFragment or
     * CompactEntryListFragment to reach the members it calls.
     */
    public interface CompactEntryActionListener {
    }

    /**
     * Diff rules the differ applies when a new paged list is submitted; identity and content are
     * checked separately, so an entry that keeps its identity but changes a field is rebound in
     * place rather than removed and re-inserted.
     */
    public static final DiffUtil.ItemCallback<EntryInfo> ITEM_CALLBACK = new DiffUtil.ItemCallback<EntryInfo>() {

        /**
         *  compares all displayed fields of the two entries
         *
         *  @return true if none of them differ
         *
         */
        @Override
        public boolean areContentsTheSame(@NonNull EntryInfo oldItem, @NonNull EntryInfo newItem) {
            try {
                // TextUtils.equals treats two nulls as equal and null against a string as
                // different, so missing titles or links compare without throwing. A change in any
                // listed field, for example isUnread going from 1 to 0, makes this false and the
                // row is rebound.
                return oldItem.id == newItem.id &&
                        TextUtils.equals(oldItem.title, newItem.title) &&
                        oldItem.isUnread == newItem.isUnread &&
                        oldItem.isBookmarked == newItem.isBookmarked &&
                        oldItem.dateMillis == newItem.dateMillis &&
                        TextUtils.equals(oldItem.thumbUrl, newItem.thumbUrl) &&
                        TextUtils.equals(oldItem.url, newItem.url) &&
                        TextUtils.equals(oldItem.feedTitle, newItem.feedTitle) &&
                        oldItem.isOpenInBrowser == newItem.isOpenInBrowser;
            } catch (Exception ignored) {
                // not reached: the string fields are compared null-safely above
            }

            return oldItem.id == newItem.id &&
                    oldItem.isUnread == newItem.isUnread &&
                    oldItem.isBookmarked == newItem.isBookmarked &&
                    oldItem.dateMillis == newItem.dateMillis;

        }

        /**
         *  checks if both entries have the same link, or the same id when a link is missing
         */
        @Override
        public boolean areItemsTheSame(@NonNull EntryInfo oldItem, @NonNull EntryInfo newItem) {
            // The link decides identity only when both sides have one. Example: old url "" and new
            // url "a" fail the first test, so the result is old.id == new.id; with urls "a" and
            // "a" the ids are not checked at all.
            if(!TextUtils.isEmpty(oldItem.url) && !TextUtils.isEmpty(newItem.url))
                return oldItem.url.equals(newItem.url);
            else
                return oldItem.id == newItem.id;
        }
    };

    /**
     * The FragmentActivity passed to the constructor; binding uses it for strings, resources, the
     * thumbnail size and Glide loads.
     */
    public final Context context;

    /**
     * Inner (non-static) class, so it reads the adapter's listener field directly; one holder is
     * created per inflated row and the RecyclerView reuses it for other positions.
     */
    public final class CompactEntryHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        /**
         * Read by CompactLongPressListener, whose comparison with 0 makes it return false.
         */
        public static final int DEFAULT_FLAG = 0;

        /**
         * Row root; onBindViewHolder attaches a fresh long-press listener to it on every bind.
         */
        public final ViewGroup root;

        /**
         * Wraps the thumbnail; it is hidden whenever the entry has no thumbnail URL or the image
         * load throws.
         */
        public final ConstraintLayout thumbCover;
        public final ImageView image;
        public final TextView titleView;
        public final TextView descriptionView;
        public final TextView feedTitleView;
        public final TextView dateView;
        /**
         * findViewById returns null when the inflated layout has no divider id, which is why
         * onBindViewHolder checks it before use.
         */
        public final View divider;

        public CompactEntryHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder so that binding a reused row does not repeat
            // findViewById.
            root = itemView.findViewById(R.id.viewRoot);
            thumbCover = itemView.findViewById(R.id.thumb_cover);
            image = itemView.findViewById(R.id.imageView);
            titleView = itemView.findViewById(R.id.titleTextView);
            descriptionView = itemView.findViewById(R.id.descriptionTextView);
            feedTitleView = itemView.findViewById(R.id.feedTitleTextView);
            dateView = itemView.findViewById(R.id.dateTextView);
            divider = itemView.findViewById(R.id.divider);

            // The holder itself handles taps and context-menu creation for the whole row.
            itemView.setOnClickListener(this);
            itemView.setOnCreateContextMenuListener(this);

        }

        @Override
        public void onClick(View v) {
            // SearchFragment receives only the adapter position and resolves the entry itself; the
            // return keeps the CompactEntryListFragment cast below from running for it.
            if (listener instanceof SearchFragment) {
                ((SearchFragment) listener).onEntryClick(getAbsoluteAdapterPosition());
                return;
            }
            // Any other non-null listener is treated as a CompactEntryListFragment from here on.
            if (listener != null) {
                int position = getAbsoluteAdapterPosition();
                CompactEntryListFragment fragment = (CompactEntryListFragment) listener;
                EntryRecord entry = null;
                try {
                    CompactEntryListAdapter adapter = fragment.entryAdapter;
                    // The fragment converts the adapter position to the index used with the
                    // differ. Any exception in the conversion, the lookup or the cast to
                    // EntryRecord leaves entry null, and the tap is then dropped.
                    int itemPosition = fragment.toDataPosition(position);
                    entry = (EntryRecord) adapter.differ.getItem(itemPosition);
                } catch (Exception ignored) {
                }
                if (entry != null) {
                    // The bundle copies the list's position, category and feed context from the
                    // fragment's arguments, using empty strings for absent titles, followed by the
                    // tapped entry's fields.
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", fragment.requireArguments().getInt("position"));
                    bundle.putBoolean("is_category", fragment.requireArguments().getBoolean("is_category"));
                    bundle.putInt("cat_id", fragment.requireArguments().getInt("cat_id"));
                    bundle.putString("cat_title", fragment.requireArguments().getString("cat_title", ""));
                    bundle.putInt("feed_id", fragment.requireArguments().getInt("feed_id"));
                    bundle.putString("feed_title", fragment.requireArguments().getString("feed_title", ""));
                    bundle.putInt("entry_id", entry.id);
                    bundle.putString("post_id", entry.postId);
                    bundle.putString("title", entry.title);
                    bundle.putString("thumb_url", entry.thumbUrl);
                    bundle.putString("b_url", entry.url);
                    // Stored as a boolean: only the value 1 counts as open-in-browser.
                    bundle.putBoolean("is_open_in_browser", entry.isOpenInBrowser == 1);
                    // Saved on the fragment before branching; the interstitial branch below does
                    // not open the entry here, and only the else branch hands this bundle to
                    // openEntry.
                    fragment.pendingBundle = bundle;
                    FragmentActivity activity = fragment.requireActivity();
                    // An interstitial is shown only when the host is MainActivity and reports one
                    // ready; in every other case, including a host that is not MainActivity, the
                    // entry opens at once.
                    if (activity instanceof MainActivity && ((MainActivity) activity).isInterstitialReady()) {
                        FragmentActivity hostActivity = fragment.requireActivity();
                        if (hostActivity instanceof MainActivity) {
                            ((MainActivity) hostActivity).showInterstitial(hostActivity);
                        }
                    } else {
                        fragment.openEntry(fragment.pendingBundle);
                    }
                }
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // Only a CompactEntryListFragment gets this; no items are added to the menu, and a
            // share dialog for the entry is shown instead.
            if (listener instanceof CompactEntryListFragment) {
                int position = getAbsoluteAdapterPosition();
                CompactEntryListFragment fragment = (CompactEntryListFragment) listener;
                EntryInfo entry = null;
                try {
                    CompactEntryListAdapter adapter = fragment.entryAdapter;
                    // Same position mapping as onClick; a failure leaves entry null and no dialog
                    // appears.
                    int itemPosition = fragment.toDataPosition(position);
                    entry = adapter.differ.getItem(itemPosition);
                } catch (Exception ignored) {
                }
                if (entry != null) {
                    String postId = entry.postId;
                    String title = entry.title;
                    String link = entry.url;
                    // The share arguments are built from the post id, title, link and thumbnail,
                    // plus the app's scheme string read from resources.
                    ShareDialogFragment dialog = ShareDialogFragment.newInstance(ActivityUtils.buildShareBundle(postId, title, link, entry.thumbUrl, link, fragment.getString(R.string.scheme_my_app)));
                    dialog.show(fragment.getParentFragmentManager(), dialog.getTag());
                }
            }
        }
    }


    /**
     * When null, taps and the share dialog both do nothing.
     */
    public final CompactEntryActionListener listener;
    /**
     * Always the compact row layout, fixed in the constructor.
     */
    public final int layoutRes;

    /**
     * Resolved once from the activity theme in the constructor; used for unread titles.
     */
    @ColorInt
    public final int textColorPrimary;
    /**
     * Used for read titles and as the description text colour.
     */
    @ColorInt
    public final int textColorSecondary;


    public int viewType;
    /**
     * Holds the submitted paged list, diffs each new list against the old one off the main thread
     * using ITEM_CALLBACK, and posts the resulting change notifications to this adapter.
     */
    public final AsyncPagedListDiffer<EntryInfo> differ = new AsyncPagedListDiffer<EntryInfo>(this, ITEM_CALLBACK);

    public CompactEntryListAdapter(FragmentActivity context, CompactEntryActionListener listener) {
        this.context = context;
        this.layoutRes = R.layout.list_item_entry_compact;
        this.listener = listener;
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();

        // resolveAttribute with resolveRefs true follows theme references, so data ends up holding
        // the colour itself. The same TypedValue is reused, so each colour is copied out before
        // the next resolve overwrites it.
        theme.resolveAttribute(R.attr.appTextColorPrimary, typedValue, true);
        textColorPrimary = typedValue.data;

        theme.resolveAttribute(R.attr.appTextColorSecondary, typedValue, true);
        textColorSecondary = typedValue.data;
    }


    // stable id of the entry at the given position, -1 when there is none
    @Override
    public long getItemId(int position) {
        // getItem returns null for a placeholder that is not loaded yet, and also asks the paged
        // list to load around this position.
        EntryInfo item = differ.getItem(position);
        if (item != null) {
            return item.id;
        } else {
            // -1 is RecyclerView.NO_ID.
            return -1;
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        EntryInfo entry = differ.getItem(position);
        // The cast holds because onCreateViewHolder only ever creates CompactEntryHolder.
        CompactEntryHolder holder = ((CompactEntryHolder) viewHolder);
        TextView dateView = holder.dateView;
        TextView feedTitleView = holder.feedTitleView;
        TextView titleView = holder.titleView;
        ImageView image = holder.image;


        if (entry != null) {
            ViewGroup thumbCover = holder.thumbCover;

            String title = entry.title;
            // translate title
            try {
                // A null or empty title falls back to the system "untitled" string with any '<'
                // and '>' removed.
                if(TextUtils.isEmpty(title)) {
                    title = context.getString(android.R.string.untitled);
                    title = title.replace("<", "").replace(">", "");
                    titleView.setText(title);
                } else {
                    // Jsoup parses the title as HTML and text() keeps only its text with entities
                    // decoded, e.g. "Tom &amp; Jerry <b>live</b>" shows as "Tom & Jerry live". If
                    // anything throws, the raw title is shown.
                    titleView.setText(Jsoup.parse(title, "").text());
                }
            } catch (Exception e) {
                titleView.setText(title);
            }

            // Reserves four title lines so compact rows keep a common minimum height whatever the
            // title length.
            titleView.setMinLines(4);

            holder.descriptionView.setTextColor(textColorSecondary);
            // The feed title is shown only when remote config allows it, the entry has one and
            // isVisitWebsite is 0; otherwise the view is hidden, so a reused row never keeps an
            // earlier entry's feed title.
            if (RemoteConfigLoader.isShowFeedTitle() && !TextUtils.isEmpty(entry.feedTitle) && entry.isVisitWebsite == 0) {
                String feedTitle = entry.feedTitle;
                feedTitleView.setVisibility(View.VISIBLE);
                // translate feed title
                try {
                    feedTitle = Jsoup.parse(feedTitle, "").text();

                    boolean isRTL = false;
                    try {
                        // The side of the separator follows the is_right_to_left resource; if
                        // reading it throws, left-to-right is kept.
                        isRTL = context.getResources().getBoolean(R.bool.is_right_to_left);
                    } catch (Exception e) {
                        // only the RTL flag is read, a failure keeps left-to-right
                    }

                    // Example: feed title "Daily" becomes " - Daily" when right-to-left and "Daily
                    // - " otherwise.
                    if (isRTL) {
                        feedTitle = String.format(" - %s", feedTitle);
                    } else {
                        feedTitle = String.format("%s - ", feedTitle);
                    }

                    feedTitleView.setText(feedTitle);
                } catch (Exception e) {
                    // On a failure the unparsed feed title gets the left-to-right suffix form.
                    feedTitle = String.format("%s - ", feedTitle);
                    feedTitleView.setText(feedTitle);
                }
            } else {
                feedTitleView.setVisibility(View.GONE);
            }

            // format date
            String date = entry.date;
            try {
                // A dateMillis of 0 means no timestamp, so the stored date text is reformatted
                // instead. Otherwise the time is shown relative to now with abbreviated units,
                // e.g. dateMillis 7,200,000 ms before now gives a span for two hours ago. An empty
                // result or any exception keeps entry.date unchanged.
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

            // Only isUnread == 1 uses the primary colour; 0 or any other value shows the title as
            // read.
            if (entry.isUnread == 1) {
                titleView.setTextColor(textColorPrimary);
            } else {
                titleView.setTextColor(textColorSecondary);
            }

            int thumbSize;
            try {
                // The same size is given for width and height, so Glide decodes a square of
                // thumbSize pixels.
                thumbSize = ActivityUtils.getThumbnailSize(context);
                String thumbUrl = entry.thumbUrl;
                // With an empty thumbUrl a fixed URL is still loaded; each into() on this
                // ImageView replaces whatever request a reused row left on it, and the cover is
                // hidden just below in that case.
                Glide.with(context)
                        .load(!TextUtils.isEmpty(thumbUrl) ? thumbUrl : "https://dummy.lM9OSQ9ttBQ.w3bs1t3/file-f4k3.jpg")
                        .override(thumbSize, thumbSize)
                        .into(image);
                if (TextUtils.isEmpty(thumbUrl)) thumbCover.setVisibility(View.GONE);
                else thumbCover.setVisibility(View.VISIBLE);
            } catch(Exception e) {
                thumbCover.setVisibility(View.GONE);
            }

            View divider = holder.divider;
            if (divider != null) {
                // On tablets the divider becomes INVISIBLE, which keeps its space in the layout,
                // rather than GONE.
                if (ActivityUtils.isTablet(context)) {
                    divider.setVisibility(View.INVISIBLE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
            }

            // Entry long press listener
            CompactLongPressListener longPressListener = new CompactLongPressListener(entry);
            // Replaced on every bind, so a reused root never keeps the listener built for an
            // earlier entry.
            holder.root.setOnLongClickListener(longPressListener);

        } else {
            // A null entry is a placeholder; the views are only redrawn and keep whatever the
            // holder last showed until the real entry is bound.
            image.invalidate();
            titleView.invalidate();
            feedTitleView.invalidate();
            dateView.invalidate();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // The type argument is ignored, as there is one row kind. The view is inflated against
        // parent for its layout params but not attached, since the RecyclerView adds it itself.
        View item = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new CompactEntryHolder(item);
    }

    @Override
    public int getItemCount() {
        // Size of the differ's current list, counting placeholders when the paged list uses them;
        // 0 before any list is submitted.
        return differ.getItemCount();
    }

}
