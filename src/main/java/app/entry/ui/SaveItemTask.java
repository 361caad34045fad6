package app.entry.ui;

import feed.reader.app.MyApplication;

import java.util.Collections;
import java.util.List;

import data.AppComponent;

public final class SaveItemTask implements Runnable {

    public final EntryGridFragment fragment;
    public final int itemId;

    @Override
    public final void run() {
        try {
            AppComponent component = ((MyApplication) fragment.requireActivity().getApplicationContext()).getAppComponent();
            List list = Collections.singletonList(component.getEntryUrl(itemId));
            component.markRead(list);
            component.markSearchResultsRead(list);
        } catch (Exception e) {
        }
    }

    public SaveItemTask(EntryGridFragment fragment, int itemId) {
        this.fragment = fragment;
        this.itemId = itemId;
    }
}
