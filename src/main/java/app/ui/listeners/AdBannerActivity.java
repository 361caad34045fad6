/*
 * Base activity for detail screens that sets up the layout and toolbar, a font-size and share
 * menu, and a bottom banner ad. The remote config value default_banner_ads_entry_detail picks the
 * network: ironSource, admob or facebook, and any other value shows no banner. Subclasses supply
 * the layout through getLayoutResId; a result of zero or less skips content, toolbar and banner
 * setup. Banner views live in public fields so that lifecycle callbacks can reach them. onResume
 * registers the hide-ad listener that onDestroy unregisters. onPause destroys the bottom banner
 * when ironSource is configured, and onRestart loads it again after a remote delay.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.app.brazilnoticias.R;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import java.util.concurrent.TimeUnit;

import app.ads.ActivityUtils;
import app.ads.BannerAds;
import app.ads.Prefs;
import app.ads.RemoteConfigLoader;
import config.RemoteConfig;

public abstract class AdBannerActivity extends BaseActivity
{
    /**
     * Values of getLayoutResId at or below this mean the subclass has no layout.
     */
    private static final int NO_LAYOUT = 0;
    public ActionBar actionBar;

    /**
     * One bottom and one fullscreen holder per network. loadBanner assigns only the bottom ones;
     * this class reads the fullscreen fields only to pause, resume and destroy them.
     */
    public IronSourceBannerLayout bottomIronSourceBanner;
    public IronSourceBannerLayout fullscreenIronSourceBanner;
    public AdView bottomAdmobView;
    public AdView fullscreenAdmobView;
    public com.facebook.ads.AdView bottomFacebookView;
    public com.facebook.ads.AdView fullscreenFacebookView;

    public abstract int getLayoutResId();
    /**
     * Built once in the constructor, so the same instance reaches registerPrefsListener in
     * onResume and unregisterPrefsListener in onDestroy.
     */
    public final TempHideAdChangeListener hideAdListener;

    public AdBannerActivity() {
        super();
        this.hideAdListener = new TempHideAdChangeListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getLayoutResId() > NO_LAYOUT)
        {
            setContentView(getLayoutResId());

            final Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null)
            {
                // A failure to install the toolbar is ignored. getSupportActionBar below then
                // decides whether the home-as-up setup runs.
                try
                {
                    super.setSupportActionBar(toolbar);
                }
                catch (Exception ignored)
                {
                }
            }
            actionBar = getSupportActionBar();

            if (actionBar != null)
            {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
            }
            // Show bottom ad banner
            loadBanner();
        }
    }

    /**
     * Declared final, so every subclass shows the same entry-detail menu.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_entry_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {
        Prefs.unregisterPrefsListener(this, hideAdListener);

        // Both bottom and fullscreen banners of every network are destroyed before super.onDestroy
        // runs the framework teardown.
        destroyBottomBanner();
        destroyFullscreenBanner();

        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.menu_font_size)
        {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // The font size is stored as a string holding a row index, default "2", and that row
            // is preselected in pref_font_size_titles. A non-numeric stored value makes parseInt
            // throw NumberFormatException.
            int fontSize = Integer.parseInt(prefs.getString("entry_detail_font_size", "2"));

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.pref_title_item_font_size);
            final CharSequence[] entries = this.getResources().getStringArray(R.array.pref_font_size_titles);
            // A ClickListener called when the user selects an item from the list
            final FontSizeClickListener clickListener = new FontSizeClickListener(this, fontSize);
            builder.setSingleChoiceItems(entries, fontSize, clickListener);
            final AlertDialog dialog = builder.create();
            dialog.show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        // AdMob views are paused here and resumed in onResume rather than destroyed, so a loaded
        // ad is kept across the pause.
        if (bottomAdmobView != null)
        {
            bottomAdmobView.pause();
        }
        if (fullscreenAdmobView != null)
        {
            fullscreenAdmobView.pause();
        }

        // With ironSource as the bottom network, destroyBottomBanner runs instead. It tears down
        // every non-null bottom view and empties the container; onRestart posts loadBanner again.
        if ("ironSource".equals(RemoteConfig.getInstance().getString("default_banner_ads_entry_detail")))
        {
            destroyBottomBanner();
        }

        super.onPause();
        // IronSource.onPause follows super.onPause, matching IronSource.onResume after
        // super.onResume.
        IronSource.onPause(this);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu)
    {
        // Each item is set up through ActivityUtils.setupMenuItem only if the inflated menu
        // contains it.
        final MenuItem fontSizeItem = menu.findItem(R.id.menu_font_size);
        if (fontSizeItem != null)
        {
            ActivityUtils.setupMenuItem(this, fontSizeItem);
        }
        final MenuItem shareMenuItem = menu.findItem(R.id.menu_share);
        if (shareMenuItem != null)
        {
            ActivityUtils.setupMenuItem(this, shareMenuItem);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Prefs.registerPrefsListener(this, hideAdListener);

        if (bottomAdmobView != null)
        {
            bottomAdmobView.resume();
        }
        if (fullscreenAdmobView != null)
        {
            fullscreenAdmobView.resume();
        }
        IronSource.onResume(this);
    }

    @Override
    public void onRestart()
    {
        super.onRestart();

        // Run the task after the configured banner delay
        final long millis = RemoteConfigLoader.getOnShowBannerDelayMillis();
        // Handler() binds to the looper of the calling thread, and onRestart runs on the main
        // thread, so loadBanner runs there. The remote delay is already in milliseconds, so
        // toMillis returns it unchanged.
        final Handler handler = new Handler();
        final Runnable r = this::loadBanner;
        handler.postDelayed(r, TimeUnit.MILLISECONDS.toMillis(millis));
    }

    /**
     * Creates and shows the bottom banner for the configured network, unless Prefs reports a
     * subscription. For each network, a per-screen id key such as admob_banner_id_entry_detail
     * wins. A blank or whitespace-only value falls back to the RemoteConfigLoader default id. Each
     * call creates a fresh view and stores it in the matching bottom field.
     */
    public final void loadBanner()
    {
        if (Prefs.hasSubscription(this))
        {
            return;
        }

        switch (RemoteConfig.getInstance().getString("default_banner_ads_entry_detail"))
        {
            case "ironSource":
            {
                String ironSourceBannerId = RemoteConfig.getInstance().getString("ironSource_banner_id_entry_detail");
                if (TextUtils.isEmpty(ironSourceBannerId.trim()))
                {
                    ironSourceBannerId = RemoteConfigLoader.getIronSourceBannerId();
                }
                ISBannerSize ironSourceBannerSize;
                // Tablets get the larger size. That is LARGE for ironSource and the 90dp-high
                // banner for Facebook, against BANNER and 50dp on phones.
                if (ActivityUtils.isTablet(this))
                {
                    ironSourceBannerSize = ISBannerSize.LARGE;
                }
                else
                {
                    ironSourceBannerSize = ISBannerSize.BANNER;
                }
                bottomIronSourceBanner = IronSource.createBanner(this, ironSourceBannerSize);

                // Show bottom banner
                BannerAds.showIronSourceBanner(this, bottomIronSourceBanner, ironSourceBannerId, true);
                break;
            }
            case "admob":
            {
                bottomAdmobView = new AdView(this);

                String admobBannerId = RemoteConfig.getInstance().getString("admob_banner_id_entry_detail");
                if (TextUtils.isEmpty(admobBannerId.trim()))
                {
                    admobBannerId = RemoteConfigLoader.getAdmobBannerId();
                }

                // Show bottom banner
                BannerAds.showAdmobBanner(this, bottomAdmobView, admobBannerId, true);

                break;
            }
            case "facebook":
            {
                String facebookBannerId = RemoteConfig.getInstance().getString("facebook_banner_id_entry_detail");
                if (TextUtils.isEmpty(facebookBannerId.trim()))
                {
                    facebookBannerId = RemoteConfigLoader.getFacebookBannerId();
                }
                AdSize fbBannerSize;
                if (ActivityUtils.isTablet(this))
                {
                    fbBannerSize = AdSize.BANNER_HEIGHT_90;
                }
                else
                {
                    fbBannerSize = AdSize.BANNER_HEIGHT_50;
                }
                // The Facebook view takes its placement id at construction. The ironSource and
                // AdMob paths instead pass the id to BannerAds.
                bottomFacebookView = new com.facebook.ads.AdView(this, facebookBannerId,
                        fbBannerSize);
                // Show bottom banner
                BannerAds.showFacebookBanner(this, bottomFacebookView, true);

                break;
            }
            // Unknown or empty network values leave the screen without a banner.
            default:
                break;
        }
    }

    /**
     * Destroys whichever bottom banner views exist, then empties the bannerLayoutBottom container.
     * Only the Facebook field is reset to null; the AdMob and ironSource fields keep their objects
     * until loadBanner assigns new ones.
     */
    public final void destroyBottomBanner()
    {
        if (bottomAdmobView != null)
        {
            bottomAdmobView.destroy();
        }
        if (bottomFacebookView != null)
        {
            bottomFacebookView.destroy();
            bottomFacebookView = null;
        }
        if (bottomIronSourceBanner != null)
        {
            IronSource.destroyBanner(bottomIronSourceBanner);
        }
        // The lookup yields null when the subclass layout lacks this container, and then nothing
        // is removed.
        final RelativeLayout bannerLayout =  findViewById(R.id.bannerLayoutBottom);
        if (bannerLayout != null)
        {
            bannerLayout.removeAllViews();
        }
    }

    /**
     * Same teardown for the fullscreen slot and its bannerLayoutFullscreen container.
     */
    public final void destroyFullscreenBanner()
    {
        if (fullscreenAdmobView != null)
        {
            fullscreenAdmobView.destroy();
        }
        if (fullscreenFacebookView != null)
        {
            fullscreenFacebookView.destroy();
            fullscreenFacebookView = null;
        }
        if (fullscreenIronSourceBanner != null)
        {
            IronSource.destroyBanner(fullscreenIronSourceBanner);
        }
        final RelativeLayout bannerLayout =  findViewById(R.id.bannerLayoutFullscreen);
        if (bannerLayout != null)
        {
            bannerLayout.removeAllViews();
        }
    }
}
