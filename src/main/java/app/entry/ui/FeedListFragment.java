package app.entry.ui;

import androidx.fragment.app.Fragment;

/**
 * A list of entries that reloads when global_refresh or entry_layout_type changes (through
 * ScreenPrefsListener's default kind), as EntryTabsFragment does.
 */
public abstract class FeedListFragment extends Fragment {
    public abstract void reloadEntries();
}
