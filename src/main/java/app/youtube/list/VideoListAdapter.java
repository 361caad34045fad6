/*
 * Binds a paged list of VideoItem rows into the list_item_youtube layout and routes taps and
 * long-presses back to a MavListFragment. The differ holds the current paged list and uses
 * DIFF_CALLBACK to turn list changes into adapter notifications. onBindViewHolder builds each
 * row's title, metadata line, duration, play button and square thumbnail. VideoViewHolder looks up
 * the tapped item through the fragment, then either opens the video or shows a share dialog. On a
 * tap, the fragment's pendingBundle is the state shared with the rest of the flow.
 */
package app.youtube.list;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.paging.AsyncPagedListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.app.brazilnoticias.R;
import com.bumptech.glide.Glide;

import config.RemoteConfig;

import app.dialogs.ShareDialogFragment;

import feed.reader.app.ui.activities.MainActivity;

import app.ui.mav.MavListFragment;

import media.VideoItem;

import org.jsoup.Jsoup;

import app.ads.ActivityUtils;
import app.ads.TextUtilsKt;

public final class VideoListAdapter
    extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows count as the same item when their uid matches. They count as unchanged when the uid and
     * publishedTime both match, so a new title alone does not cause a rebind.
     */
    public static final DiffUtil.ItemCallback<VideoItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<VideoItem>() {
        @Override
        public final boolean areContentsTheSame(VideoItem oldItem, VideoItem newItem) {
            return (oldItem.uid == newItem.uid) && (oldItem.publishedTime == newItem.publishedTime);
        }

        @Override
        public final boolean areItemsTheSame(VideoItem oldItem, VideoItem newItem) {
            return oldItem.uid == newItem.uid;
        }
    };

    /**
     * Passing this lets the differ send insert, remove and change notifications straight to this
     * adapter after each submitted list is diffed off the main thread.
     */
    public final AsyncPagedListDiffer<VideoItem> differ = new AsyncPagedListDiffer<VideoItem>(this, DIFF_CALLBACK);

    public final Context context;
    public final VideoClickListener listener;
    /**
     * Starts as true, so the separate channel view is hidden. The flag is only applied to rows
     * whose channelTitle is non-empty.
     */
    public boolean hideChannel = true;

    public VideoListAdapter(Context context, VideoClickListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    /**
     * Uses the item's uid as the row id. A position with no loaded item yet (a paging placeholder)
     * gets NO_ID. RecyclerView only relies on these ids when stable ids are enabled.
     */
    @Override
    public final long getItemId(int position) {
        VideoItem item = differ.getItem(position);
        return item != null ? item.uid : RecyclerView.NO_ID;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // getItem can return null for a placeholder that has not loaded yet, and the paging
        // library also uses the call to trigger loading near this position.
        VideoItem item = differ.getItem(position);
        VideoViewHolder holder = (VideoViewHolder) viewHolder;
        TextView metadataView = holder.metadataView;
        TextView channelView = holder.channelView;
        TextView titleView = holder.titleView;
        TextView duration = holder.duration;
        ImageView playButton = holder.playButton;
        ImageView thumbnail = holder.thumbnail;

        if (item != null) {
            // text
            String title = item.title;
            try {
                // An empty title falls back to the platform "untitled" string with its angle
                // brackets removed. Otherwise Jsoup parses the title as HTML and keeps only the
                // text, so "Tom &amp; Jerry" is shown as "Tom & Jerry". If parsing throws, the raw
                // title is shown.
                if (TextUtils.isEmpty(title)) {
                    title = context.getString(android.R.string.untitled);
                    title = title.replace("<", "");
                    title = title.replace(">", "");
                    titleView.setText(title);
                }
                else {
                    titleView.setText(Jsoup.parse(title, "").text());
                }
            }
            catch (Exception e) {
                titleView.setText(title);
            }
            // extract channel
            if (!TextUtils.isEmpty(item.channelTitle)) {
                // The channel text is set even when the view is hidden; hideChannel alone decides
                // whether it is visible.
                channelView.setVisibility(hideChannel ? View.GONE : View.VISIBLE);
                channelView.setText(item.channelTitle);
            }
            // extract published
            String published = item.publishedAt;
            try {
                // A non-zero publishedTime in epoch milliseconds becomes an abbreviated span
                // relative to now, such as "2 hr. ago". With zero, the publishedAt string is
                // passed to formatDateText. Either result replaces publishedAt only when it is
                // non-empty. On an exception, the raw publishedAt value stays.
                if (item.publishedTime != 0) {
                    CharSequence timeSpan = DateUtils.getRelativeTimeSpanString(item.publishedTime, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL);
                    if (!TextUtils.isEmpty(timeSpan)) {
                        published = timeSpan.toString();
                    }
                }
                else {
                    String relativeTime = TextUtilsKt.formatDateText(published);
                    if (!TextUtils.isEmpty(relativeTime)) {
                        published = relativeTime;
                    }
                }
            }
            catch (Exception ignored) {
            }
            
            // extract metadata (relative time span)
            String metadata = item.viewCount;
            // A non-empty viewCount is used on its own. Only when it is empty is the line built
            // from the date and channel. For example, "3 days ago" and channel "News" give "3 days
            // ago · News". With no date, the line is just "News".
            if (TextUtils.isEmpty(metadata)) {
                metadata = published;
                // format category/source name
                if (!TextUtils.isEmpty(item.channelTitle)) {
                    if (!TextUtils.isEmpty(metadata)) {
                        metadata += String.format(" · %s", item.channelTitle);
                    }
                    else {
                        metadata = item.channelTitle;
                    }
                }
            }

            // An empty metadata line is hidden so the row shows no blank text line.
            if (!TextUtils.isEmpty(metadata)) {
                metadataView.setText(metadata);
                metadataView.setVisibility(View.VISIBLE);
            }
            else {
                metadataView.setVisibility(View.GONE);
            }

            // duration
            if (!TextUtils.isEmpty(item.duration)) {
                duration.setText(item.duration);
                duration.setVisibility(View.VISIBLE);
            }
            else {
                duration.setVisibility(View.GONE);
            }
            // The remote flag is read on every bind, so a changed value shows on rows as they are
            // next bound.
            if (!RemoteConfig.getInstance().getBoolean("is_show_play_button_youtube")) {
                playButton.setVisibility(View.GONE);
            }
            else {
                playButton.setVisibility(View.VISIBLE);
            }

            // photo
            String photo = !TextUtils.isEmpty(item.thumbnailUrl) ? item.thumbnailUrl : "https://dummy.lM9OSQ9ttBQ.w3bs1t3/file-f4k3.jpg";

            // load thumbnail
            try {
                // photo is never empty: an empty thumbnailUrl is replaced by the fixed URL above.
                // The single size is used for both sides, so centerCrop gives a square image. Any
                // exception from Glide setup is swallowed, and the row keeps its text.
                int width = ActivityUtils.getThumbnailSize(context);
                Glide.with(context)
                    .load(photo)
                    .override(width, width)
                    .centerCrop()
                    .into(thumbnail);
            }
            catch (Exception e) {
            }
        }
        else {
            // For a placeholder, nothing is bound. The views are only redrawn and keep their
            // current content until a loaded item is bound here.
            thumbnail.invalidate();
            playButton.invalidate();
            duration.invalidate();
            titleView.invalidate();
            channelView.invalidate();
            metadataView.invalidate();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not used.
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_youtube, parent, false));
    }

    @Override
    public final int getItemCount() {
        // The size of the current paged list, which can include null placeholders that
        // onBindViewHolder handles.
        return differ.getItemCount();
    }

    /**
     * Looks up the row's views once and registers itself for taps and long-press context menus on
     * the whole row.
     */
    public final class VideoViewHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnCreateContextMenuListener {

        public final TextView titleView, channelView, metadataView, duration;
        public final ImageView thumbnail, playButton;

        public VideoViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            playButton = view.findViewById(R.id.play_btn);
            duration = view.findViewById(R.id.duration);
            titleView = view.findViewById(R.id.youtubeVideoTitle);
            channelView = view.findViewById(R.id.channel);
            metadataView = view.findViewById(R.id.metadata);
            view.setOnClickListener(this);
            view.setOnCreateContextMenuListener(this);
        }

        @Override
        public final void onClick(View view) {
            // The listener has to be a MavListFragment, because the cast sits outside the try. The
            // item is looked up in that fragment's adapter at the position returned by
            // adjustedPosition, not in this differ at the raw position. Any exception from that
            // lookup leaves the item null.
            if (listener != null) {
                int position = getAbsoluteAdapterPosition();
                MavListFragment fragment = (MavListFragment) listener;
                VideoItem item = null;
                try {
                    VideoListAdapter adapter = fragment.adapter;
                    int itemPosition = fragment.adjustedPosition(position);
                    item = adapter.differ.getItem(itemPosition);
                }
                catch (Exception e) {
                    // the item stays null and the click is ignored
                }
                if (item != null) {
                    // The extras that open the video: title, videoId, channelId and is_live, which
                    // is true only when isLive equals 1. The bundle is stored on the fragment
                    // before the branch, and the direct path reads it back from there.
                    Bundle bundle = new Bundle();
                    bundle.putString("title", item.title);
                    bundle.putString("videoId", item.videoId);
                    bundle.putString("channelId", item.channelId);
                    bundle.putBoolean("is_live", item.isLive == 1);
                    fragment.pendingBundle = bundle;
                    // When the activity reports an interstitial as ready, it is shown instead of
                    // opening the video here. Otherwise the video opens at once.
                    if (((MainActivity) fragment.requireActivity()).isInterstitialReady()) {
                        ((MainActivity) fragment.requireActivity()).showInterstitial(fragment.requireActivity());
                    }
                    else {
                        fragment.openVideo(fragment.pendingBundle);
                    }
                }
            }
        }

        @Override
        public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            // Uses the same listener cast and adjusted-position lookup as onClick. No entries are
            // added to contextMenu; a long-press opens a ShareDialogFragment instead.
            if (listener != null) {
                int position = getAbsoluteAdapterPosition();
                MavListFragment fragment = (MavListFragment) listener;
                VideoItem item = null;
                try {
                    VideoListAdapter adapter = fragment.adapter;
                    int itemPosition = fragment.adjustedPosition(position);
                    item = adapter.differ.getItem(itemPosition);
                }
                catch (Exception e) {
                    // the item stays null and no menu is shown
                }
                if (item != null) {
                    String url = String.format("https://youtu.be/%s", item.videoId);
                    Bundle bundle = ActivityUtils.buildShareBundle(null, item.title, url, item.thumbnailUrl, url, fragment.getString(R.string.scheme_youtube));
                    bundle.putString("videoId", item.videoId);
                    bundle.putBoolean("show_report_button", false);
                    // The dialog is shown on the fragment's parent FragmentManager, using the
                    // dialog's own tag.
                    ShareDialogFragment dialog = ShareDialogFragment.newInstance(bundle);
                    dialog.show(fragment.getParentFragmentManager(), dialog.getTag());
                }
            }
        }
    }

    /**
     * Has no methods. Implementations are cast to MavListFragment when a row is tapped or
     * long-pressed.
     */
    public interface VideoClickListener {
    }
}
