/*
 * Pages through entry details with a ViewPager2, one EntryDetailFragment per entry id. The current
 * entry, category, feed and category flag come from saved state or from the i_bundle extra of the
 * host activity's intent, and onSaveInstanceState writes them back. onViewCreated hands those
 * values to a PageIdsLoader and runs a PagerLoadTask on a background thread; the loader queries
 * the database for the matching ids through a weak reference to the fragment. Page changes update
 * entryId and the PageTracker from the adapter's entryIds.
 */
package app.entry.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.app.brazilnoticias.R;

import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import config.RemoteConfig;
import data.AppComponent;
import pager.PageTracker;
import pager.PagerLoadTask;

public class EntryPagerFragment extends Fragment {

    public EntryPagerAdapter pagerAdapter;
    public ViewPager2 pager;
    /**
     * Set in onCreateView; after that, entryId follows the selected page through
     * PageChangeCallback.
     */
    public int entryId, categoryId, feedId;
    public boolean isCategory;
    public PageTracker pageTracker;

    /**
     * Held in a field so onDestroyView unregisters the same instance that was registered.
     */
    public final PageChangeCallback pageChangeCallback = new PageChangeCallback();

    private final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
        @Override
        public final void onPageSelected(int position) {
            if (pagerAdapter == null) return;
            int[] ids = pagerAdapter.entryIds;
            // Callbacks are ignored until the adapter has a non-empty id array, since indexing
            // would otherwise fail.
            if (ids == null || ids.length <= 0) return;
            entryId = ids[position];
            // The tracker gets both the new index and the total page count.
            pageTracker.onPageChanged(position, ids.length);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.viewpager, container, false);

        // Saved state wins over the intent, so the last selected entry survives recreation. Values
        // missing from saved state read as -1, while missing intent values read as 0.
        if (savedInstanceState != null) {
            entryId = savedInstanceState.getInt("entry_id", -1);
            categoryId = savedInstanceState.getInt("cat_id", -1);
            feedId = savedInstanceState.getInt("feed_id", -1);
            isCategory = savedInstanceState.getBoolean("is_category");
        } else {
            Intent intent = requireActivity().getIntent();
            if (intent != null && intent.getExtras() != null) {
                Bundle bundle = intent.getBundleExtra("i_bundle");
                if (bundle != null) {
                    entryId = bundle.getInt("entry_id");
                    categoryId = bundle.getInt("cat_id");
                    feedId = bundle.getInt("feed_id");
                    isCategory = bundle.getBoolean("is_category");
                }
            }
        }

        pagerAdapter = new EntryPagerAdapter(this);
        pager = root.findViewById(R.id.viewPager2);

        // One page on each side is kept alive only when the remote flag is on; otherwise
        // ViewPager2's default applies.
        if (RemoteConfig.getInstance().getBoolean("is_allow_vp_offscreen_page_limit")) {
            pager.setOffscreenPageLimit(1);
        }

        pager.registerOnPageChangeCallback(pageChangeCallback);
        pageTracker = new PageTracker(this);

        return root;
    }

    @Override
    public final void onDestroyView() {
        if (pager != null) pager.unregisterOnPageChangeCallback(pageChangeCallback);
        super.onDestroyView();
    }

    @Override
    public final void onSaveInstanceState(Bundle out) {
        // Stores the current entryId, which may by now differ from the one first opened.
        out.putInt("entry_id", entryId);
        out.putInt("cat_id", categoryId);
        out.putInt("feed_id", feedId);
        out.putBoolean("is_category", isCategory);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Only the list selectors go to the loader; entryId is not needed to query the ids.
        final Bundle args = new Bundle();
        args.putInt("cat_id", categoryId);
        args.putInt("feed_id", feedId);
        args.putBoolean("is_category", isCategory);

        // Carregar e aplicar os IDs de forma segura
        PageIdsLoader loader = new PageIdsLoader(this, args);
        try {
            EntryPagerFragment fragment = loader.fragmentRef.get();
            // The weak reference still points at this fragment here; isAdded stops work from
            // starting for a detached fragment.
            if (fragment != null && fragment.isAdded()) {
                // A new single-thread executor is created per call; shutdown lets the task finish
                // and then releases the thread.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new PagerLoadTask(loader, fragment));
                executor.shutdown();
            }
        } catch (Exception e) {
        }
    }

    public static final class EntryPagerAdapter extends FragmentStateAdapter {
        public int[] entryIds;

        public EntryPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public final Fragment createFragment(int position) {
            if (entryIds != null && entryIds.length > 0) {
                int entryId = entryIds[position];
                Fragment entryDetailFragment = new EntryDetailFragment();
                Bundle args = new Bundle();
                args.putInt("entry_id", entryId);
                entryDetailFragment.setArguments(args);
                return entryDetailFragment;
            }
            // With no ids yet, a detail fragment without arguments is returned.
            return new EntryDetailFragment();
        }

        @Override
        public final int getItemCount() {
            // Reports 0 until entryIds is assigned, so no pages are created before the ids arrive.
            return entryIds == null ? 0 : entryIds.length;
        }
    }

    /**
     * Holds only a weak reference, so a background load does not keep a destroyed fragment
     * reachable. loadEntryIds returns null when the fragment is gone or not added, or when the
     * query throws.
     */
    public static final class PageIdsLoader {
        public final Bundle args;
        public final WeakReference<EntryPagerFragment> fragmentRef;

        public PageIdsLoader(EntryPagerFragment fragment, Bundle args) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.args = args;
        }

        public final int[] loadEntryIds() {
            int[] entryIds = null;
            try {
                EntryPagerFragment entryPagerFragment = fragmentRef.get();
                if (entryPagerFragment != null && entryPagerFragment.isAdded()) {
                    Context context = entryPagerFragment.requireActivity().getApplicationContext();
                    AppComponent appComponent = ((MyApplication) context).getAppComponent();

                    int feedId = args.getInt("feed_id", -1);
                    boolean isCategory = args.getBoolean("is_category");

                    // isCategory is checked first, so a category bundle uses cat_id even if
                    // feed_id is also positive; with neither set, the home list ids are loaded.
                    if (isCategory) {
                        int catId = args.getInt("cat_id", -1);
                        entryIds = ((AppDatabase) appComponent.database).entryDao().getCategoryEntryIds(catId);
                    } else if (feedId > 0) {
                        entryIds = ((AppDatabase) appComponent.database).entryDao().getFeedEntryIds(feedId);
                    } else {
                        entryIds = ((AppDatabase) appComponent.database).entryDao().getHomeEntryIds();
                    }
                }
            } catch (Exception e) {
            }
            return entryIds;
        }
    }
}
