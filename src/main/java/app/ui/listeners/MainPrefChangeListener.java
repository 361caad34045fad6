package app.ui.listeners;

import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.Prefs;
import app.ads.RemoteConfigLoader;
import app.entry.ui.EntryListFragment;
import feed.reader.app.ui.activities.MainActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class MainPrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
    private final int kind;
    private final Object target;

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sp, final String key)
    {
        switch (kind)
        {
            case 0:
            {
                final MainActivity activity = (MainActivity) target;

                final List<String> keysList = Arrays.asList("theme_app", "menu_refresh",
                        "on_interstitial_ad_opened", "is_temporary_hide_ad");

                if (keysList.contains(key))
                {
                    switch (key)
                    {
                        case "menu_refresh":
                        {
                            activity.refresh();
                            break;
                        }
                        case "is_temporary_hide_ad":
                        {
                            if (Prefs.isTemporaryHideAd(activity))
                            {
                                activity.destroyTopAds();
                                activity.destroyBottomAds();
                            }
                            else
                            {
                                // Short delay to reload the banner view
                                final long millis = RemoteConfigLoader
                                        .getOnShowBannerDelayMillis();
                                final Handler handler = new Handler(Looper.getMainLooper());
                                final Runnable r = activity::loadBannerAds;
                                handler.postDelayed(r, TimeUnit.MILLISECONDS.toMillis(millis));
                            }
                            break;
                        }
                        case "theme_app":
                        {
                            activity.recreate();
                            break;
                        }
                        case "on_interstitial_ad_opened":
                        {
                            activity.interstitialOpened = true;
                            break;
                        }
                    }
                }
                break;
            }
            default:
            {
                final EntryListFragment fragment = (EntryListFragment) target;

                final List<String> keysList = Arrays.asList("pref_toolbar_clicked", "scroll_entry_list_to_top",
                        "on_interstitial_ad_opened", "on_interstitial_ad_closed");

                if (fragment.isAdded() && !fragment.isDetached() && !fragment.isRemoving() && keysList.contains(key))
                {
                    switch (key)
                    {
                        case "pref_toolbar_clicked":
                        case "scroll_entry_list_to_top":
                        {
                            final RecyclerView recyclerView = fragment.recyclerView;
                            if (recyclerView != null)
                            {
                                // Put list to top
                                recyclerView.scrollToPosition(0);
                            }
                            break;
                        }
                        case "on_interstitial_ad_closed":
                        {
                            final BaseBundle pendingBundle = fragment.pendingArgs;
                            if (pendingBundle != null && !pendingBundle.isEmpty())
                            {
                                final Handler handler = new Handler(Looper.getMainLooper());
                                final Runnable r = () -> fragment.openEntry(fragment.pendingArgs);
                                handler.postDelayed(r, TimeUnit.MILLISECONDS.toMillis(0));
                            }
                            break;
                        }
                        case "on_interstitial_ad_opened":
                        {
                            fragment.interstitialPending = true;
                            break;
                        }
                    }
                }
                break;
            }
        }
    }

    public MainPrefChangeListener(final int kind, final Object target)
    {
        this.kind = kind;
        this.target = target;
    }
}
