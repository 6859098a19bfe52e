/*
 * Tests of the first-run path from the intro slides through the permission and tap-to-start
 * screens to the main tabs. The intro leaves for the permission screen, or straight for
 * tap-to-start when the storage and contacts permissions are all granted. Each exit is checked by
 * the next started intent and by the intro finishing. Permissions are granted on the Robolectric
 * application shadow, so a grant in a test applies to every later check in that test.
 */
package com.ixdera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixdera.vodaphone_local_ad.vodaphone_TapToStartActivity;
import com.ixdera.vodaphone_ui.vodaphone_activities.vodaphone_IntroActivity;
import com.ixdera.vodaphone_ui.vodaphone_activities.vodaphone_MainActivity;
import com.ixdera.vodaphone_ui.vodaphone_activities.vodaphone_PermissionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import vodaphonemusics.callertuness.setvodatunes.R;

public class StartFlowTest extends AppTest {

    /**
     * The three permissions the flow checks; granting all of them skips the permission screen.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS};

    /**
     * Asserts which activity the intro started next and that the intro is finishing.
     */
    private static void assertLeftFor(Activity intro, Class<?> next) {
        assertEquals(next.getName(), nextStarted(intro).getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    /**
     * A down and an up at the same point 10 ms apart form a tap rather than a drag.
     */
    private static void tapPage(ViewPager pager) {
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void nextAdvancesShowsDoneAndLeavesFromTheLastPage() {
        vodaphone_IntroActivity intro = launch(vodaphone_IntroActivity.class, null);
        ViewPager pager = intro.findViewById(R.id.view_pager_slide);
        TextView label = intro.findViewById(R.id.text_view_next_done);
        // Pages 1 to 5 show NEXT and the last page, 6, shows DONE; no activity starts while
        // advancing.
        for (int page = 1; page <= 6; page++) {
            intro.findViewById(R.id.linear_layout_next).performClick();
            assertEquals(page, pager.getCurrentItem());
            assertEquals(page == 6 ? "DONE" : "NEXT", label.getText().toString());
        }
        assertNull(nextStarted(intro));
        // Next on the last page leaves for the permission screen, since nothing is granted in this
        // test.
        intro.findViewById(R.id.linear_layout_next).performClick();
        assertLeftFor(intro, vodaphone_PermissionActivity.class);
    }

    @Test
    public void skipGoesToPermissionsUnlessAllAreGranted() {
        // Without grants, skip leads to the permission screen; after all three are granted it goes
        // to tap-to-start.
        assertLeftFor(skip(), vodaphone_PermissionActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        assertLeftFor(skip(), vodaphone_TapToStartActivity.class);
    }

    private vodaphone_IntroActivity skip() {
        vodaphone_IntroActivity intro = launch(vodaphone_IntroActivity.class, null);
        intro.findViewById(R.id.linear_layout_skip).performClick();
        return intro;
    }

    @Test
    public void aTapAdvancesAndOnTheLastPageLeaves() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        vodaphone_IntroActivity intro = launch(vodaphone_IntroActivity.class, null);
        ViewPager pager = intro.findViewById(R.id.view_pager_slide);
        // A tap on page 0 moves to page 1, while a tap on page 6 stays there and leaves instead.
        tapPage(pager);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(6, false);
        tapPage(pager);
        assertEquals(6, pager.getCurrentItem());
        assertLeftFor(intro, vodaphone_TapToStartActivity.class);
    }

    @Test
    public void grantedPermissionsLeadThroughTapToStartToTheMainScreen() {
        vodaphone_PermissionActivity permission = launch(vodaphone_PermissionActivity.class, null);
        permission.findViewById(R.id.button_allow).performClick();
        // Allow asks for all three permissions at once. The request shows up as a started intent,
        // which is consumed so later nextStarted calls see only the app's own launches.
        assertEquals(3, shadowOf(permission).getLastRequestedPermission().requestedPermissions.length);
        nextStarted(permission); // the system's permission question
        // A result of -1, denied, for each permission starts nothing.
        permission.onRequestPermissionsResult(1, PERMISSIONS, new int[]{-1, -1, -1});
        assertNull(nextStarted(permission));

        // The grants are applied on the shadow and also reported as 0, granted, in the result; the
        // screen then starts tap-to-start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        permission.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, 0, 0});
        Intent next = nextStarted(permission);
        assertEquals(vodaphone_TapToStartActivity.class.getName(), next.getComponent().getClassName());

        vodaphone_TapToStartActivity tap = launch(vodaphone_TapToStartActivity.class, next);
        tap.findViewById(R.id.button_tap_to_start).performClick();
        next = nextStarted(tap);
        assertEquals(vodaphone_MainActivity.class.getName(), next.getComponent().getClassName());
        vodaphone_MainActivity main = launch(vodaphone_MainActivity.class, next);
        ViewPager tabs = main.findViewById(R.id.view_pager_main);
        // The main screen has five tabs, the fifth titled Downloads, and Tone 14 loads into them.
        assertEquals(5, tabs.getAdapter().getCount());
        assertEquals("Downloads", tabs.getAdapter().getPageTitle(4));
        waitUntil(() -> texts(tabs).contains("Tone 14"));
    }
}
