/*
 * Reports native ad load, click and error events to Prefs. When its own ad loads, it builds the
 * ad's view and places it in nativeAdPlaceholder inside parentView. The load path first runs
 * through early exits: a different ad, a destroyed or finishing activity, a failed inflation, or
 * an ad that is no longer loaded or has been invalidated. After those it inflates
 * native_ad_facebook, adds the AdChoices options, fills the text, registers clickable views and
 * tags components. Finally it swaps the layout into the placeholder.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.brazilnoticias.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports native ad events to {@link Prefs} and shows the loaded ad
 * in the native ad placeholder.
 * */
public final class  NativeFacebookAdListener implements NativeAdListener {
    public final Activity activity;
    public final NativeAd nativeAd;
    public final View parentView;

    /**
     * The caller passes the same NativeAd it loads with this listener. onAdLoaded compares by
     * reference and ignores any other ad.
     */
    public NativeFacebookAdListener(
        androidx.fragment.app.FragmentActivity activity,
        View parentView,
        NativeAd nativeAd
    ) {
        this.activity = activity;
        this.nativeAd = nativeAd;
        this.parentView = parentView;
    }

    @Override public void onMediaDownloaded(Ad ad) { }
    @Override public void onError(Ad ad, AdError adError) {
        Prefs.triggerNativeAdFailed(activity);
    }
    @Override public void onAdClicked(Ad ad) {
        Prefs.triggerNativeAdClicked(activity);
    }
    @Override public void onLoggingImpression(Ad ad) { }

    @Override
    public void onAdLoaded(Ad ad) {
        // The load is reported before any check, so Prefs hears of it even when the ad is then
        // discarded or not shown.
        Prefs.triggerNativeAdLoaded(activity);

        // Only handle the ad this listener was created for
        if (nativeAd == null || nativeAd != ad) {
            return;
        }

        // Inflate Native Ad into Container
        if (activity.isDestroyed() || activity.isFinishing()) {
            // With no live activity to show it in, the ad is destroyed instead of being inflated
            // into a window that is going away.
            nativeAd.destroy();
            return;
        }

        // Inflated with a null parent, so the layout params on the root of native_ad_facebook do
        // not apply until it is added to the placeholder.
        NativeAdLayout nativeAdLayout = (NativeAdLayout) activity
            .getLayoutInflater()
            .inflate(R.layout.native_ad_facebook, null);

        if (nativeAdLayout == null) {
            return;
        }

        LinearLayout adChoicesContainer = nativeAdLayout.findViewById(R.id.ad_choices_container);
        // Drops any earlier view registration of this ad before it is registered again with the
        // new layout below.
        nativeAd.unregisterView();

        // Add the AdOptionsView
        if (!nativeAd.isAdLoaded() || nativeAd.isAdInvalidated()) {
            return;
        }

        if (adChoicesContainer != null) {
            // The AdChoices view is added at index 0 of an emptied container, so it ends up as the
            // only child.
            AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
        }

        // Create native UI using the ad metadata.
        com.facebook.ads.MediaView nativeAdMedia = nativeAdLayout.findViewById(R.id.native_ad_media);
        com.facebook.ads.MediaView nativeAdIcon = nativeAdLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdLayout.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = nativeAdLayout.findViewById(R.id.native_ad_body);
        TextView nativeAdSocialContext = nativeAdLayout.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = nativeAdLayout.findViewById(R.id.native_ad_call_to_action);
        Context applicationContext = nativeAdLayout.getContext();

        // Set the listeners
        nativeAdMedia.setListener(new NativeAdFullscreenListener(applicationContext));

        // Set the Text.
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // hasCallToAction decides visibility. INVISIBLE keeps the button's space, so the layout
        // does not shift when there is no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction()
            ? View.VISIBLE
            : View.INVISIBLE);
        // The title view shows the advertiser name.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());

        // Register the icon, media and call-to-action views for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Icon, media and button are the only clickable views; title, body and social context do
        // not open the ad.
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);
        // Ties the layout, media view and icon view to the ad. This follows the unregisterView
        // call above, so the ad stays bound to one layout only.
        nativeAd.registerViewForInteraction(
            nativeAdLayout,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        );

        // Tag the native components
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        // Tags tell the SDK which view shows which asset.
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);

        // Add the Ad view into the ad container.
        RelativeLayout nativeAdPlaceholder = parentView.findViewById(R.id.nativeAdPlaceholder);
        // Replacing every child means a later load swaps out the previous ad instead of stacking
        // views.
        nativeAdPlaceholder.removeAllViews();
        nativeAdPlaceholder.addView(nativeAdLayout);
    }
}
