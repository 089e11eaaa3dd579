/*
 * Runs the main screen's two-page flow. The dashboard asks collectRequiredData to walk external
 * storage once, and the resulting map from extension to files is kept in requiredContent and
 * passed to the dashboard. The scanning page later calls getDuplicates for each extension from its
 * own worker threads; it groups the files first by length, then by CRC32, then by comparing them
 * byte by byte. Pages switch through onPageChanged, which also stores the selected category
 * indices that the scanning page reads through getSelectedItems, and they change the shared
 * toolbar through getToolbar, getToolbarText and hideToolbar.
 */
package com.raltalix.dupfilesremover.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.raltalix.dupfilesremover.R;
import com.raltalix.dupfilesremover.helpers.LogHelper;
import com.raltalix.dupfilesremover.listeners.CollectRequiredDataListener;
import com.raltalix.dupfilesremover.listeners.PageChangeListener;
import com.raltalix.dupfilesremover.managers.ProgressDialogManager;
import com.raltalix.dupfilesremover.views.adapters.FixedViewPagerAdapter;
import com.raltalix.dupfilesremover.views.fragments.DashboardFragment;
import com.raltalix.dupfilesremover.views.fragments.ScanningFragment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Hosts the dashboard (page 0) and the scanning page (page 1). It collects the files of external
 * storage by extension and finds the duplicates the scanning page asks for.
 */
