/*
 * Drives the start-up path and the home screen under Robolectric. It covers the launcher intent
 * into StartActivity, the hand-off to MainActivity, and the drawer's category, bookmarks and radio
 * items. It also covers the theme picker, the emulator check that leads to NoneActivity, and the
 * font size setting. Each test builds activities with Robolectric and advances the paused main
 * looper so posted and delayed work runs. It then reads the next started intent, the fragment
 * arguments or the shown dialog. The first test installs its own WorkManager, and tearDown drops
 * whatever delegate is installed so no test inherits it.
 */
package feed.reader.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.app.brazilnoticias.R;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import app.dialogs.ThemeDialogFragment;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.NoneActivity;
import feed.reader.app.ui.activities.SettingsActivity;

/**
 * The start, the home screen's navigation and theme, the emulator guard and the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        // Runs after every test, including those that never set a delegate, so a WorkManager from
        // one test cannot leak into the next.
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void launcherStartEndsOnTheHomeScreen() throws Exception {
        // A WorkManager of this test's own whose workers never run, so the queued work stays.
        Configuration config = new Configuration.Builder().setExecutor(command -> { })
                .setDefaultProcessName(android.app.Application.getProcessName()).build();
        // The executor discards every command it is given. Enqueued work is therefore recorded but
        // never executed, so the unique work count below stays at exactly 1.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), config,
                new WorkManagerTaskExecutor(config.getTaskExecutor())));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.app.brazilnoticias", StartActivity.class.getName());
        // setup() takes the activity through create, start and resume, as a real launch would.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        // Moving the looper clock 10 s runs any delayed work StartActivity posted, including the
        // start of the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent next = shadowOf(start).getNextStartedActivity();
        // The start must hand off to MainActivity and finish itself, so back does not return to
        // it.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        // The start queues the client-list worker once.
        assertEquals(1, WorkManager.getInstance(start).getWorkInfosForUniqueWork("template_clients_work").get().size());

        // Building MainActivity from the captured intent passes on whatever extras the start put
        // there.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Position 0 is the home list, titled with the app name.
        assertEquals(0, main.currentArgs.getInt("position"));
        assertEquals(main.getString(R.string.app_name), main.actionBar.getTitle().toString());
    }

    @Test
    public void choosingACategoryAndBookmarksShowsTheirLists() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((NavigationView) main.findViewById(R.id.navigation)).getMenu();
        // The categories and feeds are read off the main thread.
        for (int i = 0; i < 200 && menu.size() <= 3; i++) {
            // At most 200 steps of 50 ms, about 10 s of looper time, waiting for more than the
            // three fixed items. If the categories never arrive, getItem(3) below throws.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Home, Bookmarks and Radio come first, then the categories.
        int categoryItem = menu.getItem(3).getItemId();
        // performIdentifierAction dispatches the item as a tap on the drawer would. This fills
        // currentArgs and the action bar title.
        menu.performIdentifierAction(categoryItem, 0);
        assertTrue(main.currentArgs.getBoolean("is_category"));
        assertEquals(menu.getItem(3).getTitle().toString(), main.currentArgs.getString("cat_title"));
        assertEquals(main.currentArgs.getString("cat_title"), main.actionBar.getTitle().toString());

        menu.performIdentifierAction(R.id.navigation_bookmarks, 0);
        // Bookmarks maps to list position 2 and its own title string.
        assertEquals(2, main.currentArgs.getInt("position"));
        assertEquals(main.getString(R.string.title_bookmarks), main.actionBar.getTitle().toString());
        menu.performIdentifierAction(R.id.navigation_radio, 0);
        // The radio screen is a fragment transaction. Idling commits it before the content frame
        // is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof app.ui.fragments.RadioFragment);
    }

    @Test
    public void aThemeChangeRecreatesTheScreenInTheNewTheme() {
        // The controller is kept because recreation swaps the activity it holds. controller.get()
        // after the click returns the new instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ThemeDialogFragment dialog = new ThemeDialogFragment();
        dialog.show(main.getSupportFragmentManager(), "theme");
        // Idling lets the dialog show, so its window and grid exist for findGrid.
        shadowOf(Looper.getMainLooper()).idle();
        // The picker's second swatch is BLACK.
        findGrid(dialog.getDialog().getWindow().getDecorView()).performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity recreated = controller.get();
        // A different instance proves the theme change recreated the activity instead of only
        // recolouring it.
        assertTrue(recreated != main);
        TypedValue primary = new TypedValue();
        recreated.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        // The recreated theme's colorPrimary must resolve to opaque black, 0xFF000000.
        assertEquals(0xFF000000, primary.data);
    }

    @Test
    public void anEmulatorIsSentToNoneActivity() {
        // The fingerprint is set before MainActivity is built, so the check made during setup sees
        // it.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1.201013.001/1:user/release-keys");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NoneActivity.class.getName(), next.getComponent().getClassName());

        NoneActivity none = Robolectric.buildActivity(NoneActivity.class, next).setup().get();
        // NoneActivity must show a dialog carrying the exit button, and that dialog must be on
        // screen.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnExit));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settingsChangeTheFontSize() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment)
                settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        ListPreference fontSize = fragment.findPreference("entry_detail_font_size");
        // Clicking the list preference opens its choice dialog. Idling shows it so getLatestDialog
        // returns it.
        fontSize.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking index 4 must store the string "4". The "2" passed to getString is returned only
        // when nothing is stored.
        dialog.getListView().performItemClick(null, 4, 4);
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        assertEquals("4", prefs.getString("entry_detail_font_size", "2"));
    }

    /**
     * Depth-first search of the view tree. It returns the first GridView reached, or null when
     * there is none.
     */
    private static android.widget.GridView findGrid(android.view.View view) {
        if (view instanceof android.widget.GridView) {
            return (android.widget.GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.GridView grid = findGrid(group.getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }
}
