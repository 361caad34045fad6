/*
 * Bottom sheet with a set of share buttons for a post. onCreate picks a light or dark sheet style
 * and copies the share values out of the argument bundle. onCreateView shows or hides the
 * download, report and Twitter/Telegram rows, and wires each button to a listener that receives
 * this fragment. Link sharing goes through shareDynamicLink, which builds a long link URL from a
 * bundle and remote config values, asks Firebase Dynamic Links for a short link, and hands the
 * outcome to ShareCompleteListener. shareContent refreshes shareSubject and shareBody before doing
 * the same.
 */
package app.dialogs;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app.brazilnoticias.R;
import com.google.android.gms.internal.ads.AppThemes;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.ads.ActivityUtils;
import app.ads.RemoteConfigLoader;

import app.ui.listeners.VpnExitListener;
import app.ui.listeners.RootExitListener;

import model.ShareTarget;

import config.RemoteConfig;

import org.jsoup.Jsoup;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

public class ShareDialogFragment extends BottomSheetDialogFragment {

    /**
     * These fields are filled in onCreate from the arguments; shareContent later overwrites
     * shareSubject and shareBody with values from whatever bundle it is given.
     */
    public boolean showReportButton;
    public String postId;
    public String shareSubject;
    public String shareBody;
    public String videoId;
    public Bundle shareBundle;

    /**
     * The bundle passed here is read back in onCreate, so its keys must match the ones used there:
     * post_id, shareSubject, shareBody, videoId and show_report_button.
     */
    public static ShareDialogFragment newInstance(Bundle args) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sheet style is set before the dialog is created, so a theme change only shows up on
        // a newly created fragment.
        final boolean darkMode = !ActivityUtils.isLightTheme(requireActivity());
        final int theme = darkMode
                ? R.style.BottomSheetDialogTheme_Dark
                : R.style.BottomSheetDialogTheme_Light;
        setStyle(STYLE_NORMAL, theme);

        // Get arguments
        shareBundle = requireArguments();
        // Only postId may end up null; the other strings default to "", so the isEmpty and
        // contains checks in onCreateView can run on videoId without a null check.
        postId = requireArguments().getString("post_id", null);
        shareSubject = requireArguments().getString("shareSubject", "");
        shareBody = requireArguments().getString("shareBody", "");
        videoId = requireArguments().getString("videoId", "");
        // When the key is absent the report row is allowed, and it is still shown only if a
        // contact email exists.
        showReportButton = requireArguments().getBoolean("show_report_button", true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_layout, container, false);

        FrameLayout buttonShareWhatsApp = view.findViewById(R.id.share_whatsapp);
        FrameLayout buttonShareFacebook = view.findViewById(R.id.share_facebook);

        LinearLayout linearLayoutTelegram = view.findViewById(R.id.telegramContainer);
        FrameLayout buttonShareTelegram = view.findViewById(R.id.share_telegram);

        LinearLayout linearLayoutTwitter = view.findViewById(R.id.twitterContainer);
        FrameLayout buttonShareTwitter = view.findViewById(R.id.share_twitter);

        FrameLayout buttonShareMessage = view.findViewById(R.id.share_message);
        LinearLayout linearLayoutVideoDownloadContainer = view.findViewById(R.id.downloadContainer);
        FrameLayout buttonShareDownloadLink = view.findViewById(R.id.download_btn);
        FrameLayout buttonCopyLink = view.findViewById(R.id.copy_link);
        LinearLayout linearLayoutReportContainer = view.findViewById(R.id.reportContainer);
        FrameLayout buttonShareReport = view.findViewById(R.id.report);
        FrameLayout buttonShareMore = view.findViewById(R.id.social_more);

        final String pakuaURL = RemoteConfig.getInstance()
                .getString("api_youtube_pakua_url");
        // All four conditions must hold. For example, a URL containing %s with videoId "abc" shows
        // the download row, while videoId "" or "abc_live_stream" hides it.
        final boolean isPakuaEnabled = !TextUtils.isEmpty(pakuaURL)
                && pakuaURL.contains("%s")
                && !TextUtils.isEmpty(videoId)
                && !videoId.contains("live_stream");

        // Show or hide video download button container
        linearLayoutVideoDownloadContainer.setVisibility(isPakuaEnabled ? View.VISIBLE : View.GONE);

        final String contactEmail = RemoteConfigLoader.getContactEmail();
        // Show or hide report button
        final boolean isEmailAvailable = showReportButton
                && !TextUtils.isEmpty(contactEmail);
        linearLayoutReportContainer.setVisibility(isEmailAvailable ? View.VISIBLE : View.GONE);

        // Share on whatsApp
        buttonShareWhatsApp.setOnClickListener(new VpnExitListener(1, this));
        // Share on facebook
        buttonShareFacebook.setOnClickListener(new RootExitListener(2, this));
        // Share on telegram
        buttonShareTelegram.setOnClickListener(new TelegramShareClickListener(this));
        // Share on twitter
        buttonShareTwitter.setOnClickListener(new TwitterShareClickListener(this));

