// Stand-in for the RecyclerView ad-wrapper library (an adapter wrapper that puts AdMob ads between
// a RecyclerView adapter's rows), not served by any registry here.
// The wrapper adapter: the source adapter's rows with the ad rows of its placement between them.
// It fetches ads as the source's rows make room for them and redraws when one arrives.
package ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class AdAdapterWrapper<AdT> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int AD_VIEW_TYPE = 0x0ad0ad;

    public final Context context;
    public final AdPlacement placement = new AdPlacement(2, 10, 3);
    public RecyclerView.Adapter adapter;
    protected final List<AdT> fetchedAds = new ArrayList<>();
    private int adsLoading;

    private final RecyclerView.AdapterDataObserver sourceObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            sourceChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            sourceChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            sourceChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            sourceChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            sourceChanged();
        }
    };

    protected AdAdapterWrapper(Context context) {
        this.context = context;
    }

    /** Wraps the source adapter. */
    public void setAdapter(RecyclerView.Adapter source) {
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(sourceObserver);
        }
        adapter = source;
        source.registerAdapterDataObserver(sourceObserver);
        sourceChanged();
    }

    public int fetchedAdsCount() {
        return fetchedAds.size();
    }

    /** Destroys the fetched ads; new ones are fetched as the source changes. */
    public void destroyAds() {
        for (AdT ad : fetchedAds) {
            destroyAd(ad);
        }
        fetchedAds.clear();
        notifyDataSetChanged();
    }

    protected abstract void fetchAd();

    protected abstract void destroyAd(AdT ad);

    protected abstract ViewGroup createAdWrapper(ViewGroup parent);

    protected abstract void bindAd(ViewGroup wrapper, AdT ad);

    protected void recycleAdWrapper(ViewGroup wrapper) {
        wrapper.removeAllViews();
    }

    /** Called by a subclass when an ad has arrived (ad != null) or failed to (ad == null). */
    protected void adFetched(AdT ad) {
        adsLoading = Math.max(0, adsLoading - 1);
        if (ad != null) {
            fetchedAds.add(ad);
            notifyDataSetChanged();
        }
    }

    private void sourceChanged() {
        int wanted = adapter == null ? 0 : placement.adSlots(adapter.getItemCount());
        for (int i = fetchedAds.size() + adsLoading; i < wanted; i++) {
            adsLoading++;
            fetchAd();
        }
        notifyDataSetChanged();
    }

    private int sourceCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        int sourceCount = sourceCount();
        return sourceCount + placement.adsShown(fetchedAds.size(), sourceCount);
    }

    @Override
    public int getItemViewType(int position) {
        int dataPosition = placement.toDataPosition(position, fetchedAds.size(), sourceCount());
        return dataPosition < 0 ? AD_VIEW_TYPE : adapter.getItemViewType(dataPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AD_VIEW_TYPE) {
            return new AdViewHolder(createAdWrapper(parent));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdViewHolder) {
            int index = placement.adIndex(position);
            ViewGroup wrapper = (ViewGroup) holder.itemView;
            recycleAdWrapper(wrapper);
            bindAd(wrapper, fetchedAds.get(index));
            return;
        }
        adapter.onBindViewHolder(holder, placement.toDataPosition(position, fetchedAds.size(), sourceCount()));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof AdViewHolder) {
            recycleAdWrapper((ViewGroup) holder.itemView);
        } else {
            adapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof AdViewHolder)) {
            adapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof AdViewHolder)) {
            adapter.onViewDetachedFromWindow(holder);
        }
    }

    protected static FrameLayout newFrame(Context context) {
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return frame;
    }

    protected static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    static final class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View itemView) {
            super(itemView);
        }
    }
}
