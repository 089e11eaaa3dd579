/*
 * Robolectric tests of the tutorial, the splash screen and the tutorial opened from the main
 * screen's menu. On a first launch the tutorial shows four pages and, on skip or open, stores a
 * first-run flag through SharedPreferencesManager and opens the splash screen; once the flag is
 * stored, the tutorial goes straight to the splash. The splash opens the main screen on a timer,
 * and only once. Every click is followed by idling the main looper, which lets ButterKnife accept
 * the next click; setUp also resets that click guard and the progress dialog singleton.
 */
package com.raltalix.dupfilesremover.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalix.dupfilesremover.R;
import com.raltalix.dupfilesremover.managers.ProgressDialogManager;
import com.raltalix.dupfilesremover.managers.SharedPreferencesManager;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 1-3 of the notes: first-run tutorial, tutorial from the main screen, splash. */
@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    /**
     * Expected header and detail string ids for each page, indexed by page number from 0.
     */
    private static final int[][] PAGES = {
            {R.string.header1, R.string.select_content_you_want_to_scan},
            {R.string.header2, R.string.wait_for_scanning},
            {R.string.header3, R.string.view_scanned_results},
            {R.string.header4, R.string.delete_selected_duplicates}};

    @Before
    public void setUp() throws Exception {
        ProgressDialogManager.getInstance().setInstanceNull();
        // ButterKnife ignores clicks until a posted runnable re-enables them; Robolectric drops that
        // runnable when a test ends right after a click, so the static flag is reset here.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so a null target is passed.
        enabled.setBoolean(null, true);
    }

    /**
     * Idling after the click runs ButterKnife's re-enable runnable and any UI work the click
     * posted, so the next click in the same test is accepted.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the flag under the isFirstRun key; the tests expect true once the tutorial has been
     * completed from a first launch.
     */
    private static boolean firstRunStored(Activity a) {
        return SharedPreferencesManager.getInstance().getBoolean(a.getString(R.string.isFirstRun));
    }

    /**
     * Leaving a first-run tutorial has to start the splash screen, store the flag and finish the
     * tutorial, all three together.
     */
    private static void assertOpenedSplash(Activity tutorial) {
        Intent started = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(Splash_Activity.class.getName(), started.getComponent().getClassName());
        assertTrue(firstRunStored(tutorial));
        assertTrue(tutorial.isFinishing());
    }

    /** Walks pages 1..4 with Next, checking each page's texts and image. */
    private static void walkPages(TutorialActivity t) throws InterruptedException {
        ViewPager pager = t.findViewById(R.id.viewPager);
        for (int i = 0; i < 4; i++) {
            if (i > 0) {
                click(t, R.id.next);
            }
            assertEquals(i, pager.getCurrentItem());
            // The pager's adapter returns the page's fragment, whose view holds that page's texts
            // and image.
            View page = ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
            assertEquals(t.getString(PAGES[i][0]), ((TextView) page.findViewById(R.id.tutorialHeader)).getText().toString());
            assertEquals(t.getString(PAGES[i][1]), ((TextView) page.findViewById(R.id.tutorialDetail)).getText().toString());
            ImageView image = page.findViewById(R.id.tutorial);
            // The image arrives later than the texts, so the looper is polled for up to about 5 s
            // (500 × 10 ms).
            for (int n = 0; n < 500 && image.getDrawable() == null; n++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertNotNull("image on page " + (i + 1), image.getDrawable());
            boolean last = i == 3;
            // Next is hidden only on page 4, where Open takes its place.
            assertEquals(last ? View.GONE : View.VISIBLE, t.findViewById(R.id.next).getVisibility());
            assertEquals(last ? View.VISIBLE : View.GONE, t.findViewById(R.id.open).getVisibility());
        }
    }

    @Test
    public void firstLaunchShowsFourPagesAndOpenStartsSplash() throws Exception {
        TutorialActivity t = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // Fresh preferences hold no flag, so it reads false.
        assertFalse(firstRunStored(t));
        walkPages(t);
        // Walking through the pages alone starts nothing; only Open does.
        assertNull(shadowOf(t).getNextStartedActivity());
        click(t, R.id.open);
        assertOpenedSplash(t);
    }

    @Test
    public void skipOnFirstPageStartsSplash() {
        TutorialActivity t = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        click(t, R.id.skip);
        assertOpenedSplash(t);
    }

    @Test
    public void laterLaunchGoesStraightToSplash() {
        // With the flag stored before creation, setup alone has to open the splash screen.
        SharedPreferencesManager.getInstance().setBoolean(RuntimeEnvironment.getApplication().getString(R.string.isFirstRun), true);
        TutorialActivity t = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        assertOpenedSplash(t);
    }

    @Test
    public void splashShowsVersionAndOpensMainOnceAfterFallback() {
        Splash_Activity s = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        // The message text is only checked for being present, while the version text must match
        // exactly.
        assertTrue(((TextView) s.findViewById(R.id.splash_msg)).getText().length() > 0);
        assertEquals("1.4", ((TextView) s.findViewById(R.id.version)).getText().toString());
        // The ad is asked for and has none: main opens 3 s after the failed load, not at 15 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // At 2 s nothing has been opened yet; at 3 s the main screen opens.
        assertNull(shadowOf(s).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent main = shadowOf(s).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(s.isFinishing());
        // Another 30 s, which goes past the 15 s mark, opens no second main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void splashLeftWithBackOpensNothingLater() {
        ActivityController<Splash_Activity> splash = Robolectric.buildActivity(Splash_Activity.class).setup();
        splash.get().onBackPressed();
        // Back is followed by a full teardown, so the timers must not open anything after the
        // splash has been destroyed.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void tutorialFromMainMenuFinishesBackToMain() throws Exception {
        // With storage granted, the main screen does not ask for permission during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.tutorial));
        assertTrue(shadowOf(main).clickMenuItem(R.id.tutorial));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), intent.getComponent().getClassName());
        // This extra is what marks the tutorial as opened from the menu and not as a first run.
        assertTrue(intent.getBooleanExtra("TutorialFromNav", false));

        TutorialActivity t = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        // From the menu the tutorial has no Skip, and its Open button reads Finish.
        assertEquals(View.GONE, t.findViewById(R.id.skip).getVisibility());
        assertEquals("Finish", ((TextView) t.findViewById(R.id.open)).getText().toString());
        walkPages(t);
        click(t, R.id.open);
        // Finishing only closes the tutorial and returns to the main screen that is still open,
        // without a splash and without storing the first-run flag.
        assertTrue(t.isFinishing());
        assertNull(shadowOf(t).getNextStartedActivity());
        assertFalse(main.isFinishing());
        assertFalse(firstRunStored(t));
    }
}