        // Management to allow sharing via telegram if the twitter package is invisible to the system.
        if (linearLayoutTwitter.getVisibility() == View.VISIBLE
                && !ActivityUtils.isAppInstalled(requireActivity(), ShareTarget.TWITTER.packageName)
                && ActivityUtils.isAppInstalled(requireActivity(), ShareTarget.TELEGRAM.packageName)) {
            // Hide twitter button, show telegram button
            linearLayoutTwitter.setVisibility(View.GONE);
            // The swap only happens when the Twitter row is visible, Twitter is not installed and
            // Telegram is installed; in every other case both rows keep their layout visibility.
            linearLayoutTelegram.setVisibility(View.VISIBLE);
        }

        // Share by message
        buttonShareMessage.setOnClickListener(view1 -> {
            // This passes the stored shareBundle straight to shareDynamicLink, so unlike
            // shareContent it does not refresh shareSubject or shareBody.
            shareDynamicLink(requireActivity(), shareBundle, ShareTarget.MESSAGE);
            // getDialog can be null, for example once the fragment has lost its dialog, so it is
            // checked before dismissing.
            if (getDialog() != null) {
                getDialog().dismiss();
            }
        });
        // Share by download link
        buttonShareDownloadLink.setOnClickListener(
                new DynamicLinkClickListener(
                        this, isPakuaEnabled, pakuaURL));
        // Share by copy link
        buttonCopyLink.setOnClickListener(new CopyShareClickListener(this));

        // Share by report
        buttonShareReport.setOnClickListener(new ReportShareClickListener(this));

        // Share from other apps [android]
        buttonShareMore.setOnClickListener(new AndroidShareClickListener(this));

        return view;
    }

    /**
     * The fields are updated before the link is built, so code that reads shareSubject or
     * shareBody afterwards sees this bundle's values and not the original arguments.
     */
    public final void shareContent(Activity activity, Bundle bundle, ShareTarget shareTarget) {
        // Setup the share data
        this.shareSubject = bundle.getString("shareSubject", "");
        this.shareBody = bundle.getString("shareBody", "");

        // Share via dynamic link
        shareDynamicLink(activity, bundle, shareTarget);
    }

    public final void shareDynamicLink(Activity activity, Bundle bundle,
                                       ShareTarget shareTarget) {
        String subject = bundle.getString("shareSubject", "");
        String body = bundle.getString("shareBody", "");
        String imageUrl = bundle.getString("shareImage", "");
        String customUri = bundle.getString("shareCustomUri", "");
        String customScheme = bundle.getString("shareCustomScheme", "");

        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .authority(RemoteConfig.getInstance()
                        .getString("app_dynamic_link_domain"))
                .path("/")
                .appendQueryParameter("link", body);
        // Subject and image are added only as a pair. The subject is reduced to its plain text
        // first, so "<b>Hi</b>" becomes "Hi"; if parsing throws, the raw subject is kept.
        if (!TextUtils.isEmpty(subject) && !TextUtils.isEmpty(imageUrl)) {
            try {
                subject = Jsoup
                        .parse(subject, "")
                        .text();
            } catch (Exception ignore) {
            }
            builder.appendQueryParameter("st", subject);
            builder.appendQueryParameter("si", imageUrl);
        }
        if (!TextUtils.isEmpty(customUri)
                && !TextUtils.isEmpty(customScheme)) {
            customScheme = AppThemes.concat(customScheme, ":", customUri.startsWith("https://")
                    ? "//https:" : "//http:");
            Uri fallebackUri = Uri.parse(customUri);
            final String afl = RemoteConfig.getInstance()
                    .getString("app_dynamic_link_afl");
            builder.appendQueryParameter(TextUtils.isEmpty(afl.trim())
                            ? "al" : afl,
                    new StringBuilder(customScheme)
                            .append(fallebackUri.getEncodedSchemeSpecificPart())
                            .toString());
        }
        builder.appendQueryParameter("apn", "com.app.brazilnoticias");
        builder.appendQueryParameter("amv", Integer.toString(5));

        Uri uri = builder.build();
        FirebaseDynamicLinks dynamicLinkBuilder;
        // The shared FirebaseDynamicLinks instance is fetched while holding the class lock.
        synchronized (FirebaseDynamicLinks.class) {
            dynamicLinkBuilder = FirebaseDynamicLinks.getInstance();
        }
        DynamicLink.Builder link = dynamicLinkBuilder.createDynamicLink();
        link.setLongLink(uri);

        // Shortening runs asynchronously. Both listeners are tied to the activity, so they are
        // dropped if it stops. The failure listener does nothing, and ShareCompleteListener
        // receives the task on success and on failure, together with the long uri.
        link.buildShortDynamicLink()
                .addOnFailureListener(activity, e -> { })
                .addOnCompleteListener(activity, new ShareCompleteListener(
                        this, uri, shareTarget, activity
                ));
    }
}
