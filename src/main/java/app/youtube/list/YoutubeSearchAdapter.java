/*
 * Binds paged YouTube search results (SearchResultItem) into the list_item_youtube layout, using
 * the same row-building steps as the video list adapter. The differ holds the current paged list,
 * and DIFF_CALLBACK matches rows by videoId. A tap stores the open-video bundle on a
 * YoutubeSearchFragment, then checks whether the interstitial from the network named in remote
 * config is ready. If it is, the activity shows it; otherwise the video launches directly. A
 * long-press opens a share dialog for the result's youtu.be link.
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
import com.facebook.ads.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;

import config.RemoteConfig;

import app.dialogs.ShareDialogFragment;

import feed.reader.app.ui.activities.youtube.YoutubeSearchActivity;

import app.ui.mav.YoutubeSearchFragment;

import media.SearchResultItem;

import org.jsoup.Jsoup;

import app.ads.ActivityUtils;
import app.ads.TextUtilsKt;

public final class YoutubeSearchAdapter
    extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final DiffUtil.ItemCallback<SearchResultItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<SearchResultItem>() {
        @Override
        public final boolean areContentsTheSame(SearchResultItem oldItem, SearchResultItem newItem) {
            return oldItem.uid == newItem.uid; // rows are never updated: new data is a new row
        }

        @Override
        public final boolean areItemsTheSame(SearchResultItem oldItem, SearchResultItem newItem) {
            // Two results are the same row when their videoId strings are equal, so the same video
            // keeps its row across list updates even if the uid differs.
            return oldItem.videoId.equals(newItem.videoId);
        }
    };

    /**
     * Passing this lets the differ send change notifications to this adapter once each submitted
     * paged list has been diffed in the background.
     */
    public final AsyncPagedListDiffer<SearchResultItem> differ = new AsyncPagedListDiffer<SearchResultItem>(this, DIFF_CALLBACK);

    public final Context context;
    public final SearchClickListener listener;
    /**
     * Starts as true, hiding the channel view. It is only applied to results with a non-empty
     * channelTitle.
     */
    public boolean hideChannel = true;

    public YoutubeSearchAdapter(Context context, SearchClickListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A null item is a paging placeholder not yet loaded. The lookup also asks the paging
        // library to load around this position.
        SearchResultItem item = differ.getItem(position);
        SearchViewHolder holder = (SearchViewHolder) viewHolder;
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
                // An empty title becomes the platform "untitled" string without angle brackets.
                // Other titles are parsed by Jsoup as HTML, and only their text is kept, so
                // entities like "&quot;" turn into quote marks. If parsing fails, the raw title is
                // shown.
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
                // The channel text is set even while hidden, so flipping hideChannel needs only a
                // rebind.
                channelView.setVisibility(hideChannel ? View.GONE : View.VISIBLE);
                channelView.setText(item.channelTitle);
            }
            // extract published
            String published = item.publishedAt;
            try {
                // A non-zero publishedTime in milliseconds is shown as an abbreviated span
                // relative to now, for example "5 min. ago". With zero, formatDateText works on
                // the publishedAt string. An empty result keeps publishedAt unchanged.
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
            catch (Exception e) {
                // A failed date format is logged, and published keeps the raw publishedAt value.
                e.printStackTrace();
            }
            
            // extract metadata (relative time span)
            String metadata = item.viewCount;
            // viewCount takes priority. The date and channel are combined only when it is empty.
            // For example, "1 week ago" plus channel "Sports" gives "1 week ago · Sports", and an
            // empty date leaves just "Sports".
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

            // The metadata view is hidden when there is nothing to show, so no empty line takes
            // space in the row.
            if (!TextUtils.isEmpty(metadata)) {
                metadataView.setText(metadata);
                metadataView.setVisibility(View.VISIBLE);
            }
            else {
                metadataView.setVisibility(View.GONE);
            }

            // duration
            if (!TextUtils.isEmpty(item.duration)) {
                // The duration text is shown only when present; otherwise the view is removed from
                // layout.
                duration.setText(item.duration);
                duration.setVisibility(View.VISIBLE);
            }
            else {
                duration.setVisibility(View.GONE);
            }
            // Play button visibility follows the remote flag, which is read again on each bind.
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
                // photo cannot be empty here, because an empty thumbnailUrl is swapped for the
                // fixed URL above. The same value is used for width and height, so centerCrop
                // gives a square. Load errors are ignored.
                int width = ActivityUtils.getThumbnailSize(context);
                Glide.with(context)
                    .load(photo)
                    .override(width, width)
                    .centerCrop()
                    .into(thumbnail);
            }
            catch (Exception ignored) {
            }
        }
        else {
            // For a placeholder, the views are only redrawn and keep their existing content until
            // real data arrives.
            thumbnail.invalidate();
            playButton.invalidate();
            duration.invalidate();
            titleView.invalidate();
            channelView.invalidate();
            metadataView.invalidate();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The second parameter is RecyclerView's viewType. Every result uses the same layout, so
        // it is not used.
        return new SearchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_youtube, parent, false));
    }

    @Override
    public final int getItemCount() {
        // The size of the paged list, placeholders included.
        return differ.getItemCount();
    }

    /**
     * Caches the row's views once and handles both taps and long-press menus for the row.
     */
    public final class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

        public final TextView titleView, channelView, metadataView, duration;
        public final ImageView thumbnail, playButton;

        public SearchViewHolder(final View view) {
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
            if (listener != null) {
                // Unlike the video list, the item comes straight from this adapter's differ at the
                // holder's absolute position.
                SearchResultItem item = differ.getItem(getAbsoluteAdapterPosition());
                if (item != null) {
                    YoutubeSearchFragment fragment = (YoutubeSearchFragment) listener;
                    Bundle bundle = new Bundle();
                    bundle.putString("title", item.title);
                    bundle.putString("videoId", item.videoId);
                    bundle.putString("channelId", item.channelId);
                    // adReady stays false unless the chosen network reports a ready interstitial.
                    boolean adReady = false;
                    bundle.putBoolean("is_live", item.isLive == 1);
                    // The bundle is stored on the fragment before the ad check, and the
                    // direct-launch branch reads it back from pendingArgs.
                    fragment.pendingArgs = bundle;
                    YoutubeSearchActivity activity = (YoutubeSearchActivity) fragment.requireActivity();
                    // the ad network is chosen by remote config
                    String network = RemoteConfig.getInstance().getString("default_interstitial_ads_youtube_search");
                    // The remote config string picks the network. Any value other than
                    // "ironSource", "admob" or "facebook" leaves adReady false and launches the
                    // video directly.
                    switch (network) {
                        case "ironSource":
                            // For this network, readiness comes from the SDK's static check, not
                            // from an object held by the activity.
                            adReady = IronSource.isInterstitialReady();
                            break;
                        case "admob":
                            // For AdMob, the activity's ad object being non-null counts as ready;
                            // it is not checked further.
                            if (activity.adMobInterstitial != null) {
                                adReady = true;
                            }
                            break;
                        case "facebook": {
                            InterstitialAd ad = activity.facebookInterstitial;
                            // A Facebook ad counts as ready only when it exists and reports that
                            // it is loaded.
                            if (ad != null && ad.isAdLoaded()) {
                                adReady = true;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    // When an ad is ready, the activity shows it and the video is not launched
                    // here. Otherwise the video launches at once with the stored bundle.
                    if (adReady) {
                        ((YoutubeSearchActivity) fragment.requireActivity()).showInterstitial();
                    }
                    else {
                        fragment.launchYoutubeVideo(fragment.pendingArgs);
                    }
                }
            }
        }

        @Override
        public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
            // No entries are added to the context menu. A long-press on a loaded result opens a
            // share dialog instead.
            if (listener != null) {
                SearchResultItem item = differ.getItem(getAbsoluteAdapterPosition());
                if (item != null) {
                    YoutubeSearchFragment fragment = (YoutubeSearchFragment) listener;
                    String url = String.format("https://youtu.be/%s", item.videoId);
                    Bundle bundle = ActivityUtils.buildShareBundle(null, item.title, url, item.thumbnailUrl, url, fragment.getString(R.string.scheme_youtube));
                    bundle.putString("videoId", item.videoId);
                    bundle.putBoolean("show_report_button", false);
                    ShareDialogFragment dialog = ShareDialogFragment.newInstance(bundle);
                    dialog.show(fragment.getParentFragmentManager(), dialog.getTag());
                }
            }
        }
    }

    /**
     * Has no methods. The object passed in is cast to YoutubeSearchFragment when a result is
     * tapped or long-pressed.
     */
    public interface SearchClickListener {
    }
}
