/*
 * Long-press handler for entry rows; returning false lets the view go on to its default long-press
 * handling, such as a context menu.
 */
package feed.entries;

import android.view.View;

import model.EntryRecord;

public final class EntryLongPressListener implements View.OnLongClickListener {


    public EntryLongPressListener(EntryRecord entry) {
    }

    @Override
    public final boolean onLongClick(View v) {
        // the long press is never consumed
        return EntryListAdapter.EntryHolder.DEFAULT_FLAG != 0;
    }

}
