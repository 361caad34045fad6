package menu;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

/**
 * A fragment's part of the toolbar menu (what AndroidX core's MenuProvider does), for
 * fragments that add their items to the host's options menu.
 */
public interface MenuCallbacks {
    void onCreateMenu(Menu menu, MenuInflater menuInflater);

    boolean onMenuItemSelected(MenuItem menuItem);

    void onPrepareMenu(Menu menu);

    void onMenuClosed(Menu menu);
}
