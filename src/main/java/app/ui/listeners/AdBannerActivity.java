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
import androidx.appcompat.widget.c2_2;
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
import app.ui.activities.BaseActivity;
import config.RemoteConfig;

public abstract class AdBannerActivity extends BaseActivity
{
    private static final int DEFAULT_FLAG = 0;
    public ActionBar actionBar;

    public IronSourceBannerLayout bottomIronSourceBanner;
    public IronSourceBannerLayout fullscreenIronSourceBanner;
    public AdView bottomAdmobView;
    public AdView fullscreenAdmobView;
    public com.facebook.ads.AdView bottomFacebookView;
    public com.facebook.ads.AdView fullscreenFacebookView;

    public abstract int getLayoutResId();
    public final ConnectivityListener connectivityListener;

    public AdBannerActivity() {
        super();
        this.connectivityListener = new ConnectivityListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getLayoutResId() > DEFAULT_FLAG)
        {
            setContentView(getLayoutResId());

            final Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null)
            {
                try
                {
                    super.F(toolbar);
                }
                catch (Exception ignored)
                {
                }
            }
            actionBar = E();

            if (actionBar != null)
            {
                actionBar.m(true);
                actionBar.p(true);
            }
            // Show bottom ad banner
            loadBanner();
        }
    }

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
        Prefs.unregisterPrefsListener(this, connectivityListener);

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
            int fontSize = Integer.parseInt(prefs.getString("entry_detail_font_size", "2"));

            final AlertDialog.Builder builder_1 = new AlertDialog.Builder(this);
            builder_1.setTitle(R.string.pref_title_item_font_size);
            final CharSequence[] entries_1 = this.getResources().getStringArray(R.array.pref_font_size_titles);
            // A ClickListener called when the user selects an item from the list
            final TextSizeClickListener clickListener = new TextSizeClickListener(this, fontSize);
            builder_1.setSingleChoiceItems(entries_1, fontSize, clickListener);
            final AlertDialog dialog_1 = builder_1.create();
            dialog_1.show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        if (bottomAdmobView != null)
        {
            bottomAdmobView.pause();
        }
        if (fullscreenAdmobView != null)
        {
            fullscreenAdmobView.pause();
        }

        if ("ironSource".equals(RemoteConfig.getInstance().getString("default_banner_ads_entry_detail")))
        {
            destroyBottomBanner();
        }

        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu)
    {
        final MenuItem adMenuItem = menu.findItem(R.id.menu_font_size);
        if (adMenuItem != null)
        {
            ActivityUtils.setupMenuItem(this, adMenuItem);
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
        Prefs.registerPrefsListener(this, connectivityListener);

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
        final Handler handler = new Handler();
        final Runnable r = new c2_2(5, this);
        handler.postDelayed(r, TimeUnit.MILLISECONDS.toMillis(millis));
    }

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
                if (ActivityUtils.isLargeScreen(this))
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
                if (ActivityUtils.isLargeScreen(this))
                {
                    fbBannerSize = AdSize.BANNER_HEIGHT_90;
                }
                else
                {
                    fbBannerSize = AdSize.BANNER_HEIGHT_50;
                }
                bottomFacebookView = new com.facebook.ads.AdView(this, facebookBannerId,
                        fbBannerSize);
                // Show bottom banner
                BannerAds.showFacebookBanner(this, bottomFacebookView, true);

                break;
            }
            default:
                break;
        }
    }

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
        final RelativeLayout bannerLayout =  findViewById(R.id.bannerLayoutBottom);
        if (bannerLayout != null)
        {
            bannerLayout.removeAllViews();
        }
    }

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
