/*
 * Robolectric tests drive the app's entry screens. A login screen is built without signing in,
 * then a signed-in main screen has its tab bar clicked and its tab choice steered by intents taken
 * from the commit-success screen. Those intents are handed to the already running main screen
 * through its controller, so the same activity and fragment manager are checked after each
 * hand-off.
 */
package com.jalrevio.dyhmaintenance;

import android.support.v4.app.Fragment;

import com.jalrevio.dyhmaintenance.ui.commitorder.success.CommitSuccessActivity;
import com.jalrevio.dyhmaintenance.ui.extra.ExtraFragment;
import com.jalrevio.dyhmaintenance.ui.home.HomeFragment;
import com.jalrevio.dyhmaintenance.ui.login.LoginActivity;
import com.jalrevio.dyhmaintenance.ui.main.MainActivity;
import com.jalrevio.dyhmaintenance.ui.mine.MineFragment;
import com.jalrevio.dyhmaintenance.ui.order.OrderFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The start: the launcher, its forward to MainActivity and MainActivity's four tabs. */
public class StartJobsTest extends AppTest {

    @Test
    public void launcherShowsLoginWhenNotSignedIn() throws Exception {
        // setup takes the activity through creation to resumed. The test then expects it to keep
        // running and next to give null for it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(login.isFinishing());
        assertNull(next(login));
    }

    @Test
    public void tabsSwitchByTapAndBySuccessPage() throws Exception {
        signIn();
        // The controller is kept so later intents reach this same instance instead of starting a
        // new activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertShown(main, HomeFragment.class);
        tap(main, R.id.tv_extra);
        assertShown(main, ExtraFragment.class);
        tap(main, R.id.tv_order);
        assertShown(main, OrderFragment.class);
        tap(main, R.id.tv_mine);
        assertShown(main, MineFragment.class);
        tap(main, R.id.tv_home);
        assertShown(main, HomeFragment.class);

        // The success screen runs on its own. After each click, the intent from next is delivered
        // to main by newIntent.
        CommitSuccessActivity success = Robolectric.buildActivity(CommitSuccessActivity.class).setup().get();
        tap(success, R.id.order_detail);
        controller.newIntent(next(success));
        settle();
        assertShown(main, OrderFragment.class);
        tap(success, R.id.tv_back);
        controller.newIntent(next(success));
        settle();
        assertShown(main, HomeFragment.class);
    }

    /**
     * Each click is followed by settle, so callers can assert straight after.
     */
    private static void tap(android.app.Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Exactly the fragment of that class is shown among the tabs. */
    private static void assertShown(MainActivity main, Class<? extends Fragment> shown) {
        // Only fragments in the content container that are not hidden are counted. The count must
        // be exactly one, so two visible tabs fail even when both match.
        int visible = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_content && !f.isHidden()) {
                assertEquals(shown, f.getClass());
                visible++;
            }
        }
        assertEquals(1, visible);
    }
}