public class MainActivity extends AppCompatActivity implements PageChangeListener, CollectRequiredDataListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Every key the dashboard counts and the scan asks for. Each gets a list, even with no files,
     * because the dashboard reads its keys without a null check. apk, zip and vcf hold category
     * names ("Apk Files"), which no extension matches, so their lists stay empty.
     */
    private static final int[] EXTENSIONS = {
            R.string.mp3, R.string.aac, R.string.amr, R.string.m4a, R.string.ogg, R.string.wav, R.string.flac,
            R.string._3gp, R.string.mp4, R.string.mkv, R.string.webm,
            R.string.jpg, R.string.jpeg, R.string.png, R.string.bmp, R.string.gif,
            R.string.doc, R.string.docx, R.string.html, R.string.pdf, R.string.txt, R.string.xml, R.string.xlsx,
            R.string.js, R.string.css, R.string.dat, R.string.cache, R.string.nomedia, R.string.emptyshow,
            R.string.apk, R.string.zip, R.string.vcf};

    private Toolbar toolbar;
    private TextView toolbarText;
    private ViewPager viewPager;
    private FixedViewPagerAdapter adapter;
    /**
     * Set only by onPageChanged when it gets a non-null list, so it is null until then.
     */
    private ArrayList<Integer> selectedItems;
    /**
     * Files by lower-case extension. Null until the first collection has finished.
     */
    private HashMap<String, ArrayList<File>> requiredContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The views are looked up before the pager gets its adapter, since the pages call back into
        // getToolbar and hideToolbar.
        toolbar = findViewById(R.id.toolbar);
        toolbarText = findViewById(R.id.toolbarText);
        viewPager = findViewById(R.id.viewPager);
        // The action bar gives the toolbar the activity label as its title, so it is never null.
        setSupportActionBar(toolbar);

        // The adapter holds both pages; onBackPressed and collectRequiredData reach them through
        // it.
        adapter = new FixedViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.tutorial) {
            // Opened from here, the tutorial has no Skip and its Finish returns to this screen.
            Intent intent = new Intent(this, TutorialActivity.class);
            intent.putExtra("TutorialFromNav", true);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * On the scanning page Back stops the scan like the Stop button. On the dashboard it gives the
     * interstitial its chance and then leaves.
     */
    @Override
    public void onBackPressed() {
        // The cast depends on page 1 always being the ScanningFragment.
        if (viewPager.getCurrentItem() == 1) {
            ((ScanningFragment) adapter.getItem(1)).onStopScanningClicked();
        } else {
            DashboardFragment.BackPressedAd();
            super.onBackPressed();
        }
    }

    /**
     * Walks external storage on a background thread behind a spinner, then hands the files to the
     * dashboard on the UI thread.
     */
    @Override
    public void collectRequiredData() {
        ProgressDialogManager.getInstance().showProgressDialog(this, "Collecting files...", false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A new map is filled on the worker thread and published only from the UI thread,
                // so requiredContent is never seen half filled.
                final HashMap<String, ArrayList<File>> content = new HashMap<>();
                // Every key gets an empty list first, because collectFiles only adds to lists that
                // exist and never creates keys.
                for (int extension : EXTENSIONS) {
                    content.put(getString(extension), new ArrayList<File>());
                }
                // The whole external storage tree is walked in one pass, however many extensions
                // the scan asks for later.
                collectFiles(Environment.getExternalStorageDirectory(), content);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stored before the dashboard is updated, so getDuplicates sees the new
                        // files by the time the dashboard shows them.
                        requiredContent = content;
                        ProgressDialogManager.getInstance().hideProgressDialog();
                        adapter.getDashboardFragment().updateDashboardContent(content);
                    }
                });
            }
        }).start();
    }

    /**
     * Adds each file under directory to the list of its extension. Files whose extension has no
     * key are skipped.
     */
    private void collectFiles(File directory, HashMap<String, ArrayList<File>> content) {
        File[] files = directory.listFiles();
        // listFiles gives null for a directory that cannot be read.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Directories are walked depth first; a directory whose listing cannot be read adds
            // nothing.
            if (file.isDirectory()) {
                collectFiles(file, content);
            } else {
                String name = file.getName();
                // Example: in "Photo.Backup.JPG" the last dot comes before "JPG", which
                // lower-cases to "jpg". A name without a dot is skipped, and ".nomedia" has its
                // dot at 0, so its extension is the rest of the name.
                int dot = name.lastIndexOf('.');
                if (dot >= 0) {
                    ArrayList<File> sameExtension = content.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
                    if (sameExtension != null) {
                        sameExtension.add(file);
                    }
                }
            }
        }
    }

    /**
     * Groups the collected files of one extension by content. Only files that share a length are
     * read, and groups of one are dropped. Runs on the scan's worker threads, and returns early
     * once the thread is interrupted by Stop.
     */
    @Override
    public HashMap<Long, ArrayList<File>> getDuplicates(String fileType) {
        HashMap<Long, ArrayList<File>> duplicates = new HashMap<>();

        HashMap<Long, ArrayList<File>> sameLength = new HashMap<>();
        // Call this only after collectRequiredData has finished and with a key from EXTENSIONS;
        // otherwise this get gives null.
        for (File file : requiredContent.get(fileType)) {
            ArrayList<File> files = sameLength.get(file.length());
            if (files == null) {
                files = new ArrayList<>();
                sameLength.put(file.length(), files);
            }
            files.add(file);
        }

        // Example: the lengths 5, 5, 5, 3, 3 and 7 give buckets of three, two and one; the file of
        // length 7 is never opened, because no other file can match it.
        for (ArrayList<File> files : sameLength.values()) {
            if (files.size() < 2) {
                continue;
            }
            // A checksum map for each length bucket, so only files of equal length are compared.
            HashMap<Long, ArrayList<File>> sameContent = new HashMap<>();
            for (File file : files) {
                try {
                    long checksum = getChecksum(file);
                    // Checked after the read, because an interrupted getChecksum returns a partial
                    // CRC that must not be grouped; the groups found in earlier buckets are
                    // returned.
                    if (Thread.currentThread().isInterrupted()) {
                        return duplicates;
                    }
                    ArrayList<File> group = sameContent.get(checksum);
                    if (group == null) {
                        group = new ArrayList<>();
                        sameContent.put(checksum, group);
                    } else if (!hasSameContent(group.get(0), file)) {
                        // Other content of the same length can share a CRC32: never grouped.
                        continue;
                    }
                    group.add(file);
                } catch (IOException e) {
                    LogHelper.logE(TAG, "getDuplicates: cannot read " + file.getPath() + ": " + e.getLocalizedMessage());
                }
            }
            // A checksum group of one had no match in its bucket and is dropped.
            for (Map.Entry<Long, ArrayList<File>> group : sameContent.entrySet()) {
                if (group.getValue().size() > 1) {
                    duplicates.put(group.getKey(), group.getValue());
                }
            }
        }
        return duplicates;
    }

    /**
     * CRC32 of the file's content. Reading stops early when the thread is interrupted, so the
     * value is then incomplete and must be discarded.
     */
    private long getChecksum(File file) throws IOException {
        CRC32 crc = new CRC32();
        InputStream in = new FileInputStream(file);
        try {
            // Reads 8 KB at a time instead of loading the whole file, so a large video needs no
            // buffer of its size.
            byte[] buffer = new byte[8192];
            int read;
            // The read comes before the interrupt test, so on interruption the last chunk read is
            // dropped and the loop ends.
            while ((read = in.read(buffer)) != -1 && !Thread.currentThread().isInterrupted()) {
                crc.update(buffer, 0, read);
            }
        } finally {
            // finally closes the stream also when a read throws.
            in.close();
        }
        return crc.getValue();
    }

    /**
     * True when both files hold the same bytes.
     */
    private boolean hasSameContent(File first, File second) throws IOException {
        // Buffered streams make the single-byte reads below cheap.
        InputStream in1 = new BufferedInputStream(new FileInputStream(first));
        InputStream in2 = new BufferedInputStream(new FileInputStream(second));
        try {
            int read;
            // Compares byte by byte until both streams return -1 together. Example: "abc" and
            // "abd" differ at the third read; if one file ends first, -1 meets a byte and the
            // result is false.
            do {
                read = in1.read();
                if (read != in2.read()) {
                    return false;
                }
            } while (read != -1);
            return true;
        } finally {
            // Both streams are closed on every exit, including the early false.
            in1.close();
            in2.close();
        }
    }

    /**
     * items is null when a page only navigates back; the last selection is kept then. It is stored
     * before the move, because the scanning page reads it as soon as it becomes visible.
     */
    @Override
    public void onPageChanged(int position, ArrayList<Integer> items) {
        if (items != null) {
            selectedItems = items;
        }
        viewPager.setCurrentItem(position);
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Showing restores the dashboard's toolbar, undoing what the scanning page set.
     */
    @Override
    public void hideToolbar(boolean hide) {
        // GONE rather than INVISIBLE, so the hidden toolbar gives up its space.
        toolbar.setVisibility(hide ? View.GONE : View.VISIBLE);
        if (!hide) {
            toolbar.setTitle(R.string.app_name);
            toolbar.setNavigationIcon(null);
            toolbarText.setText("");
        }
    }

    @Override
    public ArrayList<Integer> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public TextView getToolbarText() {
        return toolbarText;
    }
}
