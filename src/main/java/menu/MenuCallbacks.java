package menu;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

/**
 * A screen's part of the toolbar menu (MenuProvider's members; its host is the fragment's
 * options menu, as androidx.core here has no MenuHost).
 */
public interface MenuCallbacks {

    default void onCreateMenu(Menu menu, MenuInflater menuInflater) {
    }

    default boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    default void onPrepareMenu(Menu menu) {
    }

    default void onMenuClosed(Menu menu) {
    }
}
