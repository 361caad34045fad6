/*
 * Under both app themes, inflates every layout and menu file in the source resource folders and
 * resolves every attribute declared in values/attrs.xml. File names map to R ids by reflection, so
 * a file with no matching R field throws and fails the test.
 */
package com.app.brazilnoticias;

import static org.junit.Assert.assertTrue;

import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Under each app theme every layout and menu inflates and every app theme attribute has a value. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void layoutsAndMenusInflateAndAttrsResolveInEachTheme() throws Exception {
        // Read once as text; the paths are relative to the directory the tests run in.
        String attrs = new String(Files.readAllBytes(new File("src/main/res/values/attrs.xml").toPath()));
        for (int theme : new int[] {R.style.AppTheme, R.style.AppTheme_Black}) {
            ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
            // setTheme comes before create, so the activity is built under the theme being
            // checked.
            controller.get().setTheme(theme);
            AppCompatActivity context = controller.create().get();
            for (File file : new File("src/main/res/layout").listFiles()) {
                int id = R.layout.class.getField(file.getName().replace(".xml", "")).getInt(null);
                // A detached FrameLayout parent lets layout params resolve without attaching the
                // view.
                context.getLayoutInflater().inflate(id, new FrameLayout(context), false);
            }
            for (File file : new File("src/main/res/menu").listFiles()) {
                int id = R.menu.class.getField(file.getName().replace(".xml", "")).getInt(null);
                new SupportMenuInflater(context).inflate(id, new MenuBuilder(context));
            }
            // Captures each declared attr name; a fresh matcher per theme checks every name again.
            Matcher attr = Pattern.compile("<attr name=\"(\\w+)\"").matcher(attrs);
            while (attr.find()) {
                int id = R.attr.class.getField(attr.group(1)).getInt(null);
                // With resolveRefs true, resolveAttribute returns false when the theme gives no
                // value; the attr name is the failure message.
                assertTrue(attr.group(1), context.getTheme().resolveAttribute(id, new TypedValue(), true));
            }
        }
    }
}
