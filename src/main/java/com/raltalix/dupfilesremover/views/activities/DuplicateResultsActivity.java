/*
 * Builds the results screen's tab pager and gives each tab its category's duplicate groups, read
 * from the process-wide results in DuplicateResultsManager. getCategoryMaps turns a category name
 * into that category's per-extension maps, which both getDuplicateResults and removeFromResults
 * walk. Deletion runs on a worker thread that reports each file to the UI thread. There
 * removeFromResults edits the shared maps and the progress dialog advances, and a final UI task
 * closes the dialog, resets the dialog manager and sets RESULT_OK.
 */
package com.raltalix.dupfilesremover.views.activities;

import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.provider.DocumentFile;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.raltalix.dupfilesremover.R;
import com.raltalix.dupfilesremover.listeners.DuplicateResultsListener;
import com.raltalix.dupfilesremover.managers.DuplicateResultsManager;
import com.raltalix.dupfilesremover.managers.ProgressDialogManager;
import com.raltalix.dupfilesremover.models.Duplicate;
import com.raltalix.dupfilesremover.models.DuplicateResults;
import com.raltalix.dupfilesremover.views.adapters.DuplicateResultsPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Shows the scan results in four tabs and deletes the files the tabs hand over. The results come
 * from DuplicateResultsManager; the selected categories come in the intent.
 */
