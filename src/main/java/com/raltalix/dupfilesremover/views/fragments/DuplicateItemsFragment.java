/*
 * Shows the duplicate files found for one category and lets the user delete the checked ones.
 * onAttach takes the host activity as a DuplicateResultsListener, onCreateView binds the views and
 * loads the default SharedPreferences, and onActivityCreated asks the listener for this category's
 * list, then hands it to a DuplicateItemAdapter. Unchecking an item calls back into
 * onItemUnchecked, which recomputes the count and size bar. Tapping delete opens a confirmation
 * dialog. If a secondary storage volume exists and no tree URI is stored under "sdCardUri", the
 * user is first sent through the document-tree picker, and deletion resumes in onActivityResult.
 * deleteSelectedDuplicateItems removes the checked entries from the shared list, refreshes the
 * adapter and totals, and passes the files to the listener.
 */
package com.raltalix.dupfilesremover.views.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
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
import com.raltalix.dupfilesremover.listeners.DuplicateResultsListener;
import com.raltalix.dupfilesremover.listeners.ItemUncheckedListener;
import com.raltalix.dupfilesremover.models.Duplicate;
import com.raltalix.dupfilesremover.utils.Utility;
import com.raltalix.dupfilesremover.views.adapters.DuplicateItemAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class DuplicateItemsFragment extends Fragment implements ItemUncheckedListener {

    private final String TAG = DuplicateItemsFragment.class.getSimpleName();

    @BindView(R.id.deleteNow) LinearLayout deleteNow;
    @BindView(R.id.deleteNowLayout) LinearLayout deleteNowLayout;
    @BindView(R.id.deleteNowText) TextView deleteNowText;
    @BindView(R.id.fileCountAndSize) TextView fileCountAndSize;
    @BindView(R.id.native_ad_container) LinearLayout nativeAdContainer;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.noDuplicates)TextView noDuplicates;
    @BindView(R.id.noDuplicatesLayout) LinearLayout noDuplicatesLayout;

    /**
     * Read from the fragment arguments in onActivityCreated. It selects the colours and drawables,
     * and is passed back to the listener on delete.
     */
    private String category;
    /**
     * The same list object is given to the adapter and later shrunk in place by
     * deleteSelectedDuplicateItems. It may hold entries that are not Duplicate; every loop here
     * skips those.
     */
    private ArrayList<Object> duplicates;
    private DuplicateItemAdapter adapter;
    private DuplicateResultsListener listener;
    /**
     * Assigned in onCreateView, so the click and result handlers that read "sdCardUri" depend on
     * the view having been created.
     */
    SharedPreferences sharedPreferences;

    private Unbinder unbinder;
    private boolean nativeAdCalled = false;

    /**
     * Non-cancelable prompt that explains the SD card step; the content view is set after show()
     * so the custom layout replaces the progress dialog's own. Its OK button is the only way out,
     * and it launches the tree picker.
     */
    private void SDcardDialog() {
        final Dialog dialog = new ProgressDialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setContentView(R.layout.sdcard_dialog);
        Button okButton = dialog.findViewById(R.id.ok_sd);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) dialog.dismiss();
                performFileSearch();
            }
        });
    }

    /**
     * Request code 100 is the value onActivityResult matches to recognise this picker's reply.
     */
    public void performFileSearch() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // The ACTION_OPEN_DOCUMENT_TREE intent was sent with request code 100.
        // Any other request code is the response to some other intent.

        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // The URI of the chosen tree is contained in the returned intent.

            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Set only when the chosen tree is an SD card root; it gates the resumed deletion at
            // the end.
            boolean isSuccess = false;

            if (resultData != null) {
                Uri uri = resultData.getData();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    if(getContext() != null) {
                        // Persisting the read/write grant keeps access to the tree after the app
                        // restarts, so the stored URI stays usable on later deletes.
                        getContext().getContentResolver().takePersistableUriPermission(uri,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }
                if (checkIfSDCardRoot(uri)) {
                    editor.putString("sdCardUri", uri.toString());
                    editor.putBoolean("storagePermission", true);
                    isSuccess = true;
                } else {
                    Toast.makeText(getActivity(), "Please Select Right SD Card.", Toast.LENGTH_SHORT).show();
                    editor.putBoolean("storagePermission", false);
                    editor.putString("sdCardUri", "");
                }
            } else {
                Toast.makeText(getActivity(), "Please Select Right SD Card.", Toast.LENGTH_SHORT).show();
                editor.putString("sdCardUri", "");
            }

            // Deletion resumes only if the preferences were written and the chosen tree was
            // accepted.
            if (editor.commit()) {
                //editor success
                editor.apply();
                if (isSuccess) {
                    deleteSelectedDuplicateItems();
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean checkIfSDCardRoot(Uri sdCardUri) {
        return isExternalStorageDocument(sdCardUri) && isRootUri(sdCardUri) && !isInternalStorage(sdCardUri);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static boolean isRootUri(Uri uri) {
        return DocumentsContract.getTreeDocumentId(uri).endsWith(":");
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static boolean isInternalStorage(Uri uri) {
        return isExternalStorageDocument(uri) &&  DocumentsContract.getTreeDocumentId(uri).contains("primary");
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * getExternalFilesDirs returns one entry per storage volume, with index 0 the primary one. A
     * non-null second entry means a secondary volume is mounted. A missing context also yields
     * false.
     */
    public boolean SDCardCheck()
    {
        boolean hasSdCard = true;
        if (getContext() != null) {
            File[] storages = ContextCompat.getExternalFilesDirs(getContext(), null);
            if (storages.length > 1 && storages[0] != null && storages[1] != null) {
                hasSdCard = true;
            } else {
                hasSdCard = false;
            }
        }else{
            hasSdCard = false;
        }
        return hasSdCard;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface the failure is only logged and listener
        // stays null; onActivityCreated and deleteSelectedDuplicateItems test for null before
        // using it.
        try {
            listener = (DuplicateResultsListener) context;
        }catch (ClassCastException e){
            LogHelper.logE(TAG, context.toString() + " must implement the DuplicateResultsListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_duplicate_items, container, false);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        /* Makes the parent layout clickable so touches don't pass through to the views beneath */
        view.findViewById(R.id.parentLayout).setOnClickListener(null);
        // The returned Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The argument key is itself a string resource; without that key nothing is loaded and the
        // list stays empty.
        if(getArguments() != null && getArguments().containsKey(getString(R.string.category))){
            category = getArguments().getString(getString(R.string.category));
            if(listener != null){
                duplicates = listener.getDuplicateResults(category);

                // An empty result shows the no-duplicates message in the category colour and hides
                // the delete bar.
                if(duplicates.size() == 0) {
                    noDuplicates.setTextColor(getColor());
                    noDuplicates.setVisibility(View.VISIBLE);
                    noDuplicatesLayout.setVisibility(View.VISIBLE);
                    deleteNowLayout.setVisibility(View.GONE);
                    if (duplicates != null && !nativeAdCalled) {
                        nativeAdCalled = true;
                    }
                }
                else{
                    // The fragment registers itself as the uncheck listener, so the adapter can
                    // trigger recounts.
                    adapter = new DuplicateItemAdapter(getContext(), category, duplicates, this);
                    recyclerView.setAdapter(adapter);
                    getFilesCountAndSize();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; any view access after this point would hit null fields.
        unbinder.unbind();
    }

    @Override
    public void onItemUnchecked() {
        getFilesCountAndSize();
    }

    @OnClick(R.id.deleteNow)
    void onDeleteNowClicked(){
        // Blocks the dialog when no Duplicate is checked, including when the list is empty.
        if(isAllItemsUnChecked()) {
            Toast.makeText(getContext(), "Cannot delete, all items are unchecked", Toast.LENGTH_SHORT).show();
        }else{
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
            LayoutInflater inflater = LayoutInflater.from(getContext());
            final View dialogView = inflater.inflate(R.layout.delete_dialog_layout, null);
            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(false);
            Button cancel = dialogView.findViewById(R.id.cancelButton);
            cancel.setTextColor(getColor());

            RelativeLayout header_delete = dialogView.findViewById(R.id.header_delete);
            header_delete.setBackground(getDrawable(category));

            Button ok = dialogView.findViewById(R.id.okButton);
            ok.setTextColor(getColor());

            final AlertDialog dialog = dialogBuilder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets the dialog layout's own shape and header
            // drawable show instead of the default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.show();

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    // With a stored tree URI, deletion runs at once. Without one, a device with a
                    // secondary volume first gets the SD card prompt, and deletion continues from
                    // onActivityResult. Otherwise it deletes directly.
                    if(!sharedPreferences.getString("sdCardUri","").equals(""))
                    {
                        deleteSelectedDuplicateItems();
                    }else if(SDCardCheck()){
                        SDcardDialog();
                    }else{
                        deleteSelectedDuplicateItems();
                    }

                }
            });


        }
    }

    /**
     * Returns true unless some Duplicate entry is checked; an empty list gives true.
     */
    private boolean isAllItemsUnChecked(){
        boolean allUnCheck = true;
        for(Object object: duplicates){
            if(object instanceof  Duplicate) {
                if(((Duplicate) object).isChecked()) allUnCheck = false;
            }
        }
        return allUnCheck;
    }

    /**
     * Counts only checked Duplicate entries whose file still exists and sums their lengths. For
     * example, checked files of 1024 and 2048 bytes give count 2 and length 3072, which
     * Utility.bytes2String formats. An empty list switches to the no-duplicates view instead.
     */
    public void getFilesCountAndSize(){
        int count = 0;
        long length = 0;

            if(duplicates.size() == 0) {
                noDuplicates.setTextColor(getColor());
                noDuplicates.setVisibility(View.VISIBLE);
                noDuplicatesLayout.setVisibility(View.VISIBLE);
                deleteNowLayout.setVisibility(View.GONE);
            }
            else{
                for(Object object: duplicates){
                if(object instanceof Duplicate) {
                    Duplicate duplicate = (Duplicate) object;
                    if (duplicate.isChecked()) {
                        if (duplicate.getFile().exists()) {
                            count++;
                            length += duplicate.getFile().length();
                        }
                    }
                }
            }

            fileCountAndSize.setText("(" + String.valueOf(count) + " File(s), " + Utility.bytes2String(length) + " size)");
        }

        // View.setBackground needs API 16, hence the version guard around refreshing the delete
        // button background.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            setDeleteNowLayoutTextColor();
        }
    }

    /**
     * Maps the category to its status-bar colour. Any string not listed falls to the "others"
     * colour. White is returned when there is no context or a lookup throws, such as on a null
     * category.
     */
    private int getColor(){
        int color = Color.WHITE;
        if(getContext() != null) {
            try {
                if(category.equals(getString(R.string.apk)))
                    color = ContextCompat.getColor(getContext(), R.color.colorStatusBarApk);

                else if(category.equals(getString(R.string.zip)))
                    color = ContextCompat.getColor(getContext(), R.color.colorStatusBarZip);

                else if(category.equals(getString(R.string.vcf)))
                    color = ContextCompat.getColor(getContext(), R.color.colorStatusBarVcf);

                else if(category.equals(getString(R.string.audios)))
                    color = ContextCompat.getColor(getContext(), R.color.colorStatusBarAudios);

                else if(category.equals(getString(R.string.videos)))
                    color = ContextCompat.getColor(getContext(), R.color.colorStatusBarVideos);

                else if(category.equals(getString(R.string.images)))
                    color = ContextCompat.getColor(getContext(), R.color.colorStatusBarImages);

                else if(category.equals(getString(R.string.documents)))
                    color = ContextCompat.getColor(getContext(), R.color.colorStatusBarApk);

                else
                    color = ContextCompat.getColor(getContext(), R.color.colorStatusBarOthers);

            }catch (Exception e){
                LogHelper.logE(TAG, "Failed to set the Delete Now Layout text color: " + e.getLocalizedMessage());
            }
        }
        return color;
    }

    /**
     * Chooses the header background for the delete confirmation dialog from the given category;
     * returns null without a context or on failure.
     */
    public Drawable getDrawable(String category){
        Drawable drawable = null;

        if(getContext() != null) {
            try {
                if(category.equals(getString(R.string.apk)))
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.doc_dialog_header_back);
                else if(category.equals(getString(R.string.zip)))
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.zip_gradient);
                else if(category.equals(getString(R.string.vcf)))
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.vcf_background);
                else if(category.equals(getString(R.string.audios)))
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.audio_dialog_header_back);
                else if(category.equals(getString(R.string.videos)))
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.video_dialog_header_back);
                else if(category.equals(getString(R.string.images)))
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.image_dialog_header_back);
                else if(category.equals(getString(R.string.documents)))
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.doc_dialog_header_back);
                else
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.apk_gradient);

            }catch (Exception e){
                LogHelper.logE(TAG, "Failed to set the Delete Now Layout text color: " + e.getLocalizedMessage());
            }
        }
        return drawable;
    }

    /**
     * Chooses the delete button background from the field category. It is separate from the
     * dialog-header variant above because several categories map to different drawables.
     */
    public Drawable getDrawable(){
        Drawable drawable = null;

        if(getContext() != null) {
            try {
                if(category.equals(getString(R.string.apk)))
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.apk_gradient);
                else if(category.equals(getString(R.string.zip)))
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.zip_gradient);
                else if(category.equals(getString(R.string.vcf)))
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.vcf_background);
                else if(category.equals(getString(R.string.audios)))
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.audio_background);
                else if(category.equals(getString(R.string.videos)))
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.video_background);
                else if(category.equals(getString(R.string.images)))
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.image_background);
                else if(category.equals(getString(R.string.documents)))
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.apk_gradient);
                else
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.apk_gradient);

            }catch (Exception e){
                LogHelper.logE(TAG, "Failed to set the Delete Now Layout text color: " + e.getLocalizedMessage());
            }
        }
        return drawable;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setDeleteNowLayoutTextColor(){
        Drawable color = getDrawable();
        deleteNow.setBackground(color);
    }

    public void deleteSelectedDuplicateItems(){
        ArrayList<File> filesToDelete = new ArrayList<>();
        ArrayList<File> filesToRemove = new ArrayList<>();
        long sizeOfFilesRemoved = 0;

        // Walking from the end means each remove(index) shifts only entries already visited. For
        // example, [A checked, B, C checked] removes C at 2, skips B, removes A at 0, leaving [B].
        for(int index = duplicates.size() - 1; index >= 0; index --) {
            if (duplicates.get(index) instanceof Duplicate) {
                Duplicate duplicate = (Duplicate) duplicates.get(index);
                if (duplicate.isChecked()){
                    try {
                        // The length is read before the file is handed over for deletion, while it
                        // still exists.
                        sizeOfFilesRemoved += duplicate.getFile().length();
                        duplicates.remove(index);
                        filesToDelete.add(duplicate.getFile());
                    }catch(Exception e){
                        LogHelper.logE(TAG, "deleteSelectedDuplicateItems --> failed to remove index " + index + " from duplicates list: " + e.getLocalizedMessage());
                    }
                }
            }
        }

        if(adapter != null) {
            adapter.updateDataSet(duplicates);
        }

        // Runs after the list shrinks, so an emptied list switches the screen to the no-duplicates
        // view.
        getFilesCountAndSize();

        // The listener receives the File objects to delete together with the category; this method
        // itself removes nothing from storage.
        if(listener != null) listener.deleteDuplicateFile(category, filesToDelete, filesToRemove);
    }
}
