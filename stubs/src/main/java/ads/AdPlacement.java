// Stand-in for the RecyclerView ad-wrapper library (an adapter wrapper that puts AdMob ads between
// a RecyclerView adapter's rows), not served by any registry here.
// Where the ad rows go: the first after firstAdIndex data rows, then one after every
// dataBetweenAds further data rows, at most adsLimit of them, and only as many as ads have been
// fetched. Ad k (from 0) is at adapter position firstAdIndex + k * (dataBetweenAds + 1) and
// needs firstAdIndex + k * dataBetweenAds data rows before it.
package ads;

public class AdPlacement {
    public int firstAdIndex;
    public int dataBetweenAds;
    public int adsLimit;

    public AdPlacement(int firstAdIndex, int dataBetweenAds, int adsLimit) {
        this.firstAdIndex = firstAdIndex;
        this.dataBetweenAds = dataBetweenAds;
        this.adsLimit = adsLimit;
    }

    /** How many ad rows may be shown among sourceItemCount data rows, all ads being there. */
    public int adSlots(int sourceItemCount) {
        if (sourceItemCount < firstAdIndex || adsLimit <= 0) {
            return 0;
        }
        if (dataBetweenAds <= 0) {
            return adsLimit;
        }
        return Math.min(adsLimit, (sourceItemCount - firstAdIndex) / dataBetweenAds + 1);
    }

    /** How many ad rows are shown. */
    public int adsShown(int fetchedAdsCount, int sourceItemCount) {
        return Math.max(0, Math.min(fetchedAdsCount, adSlots(sourceItemCount)));
    }

    /** The index of the ad at an adapter position, or -1 if no ad row can be there. */
    public int adIndex(int adapterPosition) {
        int offset = adapterPosition - firstAdIndex;
        if (offset < 0 || offset % (dataBetweenAds + 1) != 0) {
            return -1;
        }
        int index = offset / (dataBetweenAds + 1);
        return index < adsLimit ? index : -1;
    }

    /** Whether the row at an adapter position is an ad. */
    public boolean isAdPosition(int adapterPosition, int fetchedAdsCount, int sourceItemCount) {
        int index = adIndex(adapterPosition);
        return index >= 0 && index < adsShown(fetchedAdsCount, sourceItemCount);
    }

    /** The adapter position of a data row. */
    public int toAdapterPosition(int dataPosition, int fetchedAdsCount) {
        int adsBefore = 0;
        int limit = Math.min(fetchedAdsCount, adsLimit);
        while (adsBefore < limit && firstAdIndex + adsBefore * dataBetweenAds <= dataPosition) {
            adsBefore++;
        }
        return dataPosition + adsBefore;
    }

    /** The data position of an adapter row; -1 for an ad row. */
    public int toDataPosition(int adapterPosition, int fetchedAdsCount, int sourceItemCount) {
        int shown = adsShown(fetchedAdsCount, sourceItemCount);
        int adsBefore = 0;
        while (adsBefore < shown) {
            int adPosition = firstAdIndex + adsBefore * (dataBetweenAds + 1);
            if (adPosition == adapterPosition) {
                return -1;
            }
            if (adPosition > adapterPosition) {
                break;
            }
            adsBefore++;
        }
        return adapterPosition - adsBefore;
    }
}