public class DuplicateResultsActivity extends AppCompatActivity implements DuplicateResultsListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplicate_results);
        setSupportActionBar(findViewById(R.id.toolbar));

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new DuplicateResultsPagerAdapter(this, getSupportFragmentManager()));
        // setupWithViewPager takes the tab titles from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        // Opens on the first category chosen; the indices match the tab order.
        ArrayList<Integer> selectedItems = getIntent().getIntegerArrayListExtra(getString(R.string.selectedItems));
        // The intent must carry at least one index, and its first entry decides the opening tab:
        // [2, 0] opens tab 2.
        viewPager.setCurrentItem(selectedItems.get(0));
    }

    /**
     * Flattens the category's groups: a group number (1, 2, ... across the category) followed by
     * its files, all ticked but the first. Extensions that were not scanned are skipped.
     */
    @Override
    public ArrayList<Object> getDuplicateResults(String category) {
        // Example: a txt map with the groups {a1, a2, a3} and {b1, b2} gives [1, a1, a2 ticked, a3
        // ticked, 2, b1, b2 ticked]. Integers and Duplicate objects share one list, so readers
        // tell header rows from file rows by type.
        ArrayList<Object> duplicates = new ArrayList<>();
        DuplicateResults results = DuplicateResultsManager.getInstance().getDuplicateResults();
        // No stored results give an empty list, and so does a category whose maps are all null.
        if (results == null) {
            return duplicates;
        }
        int groupNumber = 0;
        // Numbering runs on across maps, so after two doc groups the first docx group is 3.
        for (HashMap<Long, ArrayList<File>> map : getCategoryMaps(results, category)) {
            if (map == null) {
                continue;
            }
            // Within one map the group order follows HashMap iteration, not the keys.
            for (ArrayList<File> group : map.values()) {
                duplicates.add(++groupNumber);
                for (int i = 0; i < group.size(); i++) {
                    // Only the first file of a group stays unticked, so deleting with the defaults
                    // keeps exactly one copy.
                    duplicates.add(new Duplicate(group.get(i), i > 0));
                }
            }
        }
        return duplicates;
    }

    /**
     * Deletes the selected files on a background thread behind the counted dialog, whose Cancel
     * stops it between files. Deleted files leave the results, and the main screen is told to
     * collect its counts again.
     */
    @Override
    public void deleteDuplicateFile(final String category, final ArrayList<File> selectedDuplicateFiles, ArrayList<File> notSelectedDuplicateFiles) {
        // Any category other than audios, videos and images, documents included, keeps the
        // document header with the APK status-bar colour.
        int header = R.drawable.doc_dialog_header_back;
        int color = R.color.colorStatusBarApk;
        if (category.equals(getString(R.string.audios))) {
            header = R.drawable.audio_dialog_header_back;
            color = R.color.colorStatusBarAudios;
        } else if (category.equals(getString(R.string.videos))) {
            header = R.drawable.video_dialog_header_back;
            color = R.color.colorStatusBarVideos;
        } else if (category.equals(getString(R.string.images))) {
            header = R.drawable.image_dialog_header_back;
            color = R.color.colorStatusBarImages;
        }
        ProgressDialogManager.getInstance().showProgressDialog(this, "Deleting", false, selectedDuplicateFiles.size(),
                ContextCompat.getDrawable(this, header), ContextCompat.getColor(this, color));

        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < selectedDuplicateFiles.size(); i++) {
                    // The cancel flag is read before each file, so Cancel lets the file in
                    // progress finish and stops before the next one.
                    if (ProgressDialogManager.getInstance().getFlag()) {
                        break;
                    }
                    final File file = selectedDuplicateFiles.get(i);
                    // The SD-card route runs only when File.delete fails; a file that neither
                    // route can delete stays in the results.
                    final boolean deleted = file.delete() || deleteFromSdCard(file);
                    // A copy of the loop index for the UI task, which can run after i has moved
                    // on.
                    final int progress = i;
                    // The results maps are changed on the UI thread, where the tabs read them.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (deleted) {
                                // A failed deletion still advances the progress, but its file
                                // stays listed.
                                removeFromResults(category, file);
                            }
                            ProgressDialogManager.getInstance().setProgress(progress);
                        }
                    });
                }
                // It is posted after every per-file task, so the main thread handles it last, also
                // when Cancel stopped the loop early.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogManager.getInstance().hideProgressDialog();
                        // A fresh manager starts the next dialog with its cancel flag clear.
                        ProgressDialogManager.getInstance().setInstanceNull();
                        // Set even when Cancel stopped the loop or some files failed.
                        setResult(RESULT_OK);
                    }
                });
            }
        }).start();
    }

    /**
     * Deletes through the SD-card tree saved under "sdCardUri", for files File.delete cannot
     * remove. The file's path below the tree's volume (for "ABCD-1234:" the part after
     * "/ABCD-1234/") is walked one name at a time. False without a saved tree or a match.
     */
    private boolean deleteFromSdCard(File file) {
        // The empty default means that no tree has been saved.
        String sdCardUri = PreferenceManager.getDefaultSharedPreferences(this).getString("sdCardUri", "");
        if (sdCardUri.equals("")) {
            return false;
        }
        Uri treeUri = Uri.parse(sdCardUri);
        String volumeId = DocumentsContract.getTreeDocumentId(treeUri);
        // Example: with the volume root "/ABCD-1234/", the file "/storage/ABCD-1234/Music/a.mp3"
        // leaves "Music/a.mp3", which is walked as Music, then a.mp3.
        String volumeRoot = "/" + volumeId.substring(0, volumeId.indexOf(':')) + "/";
        int start = file.getPath().indexOf(volumeRoot);
        // A file outside that volume, such as one on internal storage, cannot be reached through
        // the tree.
        if (start < 0) {
            return false;
        }
        DocumentFile document = DocumentFile.fromTreeUri(this, treeUri);
        for (String name : file.getPath().substring(start + volumeRoot.length()).split("/")) {
            // findFile looks for a child by display name in the current directory only.
            document = document.findFile(name);
            if (document == null) {
                return false;
            }
        }
        return document.delete();
    }

    /**
     * Takes a deleted file out of its group, and drops the group once fewer than two files are
     * left, so a tab built again does not list it.
     */
    private void removeFromResults(String category, File file) {
        for (HashMap<Long, ArrayList<File>> map : getCategoryMaps(DuplicateResultsManager.getInstance().getDuplicateResults(), category)) {
            if (map == null) {
                continue;
            }
            Iterator<ArrayList<File>> groups = map.values().iterator();
            while (groups.hasNext()) {
                ArrayList<File> group = groups.next();
                // File.equals compares paths. Example: a group of three that loses one keeps two
                // files and stays; a group of two that loses one is removed, as one file left is
                // no longer a duplicate.
                if (group.remove(file) && group.size() < 2) {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // values() is being walked.
                    groups.remove();
                }
            }
        }
    }

    /**
     * The maps of the extensions the scan fills for the category. Maps of extensions not scanned
     * are null.
     */
    private List<HashMap<Long, ArrayList<File>>> getCategoryMaps(DuplicateResults results, String category) {
        // The list order sets the group numbering in getDuplicateResults: doc groups come before
        // docx groups, and so on.
        if (category.equals(getString(R.string.documents))) {
            return Arrays.asList(results.getDoc(), results.getDocx(), results.getHtml(), results.getPdf(),
                    results.getTxt(), results.getXml(), results.getXlsx());
        } else if (category.equals(getString(R.string.audios))) {
            return Arrays.asList(results.getMp3(), results.getAac(), results.getAmr(), results.getM4a(),
                    results.getOgg(), results.getWav(), results.getFlac());
        } else if (category.equals(getString(R.string.videos))) {
            return Arrays.asList(results.get_3gp(), results.getMp4(), results.getMkv(), results.getWebm());
        } else if (category.equals(getString(R.string.images))) {
            return Arrays.asList(results.getJpg(), results.getJpeg(), results.getPng(), results.getBmp(),
                    results.getGif());
        }
        // An unknown category name gives no maps, so it lists nothing and removes nothing.
        return Collections.emptyList();
    }
}
