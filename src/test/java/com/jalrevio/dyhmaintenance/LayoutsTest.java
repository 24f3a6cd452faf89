/*
 * Inflates every XML file under src/main/res/layout through its R.layout field, on a bare activity
 * themed AppTheme, and names any layout that fails.
 */
package com.jalrevio.dyhmaintenance;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Every layout inflates under the app's theme, so no screen fails for want of a resource. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The path is relative to the working directory, so the test must run from the module
        // folder. list() returns null if the folder is missing.
        String[] files = new File("src/main/res/layout").list();
        for (String file : files) {
            // Maps file name to field name, so activity_main.xml becomes activity_main. getField
            // throws for a file that has no such field.
            String name = file.replace(".xml", "");
            try {
                // A FrameLayout parent gives the root its layout params, and false keeps the root
                // unattached.
                assertNotNull(name, inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(activity), false));
            } catch (RuntimeException e) {
                throw new AssertionError("layout " + name + " does not inflate", e);
            }
        }
        // Requiring at least 87 files means an almost empty folder cannot pass.
        assertTrue(files.length >= 87);
    }
}
