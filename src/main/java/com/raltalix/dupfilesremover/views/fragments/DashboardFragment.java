/*
 * Dashboard page that lists five scan choices (documents, audios, videos, images and all), gets
 * storage permission and starts a scan. Once permission is held, it asks the host activity through
 * CollectRequiredDataListener to collect files. updateDashboardContent receives the resulting map
 * from file-type key to files and fills in per-category counts and a grand total. Rows behave like
 * one radio group: setOnlyItemScanable checks a single row by its index tag.
 * getSelectedItemsToScan turns that choice into category indices, which startScanningClicked
 * passes to PageChangeListener.onPageChanged for page 1. The static interstitial ad is built on
 * con, so onAttach must run before LoadAd.
 */
package com.raltalix.dupfilesremover.views.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.raltalix.dupfilesremover.R;
import com.raltalix.dupfilesremover.helpers.LogHelper;
import com.raltalix.dupfilesremover.listeners.CollectRequiredDataListener;
import com.raltalix.dupfilesremover.listeners.PageChangeListener;
import com.raltalix.dupfilesremover.utils.Ad_Global;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DashboardFragment extends Fragment {

    private final String TAG = DashboardFragment.class.getSimpleName();
    private Unbinder unbinder;

    @BindView(R.id.scanableItemsLayout) LinearLayout scanableItemsLayout;
    @BindView(R.id.ad_View)
    RelativeLayout adview;

    private PageChangeListener listener;
    private CollectRequiredDataListener collectDataListener;
    /**
     * Becomes true after collectRequiredData has been called. onActivityCreated then skips the
     * permission flow when the view of this instance is rebuilt.
     */
    private boolean isRequiredDataCollected = false;
    /**
     * Keyed by file-type strings from resources. getTotalOfCategory reads it, so it must be set
     * before any count is taken, which is why updateDashboardContent stores it first.
     */
    private HashMap<String, ArrayList<File>> requiredContent;
    AppCompatRadioButton checked;
    /**
     * Written in onAttach and read by the static LoadAd; it stays null until some instance has
     * attached.
     */
    public static Context con;

    @BindView(R.id.startScanning) AppCompatButton startScanning;
    /**
     * One interstitial shared by all instances; each LoadAd call replaces it with a new object.
     */
    public static InterstitialAd admob_interstitial;
    public static AdRequest interstial_adRequest;
    /**
     * Every radio button has its row index as a string tag, set in onActivityCreated. Parsing that
     * tag and checking only that row makes radio buttons in separate row layouts act as one group.
     */
    View.OnClickListener buttonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String idxStr = (String) v.getTag();
            Log.i(TAG, "onClick: " + idxStr);
            setOnlyItemScanable(Integer.parseInt(idxStr));
        }
    };


    /**
     * The host must implement both listeners. If a cast fails, the failure is only logged, and the
     * fields assigned after the failing cast, including con, stay unset.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (PageChangeListener) context;
            collectDataListener = (CollectRequiredDataListener) context;
            // The application context, so the static ad keeps no destroyed activity alive.
            con = context.getApplicationContext();
        } catch (ClassCastException e) {
            LogHelper.logE(TAG, context.toString()
                    + " must implement PageChangeListener & CollectRequiredDataListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Setting even a null listener makes the root clickable, so it takes touches and they do
        // not reach views behind it.
        view.findViewById(R.id.parentLayout).setOnClickListener(null);
        // Binds the @BindView fields and the startScanning click; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Builds the five rows in order 0 to 4, then starts the permission flow on first creation.
     * Both ad loads run here, once the activity exists.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Loading Ad
        Ad_Global.loadBannerAd(getActivity(), adview);
        //Load full Ad
        LoadAd();
        // Index i selects both the label and itemsImage[i], so the array order must match the
        // order of the branches.
        for (int i = 0; i < 5; i++) {

            LinearLayout allScanableItem = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.row_layout_scanable_item, null);
            RelativeLayout scanableItem = allScanableItem.findViewById(R.id.childlayout);
            TextView name = allScanableItem.findViewById(R.id.name);
            ImageView image = allScanableItem.findViewById(R.id.image);
            AppCompatRadioButton checked = allScanableItem.findViewById(R.id.checked);
            int itemsImage[];
            itemsImage = new int[]{R.drawable.document, R.drawable.audio, R.drawable.video, R.drawable.images, R.drawable.others};
            if (i == 0) {
                String text = getString(R.string.scan_documents);

                image.setImageDrawable(ContextCompat.getDrawable(getContext(), itemsImage[0]));
                name.setText(text);
                scanableItemsLayout.addView(allScanableItem);

            } else if (i == 1) {
                String text = getString(R.string.scan_audios);
                image.setImageDrawable(ContextCompat.getDrawable(getContext(), itemsImage[1]));
                name.setText(text);
                scanableItemsLayout.addView(allScanableItem);
            } else if (i == 2) {
                String text = getString(R.string.scan_videos);
                image.setImageDrawable(ContextCompat.getDrawable(getContext(), itemsImage[2]));
                name.setText(text);
                scanableItemsLayout.addView(allScanableItem);
            } else if (i == 3) {
                String text = getString(R.string.scan_images);
                image.setImageDrawable(ContextCompat.getDrawable(getContext(), itemsImage[3]));
                name.setText(text);
                scanableItemsLayout.addView(allScanableItem);

            } else if (i == 4) {
                String text = getString(R.string.scan_all);
                image.setImageDrawable(ContextCompat.getDrawable(getContext(), itemsImage[4]));
                name.setText(text);
                scanableItemsLayout.addView(allScanableItem);

            }

            // The index is read after the row is added, so when the layout starts empty row i gets
            // the tag "i". setOnlyItemScanable and getSelectedItemsToScan depend on the tag
            // matching the child index.
            int idx = scanableItemsLayout.indexOfChild(allScanableItem);
            scanableItem.setTag(Integer.toString(idx));
            checked.setTag(Integer.toString(idx));


            // Only the radio button gets the listener; the row layout is tagged but has no
            // listener here.
            checked.setOnClickListener(buttonClick);

        }

        if(!isRequiredDataCollected)
            getPermissions();
    }

    /**
     * The pager calls this when the page becomes current or stops being current. The toolbar is
     * shown only on becoming visible, and listener is null if this runs before onAttach.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser) {

            if (listener != null)
                listener.hideToolbar(false);

            LogHelper.logD(TAG, "External storage directory: " + Environment.getExternalStorageDirectory());

        }
    }

    /**
     * Returns true below API 23, where these permissions need no runtime grant, and also when
     * context or the list is null. Otherwise it returns false at the first permission that is not
     * granted.
     */
    private static boolean hasPermissions(Context context, String... permissions) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {

            for (String permission : permissions) {

                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {

                    return false;

                }

            }

        }
        return true;

    }

    /**
     * Both permissions are requested together under request code 1, the only code
     * onRequestPermissionsResult handles.
     */
    String[] PERMISSIONS = {

            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,

    };
    /**
     * Reads the grant state again with hasPermissions instead of using grantResults, so both
     * permissions must be held before data collection starts. Granting permission here collects
     * data but does not start a scan.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case 1: if (!hasPermissions(getContext(), PERMISSIONS)) {
                // Asked again only while the system still shows the request: after "Don't ask
                // again" it denies at once, and asking again would never end.
                if (shouldShowRequestPermissionRationale(PERMISSIONS[0])
                        || shouldShowRequestPermissionRationale(PERMISSIONS[1])) {
                    requestPermissions(PERMISSIONS, 1);
                }
            } else {
                isRequiredDataCollected = true;
                collectDataListener.collectRequiredData();

            }

            break;
        }

    }


    /**
     * Clears the bound views. The binder throws if unbind is called a second time.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Below API 23 the selection is checked and sent at once. On newer versions a missing
     * permission only triggers a new request, so the user has to tap again after granting it.
     */
    @OnClick(R.id.startScanning)
    void startScanningClicked() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ArrayList<Integer> itemsToScan = getSelectedItemsToScan();
            if (itemsToScan.size() == 0) {
                Toast.makeText(getContext(), "Please Select Any Option to Start Scanning", Toast.LENGTH_SHORT).show();
            } else {
                if (listener != null)
                    listener.onPageChanged(1, itemsToScan);
            }

        }
        else {
                if(!hasPermissions(getContext(),PERMISSIONS)){
                    getPermissions();
                }
                else {
                    ArrayList<Integer> itemsToScan = getSelectedItemsToScan();
                    if (itemsToScan.size() == 0) {
                        Toast.makeText(getContext(), "Please Select Any Option to Start Scanning", Toast.LENGTH_SHORT).show();
                    } else {
                        if (listener != null)
                            listener.onPageChanged(1, itemsToScan);
                    }

                }
            }
        }

    /**
     * Either requests both permissions, with the answer arriving in onRequestPermissionsResult, or
     * collects data at once when they are already held. The direct path checks listener but calls
     * collectDataListener, so it depends on onAttach having set both.
     */
    private void getPermissions() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(!hasPermissions(getContext(),PERMISSIONS)){
                    requestPermissions(PERMISSIONS,1);
                }
                else {

                    if (listener != null) {
                        isRequiredDataCollected = true;
                        collectDataListener.collectRequiredData();

                    }
                }
            }
            else {
                    if (listener != null) {
                        isRequiredDataCollected = true;
                        collectDataListener.collectRequiredData();

                    }
                }
            }

    /**
     * Stores the map, then writes the total for each of rows 0 to 3 and adds it to count; row 4
     * shows the sum. For example, 3 documents, 2 audios, 0 videos and 5 images give a row 4 total
     * of 10. If the view is not built yet, only the map is stored.
     */
    public void updateDashboardContent(HashMap<String, ArrayList<File>> requiredContent) {
        this.requiredContent = requiredContent;

        if(scanableItemsLayout != null) {
            int totalchildcount = scanableItemsLayout.getChildCount();
            Log.i(TAG, "updateDashboardContent: " + totalchildcount);
            int count = 0;
            for (int i = 0; i < totalchildcount; i++) {
                LinearLayout child = (LinearLayout) scanableItemsLayout.getChildAt(i);
                TextView total = child.findViewById(R.id.total);
                String category;
                if (i == 0) {
                    category = "documents";
                    int totalOfCategory = getTotalOfCategory(category);
                    total.setText(getString(R.string.total) + " " + category + ": " + String.valueOf(totalOfCategory));
                    count = count + totalOfCategory;
                }

                 else if  (i == 1){
                     category = "audios";
                     int totalOfCategory = getTotalOfCategory(category);
                    total.setText(getString(R.string.total) + " " + category + ": " + String.valueOf(totalOfCategory));
                    count = count + totalOfCategory;
                }

                else if (i == 2) {
                    category = "videos";
                    int totalOfCategory = getTotalOfCategory(category);
                    total.setText(getString(R.string.total) + " " + category + ": " + String.valueOf(totalOfCategory));
                    count = count + totalOfCategory;
                }

                else if (i == 3) {
                    category = "images";
                 int totalOfCategory = getTotalOfCategory(category);
                   total.setText(getString(R.string.total) + " " + category + ": " + String.valueOf(totalOfCategory));
                    count = count + totalOfCategory;

                } else if (i == 4) {
                    // Each update selects the all-categories row as the default and clears any
                    // earlier choice.
                    setOnlyItemScanable(4);
                   total.setText(getString(R.string.total) + ": " + String.valueOf(count));
                }
            }

        }
    }
    /**
     * Adds up the list sizes of every file-type key in the named group, and every one of those
     * keys must be present in requiredContent. An unknown name gives 0. For example, 2 mp3 files
     * and 1 wav file with every other audio list empty give 3 for "audios".
     */
    private int getTotalOfCategory(String categoryName) {
        int total;
        if (categoryName.equals(getString(R.string.apk))) {
            total = requiredContent.get(categoryName).size();
        } else if (categoryName.equals(getString(R.string.zip))) {
            total = requiredContent.get(categoryName).size();
        } else if (categoryName.equals(getString(R.string.vcf))) {
            total = requiredContent.get(categoryName).size();
        } else if (categoryName.equals("audios")) {
            int mp3 = requiredContent.get(getString(R.string.mp3)).size();
            int aac = requiredContent.get(getString(R.string.aac)).size();
            int amr = requiredContent.get(getString(R.string.amr)).size();
            int m4a = requiredContent.get(getString(R.string.m4a)).size();
            int ogg = requiredContent.get(getString(R.string.ogg)).size();
            int wav = requiredContent.get(getString(R.string.wav)).size();
            int flac = requiredContent.get(getString(R.string.flac)).size();
            total = mp3 + aac + amr + m4a + ogg + wav + flac;
        } else if (categoryName.equals("videos")) {
            int _3gp = requiredContent.get(getString(R.string._3gp)).size();
            int mp4 = requiredContent.get(getString(R.string.mp4)).size();
            int mkv = requiredContent.get(getString(R.string.mkv)).size();
            int webm = requiredContent.get(getString(R.string.webm)).size();
            total = _3gp + mp4 + mkv + webm;
        } else if (categoryName.equals("images")) {
            int jpg = requiredContent.get(getString(R.string.jpg)).size();
            int jpeg = requiredContent.get(getString(R.string.jpeg)).size();
            int png = requiredContent.get(getString(R.string.png)).size();
            int bmp = requiredContent.get(getString(R.string.bmp)).size();
            int gif = requiredContent.get(getString(R.string.gif)).size();
            total = jpg + jpeg + png + bmp + gif;
        } else if (categoryName.equals("documents")) {
            int doc = requiredContent.get(getString(R.string.doc)).size();
            int docx = requiredContent.get(getString(R.string.docx)).size();
            int html = requiredContent.get(getString(R.string.html)).size();
            int pdf = requiredContent.get(getString(R.string.pdf)).size();
            int txt = requiredContent.get(getString(R.string.txt)).size();
            int xml = requiredContent.get(getString(R.string.xml)).size();
            int xlsx = requiredContent.get(getString(R.string.xlsx)).size();
            total = doc + docx + html + pdf + txt + xlsx + xml;
        } else if (categoryName.equals("others")) {
            int js = requiredContent.get(getString(R.string.js)).size();
            int css = requiredContent.get(getString(R.string.css)).size();
            int dat = requiredContent.get(getString(R.string.dat)).size();
            int cache = requiredContent.get(getString(R.string.cache)).size();
            int nomedia = requiredContent.get(getString(R.string.nomedia)).size();
            int emptyshow = requiredContent.get(getString(R.string.emptyshow)).size();
            total = js + css + dat + cache + nomedia + emptyshow;
        } else {
            total = 0;
        }
        return total;
    }


    /**
     * Shows the interstitial when one has loaded; otherwise it starts a new load. A shown ad
     * starts the next load when it is closed, through InterstitialAdListener.
     */
    public static void BackPressedAd() {
        if (admob_interstitial == null) {
            Log.d("admob_interstitial", "Null");
            BackScreen();
        } else {
            if (admob_interstitial.isLoaded()) {
                admob_interstitial.show();
                Log.d("admob_interstitial", "Isloades");
            } else {
                Log.d("admob_interstitial", "Nothing");
                BackScreen();
            }
        }
    }

    /**
     * Does nothing except reload the interstitial.
     */
    public static void BackScreen() {
        LoadAd();
    }

    /**
     * Builds a fresh InterstitialAd on con and starts loading it. Any exception, for example one
     * thrown before con is set, is only printed.
     */
    public static void LoadAd() {
        try {
            Log.d("admob_interstitial", "Load"+con);
            admob_interstitial = new InterstitialAd(con);
            admob_interstitial.setAdUnitId(Ad_Global.AD_Full);
            interstial_adRequest = new AdRequest.Builder().build();
            admob_interstitial.setAdListener(new InterstitialAdListener());
            admob_interstitial.loadAd(interstial_adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Load results are only logged. A close triggers a reload, so a new ad can be ready for the
     * next BackPressedAd.
     */
    public static class InterstitialAdListener extends AdListener {
        InterstitialAdListener() {
        }

        @Override
        public void onAdLoaded() {
            Log.d("admob_interstitial", "onAdLoaded()");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Log.d("admob_interstitial", "onAdLoaded() fail");
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            DashboardFragment.BackScreen();
        }
    }
    /**
     * Checks the row at index item and unchecks all others; an index with no matching row leaves
     * every row unchecked.
     */
    private void setOnlyItemScanable(int item) {
     int ChildLayoutLength = scanableItemsLayout.getChildCount();
     for(int idx = 0;idx < ChildLayoutLength;idx++) {
         LinearLayout ll = (LinearLayout) scanableItemsLayout.getChildAt(idx);
         AppCompatRadioButton checkBox = ll.findViewById(R.id.checked);
         if(idx == item) {
             checkBox.setChecked(true);
         }
         else {
             checkBox.setChecked(false);
         }

     }
        }

       /**
        * Collects the indices of checked rows. Because only one row is checked at a time, the
        * result is one index, all four indices 0 to 3 (for example [0, 1, 2, 3]), or an empty list
        * when nothing is checked.
        */
       private ArrayList<Integer> getSelectedItemsToScan() {
       ArrayList<Integer> itemsToScan = new ArrayList<>();
       int ChildLayoutLength = scanableItemsLayout.getChildCount();
       Log.d("ChildCount",""+ChildLayoutLength);
        for(int i = 0;i < ChildLayoutLength;i++) {
            LinearLayout ll = (LinearLayout) scanableItemsLayout.getChildAt(i);
            AppCompatRadioButton checkBox = ll.findViewById(R.id.checked);
            if(checkBox.isChecked()) {
                // the last item stands for all four categories
                if(i == 4) {
                    itemsToScan.add(0);
                    itemsToScan.add(1);
                    itemsToScan.add(2);
                    itemsToScan.add(3);
                }
                else {
                    itemsToScan.add(i);
                }
            }
            }
           Log.i(TAG, "getSelectedItemsToScan: "+itemsToScan);
            return itemsToScan;



        }
    }
