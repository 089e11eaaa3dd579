/*
 * Robolectric tests that drive MainActivity through its dashboard, its storage permission flow and
 * its duplicate scan. Each test writes real files under the emulated external storage, grants
 * storage, builds the activity and then polls its five dashboard rows until the background
 * collection has posted its counts. The helpers read the rows' total texts and radio ticks, find
 * the pager and toolbar, and pump the main looper so that work posted by other threads runs. The
 * two manager singletons are reset before each test, and storage has to be granted before the
 * activity is built for it to count anything at once.
 */
package com.raltalix.dupfilesremover.views.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raltalix.dupfilesremover.R;
import com.raltalix.dupfilesremover.managers.DuplicateResultsManager;
import com.raltalix.dupfilesremover.managers.ProgressDialogManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Root for every file that write creates; it is Robolectric's external storage directory,
     * which the app's collection and scan walk.
     */
    private File storage;

    @Before
    public void setUp() {
        // These singletons keep static state, so results or a dialog from an earlier test in the
        // same run could otherwise leak into this one.
        DuplicateResultsManager.getInstance().setDuplicateResults(null);
        ProgressDialogManager.getInstance().setInstanceNull();
        storage = Environment.getExternalStorageDirectory();
        // The directory may not exist yet, so it is created to give write and the app's walk an
        // existing root.
        storage.mkdirs();
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void dashboardCountsFilesPerCategoryAndRowsActAsOneRadioGroup() throws Exception {
        // Categories are matched by extension in any case and at any depth, so a.txt, b.PDF and
        // c.Doc make 3 documents. x.js, a file named just "txt" and y.unknown fall in no category,
        // so the total is 3+2+0+4=9 and not 12.
        write("a.txt", "1"); write("docs/b.PDF", "2"); write("docs/deep/c.Doc", "3");
        write("s.mp3", "4"); write("music/t.FLAC", "5");
        write("i.JPG", "6"); write("pics/j.jpeg", "7"); write("pics/k.png", "8"); write("l.gif", "9");
        write("x.js", "0"); write("txt", "0"); write("y.unknown", "0");
        MainActivity activity = startCollected();

        assertEquals(Arrays.asList("Total documents: 3", "Total audios: 2", "Total videos: 0",
                "Total images: 4", "Total: 9"), totals(activity));
        // At the 480x800 dp qualifiers the row list has to be laid out with a real height and fit
        // inside its parent.
        View rows = activity.findViewById(R.id.scanableItemsLayout);
        assertTrue(rows.getHeight() > 0);
        assertTrue(((View) rows.getParent()).getHeight() >= rows.getHeight());
        // After a collection only the last (total) row is ticked. Clicking row 1 then moves the
        // tick there, which shows that the rows act as one radio group.
        assertEquals(Arrays.asList(false, false, false, false, true), ticks(activity));
        radio(activity, 1).performClick();
        assertEquals(Arrays.asList(false, true, false, false, false), ticks(activity));
    }

    /**
     * After a collection the last row is ticked and a ticked radio stays ticked when clicked, so no
     * row is unticked then. Rows start unticked while nothing was collected: the user refused the
     * app's storage request and then granted storage in the system settings.
     */
    @Test
    public void startWithNoRowTickedShowsToastAndStaysOnDashboard() {
        // No grant comes before setup, so the activity asks for storage and collects nothing;
        // granting afterwards mimics the user allowing storage in the system settings.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        grant();
        activity.findViewById(R.id.startScanning).performClick();
        idle();

        assertEquals("Please Select Any Option to Start Scanning", ShadowToast.getTextOfLatestToast());
        // Page 0 is the dashboard, so the scan never began.
        assertEquals(0, pager(activity).getCurrentItem());
    }

    /** A denial is asked again only while the system still shows the request. */
    @Test
    public void deniedStorageIsAskedAgainOnlyWhileTheSystemStillAsks() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        // A rationale of true stands for a system that would still show the request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        // The system ends the pending request before it hands the answer over.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        // The denial comes back while a rationale would still be shown, so the app has to issue a
        // new request object.
        activity.onRequestPermissionsResult(first.requestCode, storage, denied);
        PermissionsRequest second = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(first, second);

        // "Don't ask again": the system would deny at once, so the app stops asking.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], false);
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(second.requestCode, storage, denied);
        // The same object means that no new request was made.
        assertSame(second, shadowOf(activity).getLastRequestedPermission());
    }

    /** Recreated (a rotation), the pager shows its restored dashboard, which gets the counts. */
    @Test
    public void recreatedMainScreenCountsOnTheShownDashboard() throws Exception {
        write("a.txt", "1");
        grant();
        // setup then recreate rebuilds the activity as a rotation does. Counting runs off the main
        // thread, so the test polls instead of asserting at once.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        await(() -> totals(activity).get(0).equals("Total documents: 1"));
    }

    @Test
    public void scanningDocumentsHandsTheirGroupsToTheResults() throws Exception {
        // a and b are equal and c differs. i.jpg and j.jpg are also equal, but only row 0
        // (documents) is chosen, so the jpg results have to stay null.
        File a = write("a.txt", "same"), b = write("sub/b.txt", "same");
        write("c.txt", "diff"); write("i.jpg", "pic"); write("j.jpg", "pic");
        MainActivity activity = startCollected();
        radio(activity, 0).performClick();
        activity.findViewById(R.id.startScanning).performClick();
        // Page 1 is shown while the scan runs.
        assertEquals(1, pager(activity).getCurrentItem());

        IntentForResult started = awaitResultsStarted(activity);
        assertEquals(DuplicateResultsActivity.class.getName(), started.intent.getComponent().getClassName());
        // The extra carries the indexes of the chosen rows, here only documents.
        assertEquals(Arrays.asList(0), started.intent.getIntegerArrayListExtra(activity.getString(R.string.selectedItems)));
        // Only one txt group is expected, made of exactly a and b; what its Long key holds is not
        // checked.
        HashMap<Long, ArrayList<File>> txt = DuplicateResultsManager.getInstance().getDuplicateResults().getTxt();
        assertEquals(1, txt.size());
        assertEquals(new HashSet<>(Arrays.asList(a, b)), new HashSet<>(txt.values().iterator().next()));
        assertNull(DuplicateResultsManager.getInstance().getDuplicateResults().getJpg());
        // Once the results screen is started, the pager is back on the dashboard.
        assertEquals(0, pager(activity).getCurrentItem());
    }

    @Test
    public void stopBackArrowAndBackEndTheScanWithoutResults() throws Exception {
        // Large equal files keep an unstopped scan busy well past the stop click.
        for (String name : new String[]{"big1.txt", "big2.txt"}) {
            try (RandomAccessFile file = new RandomAccessFile(new File(storage, name), "rw")) {
                // 64 << 20 is 64 MiB. setLength fills both files with zeros, so they are equal and
                // large enough to keep a scan that is not stopped still running.
                file.setLength(64 << 20);
            }
        }
        MainActivity activity = null;
        // Path 0 stops with the stop button, path 1 with the toolbar's navigation arrow and path 2
        // with the back key.
        for (int path = 0; path < 3; path++) {
            activity = startCollected();
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            // Taking a snapshot before the click lets the threads that the scan starts be told
            // apart afterwards.
            Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
            activity.findViewById(R.id.startScanning).performClick();
            // The navigation arrow only shows while a scan runs, and it goes away again on stop.
            assertNotNull(toolbar.getNavigationIcon());
            idle(); // ButterKnife ignores clicks until the main looper has run once after the last one.
            if (path == 0) {
                activity.findViewById(R.id.stopScanning).performClick();
            } else if (path == 1) {
                navigationButton(toolbar).performClick();
            } else {
                activity.onBackPressed();
            }
            assertEquals(0, pager(activity).getCurrentItem());
            assertNull(toolbar.getNavigationIcon());
            // Let the scan threads end, then run what they posted.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Each new thread gets up to 5 s to end, so any result it would post has been
                // posted before the looper is idled.
                if (!before.contains(thread)) thread.join(5000);
            }
            idle();
            // A stopped scan must never open the results screen, even after its threads have
            // finished.
            assertNull("path " + path, shadowOf(activity).getNextStartedActivity());
            assertEquals(0, pager(activity).getCurrentItem());
            // Back during a scan only stops it and leaves the activity open.
            assertFalse(activity.isFinishing());
        }
        // Back on the idle dashboard does finish the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resultOkCollectsTheCountsAgain() throws Exception {
        write("a.txt", "same");
        File b = write("b.txt", "same");
        MainActivity activity = startCollected();
        assertEquals("Total documents: 2", totals(activity).get(0));
        activity.findViewById(R.id.startScanning).performClick();
        IntentForResult started = awaitResultsStarted(activity);
        // The ticked last row stands for all four categories.
        assertEquals(Arrays.asList(0, 1, 2, 3), started.intent.getIntegerArrayListExtra(activity.getString(R.string.selectedItems)));

        assertTrue(b.delete());
        // RESULT_OK from the results screen starts a new count; b was deleted, so the documents
        // drop from 2 to 1.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        await(() -> totals(activity).get(0).equals("Total documents: 1"));
        assertEquals("Total: 1", totals(activity).get(4));
    }

    @Test
    public void duplicatesAreFilesOfOneExtensionWithEqualContent() throws Exception {
        // The extension is taken after the last dot, so x/y/v1.2.TXT joins a.txt, while a.txt.bak
        // has the same bytes but a bak extension and is left out.
        File a = write("a.txt", "aaaaaaaa"), a2 = write("x/y/v1.2.TXT", "aaaaaaaa");
        File b = write("b.txt", "bbbbbbbb"), b2 = write("b2.txt", "bbbbbbbb");
        write("c.txt", "cccccccc"); write("a.txt.bak", "aaaaaaaa");
        // These two share size and CRC32, so the expected groups prove that the bytes themselves
        // are compared. c.txt has no match and forms no group.
        write("p.txt", "plumless"); write("q.txt", "buckeroo"); // same size and CRC32, other content
        File p1 = write("p1.pdf", "pdf"), p2 = write("q/p2.pdf", "pdf"), p3 = write("q/r/p3.PDF", "pdf");
        MainActivity activity = startCollected();

        assertEquals(groups(Arrays.asList(a, a2), Arrays.asList(b, b2)), groups(activity.getDuplicates("txt").values()));
        assertEquals(groups(Arrays.asList(p1, p2, p3)), groups(activity.getDuplicates("pdf").values()));
    }

    @SafeVarargs
    private static Set<Set<File>> groups(List<File>... groups) {
        return groups(Arrays.asList(groups));
    }

    private static Set<Set<File>> groups(Iterable<? extends List<File>> groups) {
        Set<Set<File>> sets = new HashSet<>();
        for (List<File> group : groups) sets.add(new HashSet<>(group));
        return sets;
    }

    /**
     * Parent folders are created first so that nested paths such as docs/deep/c.Doc can be
     * written; the content is stored as UTF-8 bytes.
     */
    private File write(String path, String content) throws Exception {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static void grant() {
        // The grant is made on the application's shadow, so activities built afterwards find
        // storage already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The grant comes before the build so onCreate collects at once instead of asking. Row 4 reads
     * "Total: n" only once counting has finished, so the loop waits for that text.
     */
    private static MainActivity startCollected() throws Exception {
        grant();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> totals(activity).get(4).startsWith("Total:"));
        return activity;
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about 5 s. Each round idles the main looper first,
     * so results that background threads posted are applied before the check.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("condition not met within 5 s");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static IntentForResult awaitResultsStarted(MainActivity activity) throws InterruptedException {
        // Peeking leaves the intent queued; the get that follows is what takes it.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.viewPager);
    }

    private static View row(Activity activity, int index) {
        return ((ViewGroup) activity.findViewById(R.id.scanableItemsLayout)).getChildAt(index);
    }

    private static CompoundButton radio(Activity activity, int index) {
        return row(activity, index).findViewById(R.id.checked);
    }

    /**
     * Rows 0 to 3 are documents, audios, videos and images, and row 4 is the grand total, as the
     * first test's expected texts show.
     */
    private static List<String> totals(Activity activity) {
        List<String> totals = new ArrayList<>();
        for (int i = 0; i < 5; i++) totals.add(((TextView) row(activity, i).findViewById(R.id.total)).getText().toString());
        return totals;
    }

    private static List<Boolean> ticks(Activity activity) {
        List<Boolean> ticks = new ArrayList<>();
        for (int i = 0; i < 5; i++) ticks.add(radio(activity, i).isChecked());
        return ticks;
    }

    /**
     * Toolbar gives no public access to its navigation button, so it is found as the ImageButton
     * whose drawable is the navigation icon itself.
     */
    private static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) return child;
        }
        throw new AssertionError("no navigation button");
    }
}
