/*
 * Runs the duplicate scan for the categories the host picked and shows a scanning animation while
 * it runs. When the page becomes visible, setUserVisibleHint takes over the toolbar and starts a
 * background thread that calls findDuplicates. findDuplicates queues one WorkerThread per selected
 * category on a thread pool, and all of them fill one shared DuplicateResults through the host's
 * getDuplicates. That thread waits for the pool to terminate, then posts to the UI thread either a
 * return to page 0, if stop was pressed, or openDuplicateResults. The stop button and the toolbar
 * back arrow both call onStopScanningClicked, which sets isScanningStopped and interrupts the
 * pool.
 */
package com.raltalix.dupfilesremover.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.raltalix.dupfilesremover.R;
import com.raltalix.dupfilesremover.helpers.LogHelper;
import com.raltalix.dupfilesremover.listeners.CollectRequiredDataListener;
import com.raltalix.dupfilesremover.listeners.PageChangeListener;
import com.raltalix.dupfilesremover.managers.DuplicateResultsManager;
import com.raltalix.dupfilesremover.models.DuplicateResults;
import com.raltalix.dupfilesremover.views.activities.DuplicateResultsActivity;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScanningFragment extends Fragment {

    private static final String TAG = ScanningFragment.class.getSimpleName();
    /**
     * Host activity cast in onAttach; it supplies the toolbar, the selected categories, the
     * duplicate lookups and page navigation. It stays null if the host does not implement the
     * interface, and each use here checks for that.
     */
    private PageChangeListener listener;
    /**
     * Host callback used to rerun data collection when the results screen returns RESULT_OK.
     */
    private CollectRequiredDataListener collectDataListener;
    /**
     * Set by the stop button and read once the pool has terminated, to pick the navigation target.
     * It is reset on the UI thread after each scan, so a late stop still keeps the results closed.
     */
    private volatile boolean isScanningStopped = false;
    private Unbinder unbinder;
    /**
     * Category indexes from the host, mapped in findDuplicates as 0 documents, 1 audios, 2 videos
     * and 3 images; they are also forwarded to the results activity.
     */
    private ArrayList<Integer> selectedItems;
    /**
     * Replaced by a new instance at the start of each scan; all workers of that scan write into
     * it, and openDuplicateResults hands it to DuplicateResultsManager.
     */
    private DuplicateResults duplicateResults;
    /**
     * Toolbar title saved before this page blanks it.
     */
    private String title = null;
    /**
     * Pool of the current scan, kept so the stop handler can interrupt it; null until the first
     * scan starts.
     */
    private ThreadPoolExecutor threadPoolExecutor;

    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.dotLeftBottom)
    ImageView dotLeftBottom;
    @BindView(R.id.dotLeftTop)
    ImageView dotLeftTop;
    @BindView(R.id.dotRightBottom)
    ImageView dotRightBottom;
    @BindView(R.id.dotRightTop)
    ImageView dotRightTop;
    @BindView(R.id.all_icon)
    ImageView all_icon;
    @BindView(R.id.all_icon1)
    ImageView all_icon1;
    @BindView(R.id.scanner)
    ImageView scanner;
    @BindView(R.id.stopScanning)
    AppCompatButton stopScanning;

    /**
     * Only stored here.
     */
    private Menu menu;


    public ScanningFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A failed cast is only logged, so a host that implements only PageChangeListener leaves
        // collectDataListener null, and one that implements neither leaves both null.
        try {
            listener = (PageChangeListener) context;
            collectDataListener = (CollectRequiredDataListener) context;
        } catch (ClassCastException e) {
            LogHelper.logE(TAG, context.toString() + " must implement PageChangeListener & CollectRequiredDataListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the menu can be stored.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scanning, container, false);

        // Setting a click listener, even a null one, makes the root clickable, so taps on the
        // scanning screen are consumed here instead of reaching views behind it.
        view.findViewById(R.id.parentLayout).setOnClickListener(null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {

            // Rotation for the scanner image; the dots and icons below pulse with different
            // durations so they fall out of step. Any failure is only logged and leaves the screen
            // static.
            Animation startRotateAnimation = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.scanninfanim);
            scanner.startAnimation(startRotateAnimation);

            alphaAnimation(dotLeftTop, 1000);
            alphaAnimation(dotLeftBottom, 2000);
            alphaAnimation(dotRightTop, 2000);
            alphaAnimation(dotRightBottom, 1000);
            alphaAnimation(all_icon, 3000);
            alphaAnimation(all_icon1, 3500);


        } catch (Exception e) {
            LogHelper.logE(TAG, "Error is setting the X position of scanner: " + e.getLocalizedMessage());
        }
    }

    /**
     * Fades the view from 25% to full opacity over milli ms and then back, forever, since REVERSE
     * plays every other repeat backwards; for milli 1000 one full bright-dim cycle takes 2 s.
     */
    public void alphaAnimation(View view, int milli) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.25f, 1.0f);
        alphaAnimation.setDuration(milli);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(alphaAnimation);

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs each time the pager makes this page visible, so every visit starts a new scan with
        // a fresh DuplicateResults.
        if (isVisibleToUser) {
            try {
                if (listener != null) {
                    Toolbar toolbar = listener.getToolbar();
                    title = toolbar.getTitle().toString();
                    toolbar.setTitle("");
                    listener.getToolbarText().setText(R.string.scanning_files);
                    toolbar.setNavigationIcon(R.drawable.ic_back);
                    // The back arrow stops the scan the same way the stop button does.
                    toolbar.setNavigationOnClickListener(new OnStopScanningClickListener());
                    if (listener != null) {
                        selectedItems = listener.getSelectedItems();
                    }
                    // findDuplicates blocks until all workers have ended, so it has to run off the
                    // UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                            findDuplicates();
                        }
                    }).start();
                }
            } catch (Exception e) {
                LogHelper.logE(TAG, "setUserVisibleHint: " + e.getLocalizedMessage());
            }
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        this.menu = menu;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * The flag is set before shutdownNow so that the scan thread, once the pool terminates, sees
     * it and returns to page 0 instead of opening results. shutdownNow interrupts running workers
     * and drops queued ones; whether a running getDuplicates stops early depends on the host.
     */
    @OnClick(R.id.stopScanning)
    public void onStopScanningClicked() {

        if (getActivity() != null) {
            isScanningStopped = true;
            if (threadPoolExecutor != null) {
                threadPoolExecutor.shutdownNow();
            }
            if (listener != null) {
                // Goes to page 0 right away, without waiting for the workers to end.
                listener.onPageChanged(0, null);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used by openDuplicateResults. A RESULT_OK return triggers a
        // fresh data collection.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    if (collectDataListener != null) {
                        collectDataListener.collectRequiredData();
                    }
                }
                break;
        }
    }

    /**
     * Runs on the background thread started in setUserVisibleHint. If selectedItems is null,
     * nothing is scanned and no navigation happens.
     */
    private void findDuplicates() {
        duplicateResults = new DuplicateResults();
        // Tasks go straight into the queue rather than through execute, so only the threads
        // started by prestartAllCoreThreads will ever run them.
        BlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<>();
        if (selectedItems != null) {
            if (selectedItems.contains(0)) {
                blockingQueue.add(new WorkerThread(getString(R.string.documents), listener, duplicateResults));
            }
            if (selectedItems.contains(1)) {
                blockingQueue.add(new WorkerThread(getString(R.string.audios), listener, duplicateResults));
            }
            if (selectedItems.contains(2)) {
                blockingQueue.add(new WorkerThread(getString(R.string.videos), listener, duplicateResults));
            }
            if (selectedItems.contains(3)) {
                blockingQueue.add(new WorkerThread(getString(R.string.images), listener, duplicateResults));
            }
            // Eight core threads is more than the four categories that can be queued, so every
            // queued category can run at once; for selectedItems [0, 3], two threads take the
            // document and image tasks and the other six stay idle.
            threadPoolExecutor = new ThreadPoolExecutor(8, 8, 2, TimeUnit.SECONDS, blockingQueue);
            threadPoolExecutor.prestartAllCoreThreads();
            // Accepts no new tasks but lets the queued ones finish; once the queue is empty the
            // idle threads exit, and the pool can reach the terminated state that the loop below
            // waits for.
            threadPoolExecutor.shutdown();
            // Wait until every queued scan task has finished
            while (!threadPoolExecutor.isTerminated()) {
            }
            // Null when the fragment has detached during the scan; the results are then dropped
            // and nothing is shown.
            if (getActivity() != null) {
                if (isScanningStopped) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onPageChanged(0, null);
                            }
                            // Cleared on the UI thread so the next scan starts with the flag
                            // false.
                            isScanningStopped = false;
                        }
                    });
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the UI thread because stop may be pressed after the
                            // pool terminated but before this runnable runs; in that case the
                            // results screen is skipped.
                            if (!isScanningStopped) {
                                openDuplicateResults();
                            }
                            isScanningStopped = false;
                        }
                    });
                }
            }
        }
    }

    /**
     * Passes the results through the DuplicateResultsManager singleton rather than the intent;
     * only the selected category indexes go as an extra. Request code 1 is the one
     * onActivityResult handles, and the pager is reset to page 0 so that returning from the
     * results screen lands on the first page.
     */
    public void openDuplicateResults() {
        DuplicateResultsManager.getInstance().setDuplicateResults(duplicateResults);
        Intent duplicatesResultActivity = new Intent(getContext(), DuplicateResultsActivity.class);
        duplicatesResultActivity.putIntegerArrayListExtra(getString(R.string.selectedItems), selectedItems);
        startActivityForResult(duplicatesResultActivity, 1);
        if (listener != null) {
            listener.onPageChanged(0, null);
        }
    }

    /**
     * Fills the parts of the shared DuplicateResults for one category. Each category string
     * selects its own set of setters, so concurrent workers write different fields; a label that
     * equals none of the literals below stores nothing.
     */
    private class WorkerThread implements Runnable {

        public String category;
        private DuplicateResults duplicateResults;
        private PageChangeListener listener;

        WorkerThread(String category, PageChangeListener listener, DuplicateResults duplicateResults) {
            this.category = category;
            this.listener = listener;
            this.duplicateResults = duplicateResults;
        }

        @Override
        public void run() {
            LogHelper.logD(TAG, "Thread started: " + category);
            if (listener != null) {
                if (category.equals("Apk Files")) {
                    duplicateResults.setApk(listener.getDuplicates(category));
                } else if (category.equals("Zip Files")) {
                    duplicateResults.setZip(listener.getDuplicates(category));
                } else if (category.equals("Vcf Files")) {
                    duplicateResults.setVcf(listener.getDuplicates(category));
                } else if (category.equals("Audios")) {
                    // Audio, video, image, document and other categories are looked up per
                    // extension, one getDuplicates call each, while the apk, zip and vcf branches
                    // pass the category label itself.
                    duplicateResults.setMp3(listener.getDuplicates("mp3"));
                    duplicateResults.setAac(listener.getDuplicates("aac"));
                    duplicateResults.setAmr(listener.getDuplicates("amr"));
                    duplicateResults.setM4a(listener.getDuplicates("m4a"));
                    duplicateResults.setOgg(listener.getDuplicates("ogg"));
                    duplicateResults.setWav(listener.getDuplicates("wav"));
                    duplicateResults.setFlac(listener.getDuplicates("flac"));
                } else if (category.equals("Videos")) {
                    duplicateResults.set_3gp(listener.getDuplicates("3gp"));
                    duplicateResults.setMp4(listener.getDuplicates("mp4"));
                    duplicateResults.setMkv(listener.getDuplicates("mkv"));
                    duplicateResults.setWebm(listener.getDuplicates("webm"));
                } else if (category.equals("Images")) {
                    duplicateResults.setJpg(listener.getDuplicates("jpg"));
                    duplicateResults.setJpeg(listener.getDuplicates("jpeg"));
                    duplicateResults.setPng(listener.getDuplicates("png"));
                    duplicateResults.setBmp(listener.getDuplicates("bmp"));
                    duplicateResults.setGif(listener.getDuplicates("gif"));
                } else if (category.equals("Documents")) {
                    duplicateResults.setDoc(listener.getDuplicates("doc"));
                    duplicateResults.setDocx(listener.getDuplicates("docx"));
                    duplicateResults.setHtml(listener.getDuplicates("html"));
                    duplicateResults.setPdf(listener.getDuplicates("pdf"));
                    duplicateResults.setTxt(listener.getDuplicates("txt"));
                    duplicateResults.setXml(listener.getDuplicates("xml"));
                    duplicateResults.setXlsx(listener.getDuplicates("xlsx"));
                } else if (category.equals("Others")) {
                    duplicateResults.setJs(listener.getDuplicates("js"));
                    duplicateResults.setCss(listener.getDuplicates("css"));
                    duplicateResults.setDat(listener.getDuplicates("dat"));
                    duplicateResults.setCache(listener.getDuplicates("cache"));
                    duplicateResults.setNomedia(listener.getDuplicates("nomedia"));
                    duplicateResults.setEmptyshow(listener.getDuplicates("emptyshow"));
                }
            }
            LogHelper.logD(TAG, "Thread completed: " + category);
        }
    }

    /**
     * Wraps the stop handler for the toolbar navigation icon, which takes a plain
     * View.OnClickListener instead of a ButterKnife binding.
     */
    class OnStopScanningClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            onStopScanningClicked();
        }
    }
}
