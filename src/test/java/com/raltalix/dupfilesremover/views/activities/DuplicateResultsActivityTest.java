/*
 * Robolectric tests of the results screen. Each builds DuplicateResults by hand, stores them in
 * DuplicateResultsManager and starts the activity with an intent of selected tab indices. Small
 * text files written to Robolectric's external storage serve as the duplicates. Helpers move the
 * pager to a tab, find the DuplicateItemsFragment whose category argument matches, lay its
 * RecyclerView out and describe each row as text. Deletion tests run the real worker thread and
 * poll the main looper until RESULT_OK, and the SD-card test adds a second volume through a
 * ContextImpl shadow.
 */
package com.raltalix.dupfilesremover.views.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raltalix.dupfilesremover.R;
import com.raltalix.dupfilesremover.managers.DuplicateResultsManager;
import com.raltalix.dupfilesremover.managers.ProgressDialogManager;
import com.raltalix.dupfilesremover.models.DuplicateResults;
import com.raltalix.dupfilesremover.views.fragments.DuplicateItemsFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DuplicateResultsActivityTest {

    /** A second storage volume (an SD card), which plain Robolectric does not have. */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class TwoVolumes extends ShadowContextImpl {
        @Implementation
        @Override
        protected File[] getExternalFilesDirs(String type) {
            return new File[] {getExternalFilesDir(type), new File(Environment.getExternalStorageDirectory(), "sd")};
        }
    }

    private DuplicateResultsActivity activity;
    private File a1, a2, a3, b1, b2;

    @Before
    public void setUp() throws Exception {
        // The managers are process-wide singletons that outlive a test, so the results and the
        // dialog manager are reset before each one.
        DuplicateResultsManager.getInstance().setDuplicateResults(null);
        ProgressDialogManager.getInstance().setInstanceNull();
        // Two groups of identical content, five and three bytes long, so the sizes in rows and
        // totals are predictable.
        a1 = file("a1.txt", "hello"); a2 = file("a2.txt", "hello"); a3 = file("a3.txt", "hello");
        b1 = file("b1.txt", "abc"); b2 = file("b2.txt", "abc");
    }

    private static File file(String name, String content) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(f.toPath(), content.getBytes());
        return f;
    }

    private static HashMap<Long, ArrayList<File>> groups(File[]... groups) {
        HashMap<Long, ArrayList<File>> map = new HashMap<>();
        // The keys 1, 2, ... are arbitrary, as the results screen reads only the groups.
        for (int i = 0; i < groups.length; i++) map.put(i + 1L, new ArrayList<>(Arrays.asList(groups[i])));
        return map;
    }

    private DuplicateResults documents() {
        DuplicateResults results = new DuplicateResults();
        results.setTxt(groups(new File[] {a1, a2, a3}, new File[] {b1, b2}));
        return results;
    }

    /**
     * selected becomes the intent's index list, and its first entry decides the opening tab.
     */
    private void start(DuplicateResults results, Integer... selected) {
        DuplicateResultsManager.getInstance().setDuplicateResults(results);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DuplicateResultsActivity.class);
        intent.putIntegerArrayListExtra(RuntimeEnvironment.getApplication().getString(R.string.selectedItems),
                new ArrayList<>(Arrays.asList(selected)));
        activity = Robolectric.buildActivity(DuplicateResultsActivity.class, intent).setup().get();
        // Runs what the activity posted during setup before the test looks at the views.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitForResultOk() throws InterruptedException {
        // Deletion runs on a real thread that posts to the paused main looper, so the looper is
        // idled in a loop, at most 500 times with 10 ms sleeps, until RESULT_OK appears.
        for (int i = 0; i < 500 && shadowOf(activity).getResultCode() != Activity.RESULT_OK; i++) {
            idle();
            Thread.sleep(10);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** Moves the pager to the tab and returns the view of its fragment. */
    private View tab(int position) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Without smooth scrolling the page switch finishes in the idle that follows.
        pager.setCurrentItem(position, false);
        idle();
        String category = pager.getAdapter().getPageTitle(position).toString();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by their category argument against the page title, because the
            // fragment manager can hold pages of several tabs.
            if (f instanceof DuplicateItemsFragment && category.equals(f.getArguments().getString("category"))) {
                return f.getView();
            }
        }
        throw new AssertionError("no fragment for " + category);
    }

    /** Lays the list out tall enough for every row and describes the rows. */
    private static List<String> rows(View tab) {
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        if (list.getAdapter() == null) return rows;
        // A height of 5000 pixels gives every row a view holder; otherwise
        // findViewHolderForAdapterPosition returns null for rows off the screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView group = row.findViewById(R.id.groupNumber);
            // Group rows have a groupNumber view; file rows become name and size, plus " ticked"
            // when their box is checked.
            rows.add(group != null ? group.getText().toString() : text(row, R.id.name) + " " + text(row, R.id.size)
                    + (((CheckBox) row.findViewById(R.id.checked)).isChecked() ? " ticked" : ""));
        }
        return rows;
    }

    private static View row(View tab, int position) {
        rows(tab);
        // rows is called for its layout, so that the holder exists.
        return ((RecyclerView) tab.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        // Idles so the work the click posted is done before the caller checks.
        idle();
    }

    @Test
    public void listsGroupsOnFirstSelectedTabAndNoDuplicatesMessage() {
        // Only txt groups exist, so tab 2 (videos) has none, while tab 0 lists them in the order
        // getDuplicateResults flattens them.
        start(documents(), 2, 0);

        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(View.VISIBLE, tab(2).findViewById(R.id.noDuplicatesLayout).getVisibility());
        View docs = tab(0);
        assertEquals(View.GONE, docs.findViewById(R.id.noDuplicatesLayout).getVisibility());
        assertEquals(Arrays.asList("Group 1", "a1.txt 5 Byte(s)", "a2.txt 5 Byte(s) ticked", "a3.txt 5 Byte(s) ticked",
                "Group 2", "b1.txt 3 Byte(s)", "b2.txt 3 Byte(s) ticked"), rows(docs));
        // Position 2 is a2, since row 0 is the Group 1 header.
        assertEquals(a2.getPath(), text(row(docs, 2), R.id.path));
    }

    @Test
    public void untickingARowUpdatesCountAndSize() {
        start(documents(), 0);
        View docs = tab(0);
        // Ticked by default are a2, a3 and b2: 5 + 5 + 3 = 13 bytes.
        assertEquals("(3 File(s), 13 Byte(s) size)", text(docs, R.id.fileCountAndSize));

        click(row(docs, 2), R.id.checked);

        // Unticking a2 leaves a3 and b2: 5 + 3 = 8 bytes.
        assertEquals("(2 File(s), 8 Byte(s) size)", text(docs, R.id.fileCountAndSize));
    }

    @Test
    public void deleteNowWithNothingTickedShowsToast() {
        start(documents(), 0);
        View docs = tab(0);
        // Positions 2, 3 and 6 are the only ticked rows (a2, a3, b2), so afterwards nothing is
        // ticked.
        for (int position : new int[] {2, 3, 6}) click(row(docs, position), R.id.checked);

        click(docs, R.id.deleteNow);

        assertEquals("Cannot delete, all items are unchecked", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void deleteNowDeletesTickedFilesAfterOkOnly() throws Exception {
        start(documents(), 0);
        View docs = tab(0);

        click(docs, R.id.deleteNow);
        // Cancel in the confirmation dialog must delete nothing and leave all seven rows.
        click(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.cancelButton);
        assertTrue(a2.exists() && a3.exists() && b2.exists());
        assertEquals(7, rows(docs).size());

        click(docs, R.id.deleteNow);
        click(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.okButton);
        // After OK the newest dialog is the progress dialog the deletion opened.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitForResultOk();

        // Three files were ticked, so the counter ends at 3/3 and the dialog is closed.
        assertEquals("3/3", text(progress.getWindow().getDecorView(), R.id.progress));
        assertFalse(progress.isShowing());
        assertFalse(a2.exists() || a3.exists() || b2.exists());
        assertTrue(a1.exists() && b1.exists());
        // The open tab drops the deleted rows but keeps both headers, each with its kept file.
        assertEquals(Arrays.asList("Group 1", "a1.txt 5 Byte(s)", "Group 2", "b1.txt 3 Byte(s)"), rows(docs));
        // Shown again, the tab is built anew from the results and lists no deleted file.
        tab(3);
        String shownAgain = rows(tab(0)).toString();
        assertFalse(shownAgain, shownAgain.contains("a2.txt") || shownAgain.contains("a3.txt") || shownAgain.contains("b2.txt"));
    }

    /**
     * Confirms a deletion, accepts the SD-card prompt and answers the folder picker it starts with
     * a tree URI for documentId on the external storage provider.
     */
    private void pickSdCardFolder(View docs, String documentId) {
        // Cleared so that a toast from an earlier round cannot satisfy the check.
        ShadowToast.reset();
        click(docs, R.id.deleteNow);
        click(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.okButton);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ok_sd);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", documentId);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
        idle();
    }

    @Test
    @Config(shadows = TwoVolumes.class)
    public void sdCardPickerAcceptsOnlyTheCardsRoot() throws Exception {
        start(documents(), 0);
        View docs = tab(0);

        // "primary:" is the internal storage root and "ABCD-1234:Music" a folder on the card; both
        // must be refused, with nothing saved and nothing deleted.
        for (String wrong : new String[] {"primary:", "ABCD-1234:Music"}) {
            pickSdCardFolder(docs, wrong);
            assertEquals(wrong, "Please Select Right SD Card.", ShadowToast.getTextOfLatestToast());
            assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity).getString("sdCardUri", ""));
            assertTrue(a2.exists() && a3.exists() && b2.exists());
        }

        // The card's root is accepted: its URI is saved under "sdCardUri", and the deletion then
        // runs on to RESULT_OK.
        pickSdCardFolder(docs, "ABCD-1234:");
        waitForResultOk();
        assertEquals(DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "ABCD-1234:").toString(),
                PreferenceManager.getDefaultSharedPreferences(activity).getString("sdCardUri", ""));
        assertFalse(a2.exists() || a3.exists() || b2.exists());
        assertTrue(a1.exists() && b1.exists());
    }

    @Test
    public void tappingImageAudioOrVideoRowOpensChooser() throws Exception {
        // Each pair has the same content and extension, giving one group per type.
        File p1 = file("p1.jpg", "jpg"), p2 = file("p2.jpg", "jpg"), s1 = file("s1.mp3", "mp3"), s2 = file("s2.mp3", "mp3");
        File v1 = file("v1.mp4", "mp4"), v2 = file("v2.mp4", "mp4");
        DuplicateResults results = new DuplicateResults();
        results.setJpg(groups(new File[] {p1, p2}));
        results.setMp3(groups(new File[] {s1, s2}));
        results.setMp4(groups(new File[] {v1, v2}));
        // Tab 3 is images, 1 audios and 2 videos, and the list opens on tab 3.
        start(results, 3, 1);

        // Row 1 is the first file, after the group header.
        row(tab(3), 1).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Images are handed over as a content URI of the app's file provider, while audio and
        // video below use file URIs with a type.
        assertEquals("content://com.raltalix.dupfilesremover.provider/external_files/p1.jpg", view.getData().toString());

        row(tab(1), 1).performClick();
        chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", view.getType());
        assertEquals(Uri.fromFile(s1), view.getData());

        row(tab(2), 1).performClick();
        view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", view.getType());
        assertEquals(Uri.fromFile(v1), view.getData());
    }
}
