/*
 * Long-press handler for compact rows that returns false, so Android continues with the view's
 * default long-press handling, such as a context menu.
 */
package feed.entries;

import android.view.View;

import model.EntryInfo;

public final class CompactLongPressListener implements View.OnLongClickListener {


    public CompactLongPressListener(EntryInfo entry) {
    }

    @Override
    public final boolean onLongClick(View v) {
        // the long press is never consumed
        return CompactEntryListAdapter.CompactEntryHolder.DEFAULT_FLAG != 0;
    }

}
