/*
 * Shows a plain list of related entries, each with a plain-text title, a date text and a
 * thumbnail. The list lives in the public entries field and is indexed directly by adapter
 * position in both binding and clicks. A tap casts the listener to EntryDetailFragment and either
 * opens the entry's link, in an in-app browser or externally, marking it read on a background
 * thread, or starts a new EntryDetailActivity for it and finishes the current activity. An
 * interstitial follows either in-app route.
 */
package feed.entries;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.app.brazilnoticias.R;
import com.bumptech.glide.Glide;

import feed.reader.app.ui.activities.feed.EntryDetailActivity;

import app.ads.ActivityUtils;
import app.ads.RemoteConfigLoader;
import app.ads.TextUtilsKt;
import app.entry.ui.EntryDetailFragment;

import model.EntryInfo;
import model.EntryRecord;
import feed.reader.app.MyApplication;
import org.jsoup.Jsoup;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * RecyclerView adapter which displays the list of related entries.
 */
public final class RelatedEntriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Declares no methods; the holder casts the listener to EntryDetailFragment to reach what it
     * calls.
     */
    public interface RelatedEntryListener {
    }

    public final Context context;
    public final RelatedEntryListener listener;
    /**
     * Assigned from outside; null or empty gives a count of 0. Nothing in this class calls a
     * notify method, so replacing the list needs a separate notify call for the rows to change.
     */
    public List<EntryRecord> entries;

    /**
     * Inner class, so it reads the adapter's listener and entries fields directly.
     */
    public final class RelatedEntryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ConstraintLayout thumbCover;
        public final ImageView image;
        public final TextView titleView;
        public final TextView dateView;

        public RelatedEntryHolder(View itemView) {
            super(itemView);
            thumbCover = itemView.findViewById(R.id.thumb_cover);
            image = itemView.findViewById(R.id.imageView);
            titleView = itemView.findViewById(R.id.titleTextView);
            dateView = itemView.findViewById(R.id.dateTextView);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                if (entries != null) {
                    // Read at tap time and used directly as the index into entries.
                    int position = getAdapterPosition();
                    EntryRecord entry = entries.get(position);

                    EntryDetailFragment fragment = (EntryDetailFragment) listener;
                    if (entry != null) {
                        // Only isOpenInBrowser == 1 opens the link; any other value opens the
                        // detail screen.
                        boolean openInBrowser = entry.isOpenInBrowser == 1;
                        // Read before anything is opened, so the flag passed on reflects readiness
                        // before showActivityInterstitial runs below.
                        boolean isInterstitialLoaded = fragment.isInterstitialReady(fragment.requireActivity());
                        if (openInBrowser) {
                            // Remote config picks the in-app browser, which receives the entry id,
                            // the link, the fragment's streamDataJson and the interstitial flag;
                            // otherwise the link goes to ActivityUtils.openUrl.
                            if (RemoteConfigLoader.isUseCustomWebview()) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("entry_id", entry.id);
                                bundle.putString("b_url", entry.url);
                                bundle.putString("stream_data", fragment.streamDataJson);
                                bundle.putBoolean("is_interstitial_loaded", isInterstitialLoaded);
                                ActivityUtils.openInAppBrowser(fragment.requireActivity(), bundle);
                                fragment.showActivityInterstitial(fragment.requireActivity());
                            } else {
                                ActivityUtils.openUrl(fragment.requireActivity(), entry.url);
                            }

                            // Marking read runs on a new single-thread executor, off the main
                            // thread; shutdown lets the already submitted task finish and then
                            // ends the thread. Only the browser route marks the entry read here.
                            ExecutorService executor = Executors.newSingleThreadExecutor();
                            executor.execute(() -> ((MyApplication) context.getApplicationContext()).getAppComponent()
                                    .markRead(java.util.Collections.singletonList(entry.url)));
                            executor.shutdown();

                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("entry_id", entry.id);
                            bundle.putString("title", entry.title);
                            bundle.putString("thumb_url", entry.thumbUrl);
                            bundle.putString("b_url", entry.url);

                            // is_single_layout is always true and is_go_home is copied from the
                            // fragment; the entry's fields travel in a nested bundle under
                            // "i_bundle".
                            Intent intent = new Intent(fragment.requireContext(), EntryDetailActivity.class);
                            intent.putExtra("is_single_layout", true);
                            intent.putExtra("is_go_home", fragment.isGoHome);
                            intent.putExtra("is_interstitial_loaded", isInterstitialLoaded);
                            intent.putExtra("i_bundle", bundle);
                            fragment.startActivity(intent);
                            fragment.showActivityInterstitial(fragment.requireActivity());
                            // Finishing after the new activity starts means going back from it
                            // does not return to this detail screen.
                            fragment.requireActivity().finish();
                        }
                    }
                }
            }
        }
    }

    public RelatedEntriesAdapter(Context context, RelatedEntryListener listener) {
        this.context = context;
        this.listener = listener;
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // getItemCount returns 0 for a null list, so binding only happens with entries set; the
        // assignment compiles because EntryRecord is an EntryInfo.
        EntryInfo entry = entries.get(position);
        RelatedEntryHolder holder = ((RelatedEntryHolder) viewHolder);
        TextView titleView = holder.titleView;
        TextView dateView = holder.dateView;
        ImageView image = holder.image;

        if (entry != null) {
            ConstraintLayout thumbCover = holder.thumbCover;

            String title = entry.title;
            try {
                // A null or empty title becomes the system "untitled" string without '<' and '>';
                // otherwise Jsoup keeps only the text with entities decoded. On an exception the
                // raw title is shown.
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

            // format date
            String date = entry.date;
            try {
                // Zero means no timestamp, so the stored text is reformatted; otherwise an
                // abbreviated span relative to now is shown. An empty result or any exception
                // keeps entry.date.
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

            int thumbSize;
            try {
                thumbSize = ActivityUtils.getThumbnailSize(context);
                // override with one argument uses thumbSize for both width and height. A fixed URL
                // is loaded when thumbUrl is empty, replacing any earlier request on this
                // ImageView, while the cover is hidden.
                Glide.with(context)
                        .load(!TextUtils.isEmpty(entry.thumbUrl) ? entry.thumbUrl : "https://dummy.lM9OSQ9ttBQ.w3bs1t3/file-f4k3.jpg")
                        .override(thumbSize)
                        .into(image);
                if (TextUtils.isEmpty(entry.thumbUrl)) thumbCover.setVisibility(View.GONE);
                else thumbCover.setVisibility(View.VISIBLE);
            } catch(Exception e) {
                thumbCover.setVisibility(View.GONE);
            }
        } else {
            // A null element only triggers redraws; the views keep what they last showed.
            image.invalidate();
            titleView.invalidate();
            dateView.invalidate();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // Always the related-entry row layout; inflated against parent for layout params but not
        // attached, since the RecyclerView adds it.
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_entry_related, parent, false);
        return new RelatedEntryHolder(item);
    }

    @Override
    public int getItemCount() {
        // Treats a null list the same as an empty one, so getItemCount is 0 in both cases.
        return entries != null && !entries.isEmpty() ? entries.size() : 0;
    }
}
