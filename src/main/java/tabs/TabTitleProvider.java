/*
 * Supplies tab titles to TabLayoutMediator by position.
 */
package tabs;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

/**
 * Gives each tab of a TabLayoutMediator its title from the list.
 */
public final class TabTitleProvider implements TabLayoutMediator.TabConfigurationStrategy {
    public final List<String> titles;

    public TabTitleProvider(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // The list must hold a title for every page the adapter reports, or get throws
        // IndexOutOfBoundsException.
        tab.setText(titles.get(position));
    }
}
