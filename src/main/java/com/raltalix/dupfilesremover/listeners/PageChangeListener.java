/*
 * Host contract: takes page changes with an integer list, exposes its toolbar and toolbar text,
 * toggles the toolbar, and supplies per-type duplicate maps and selected item positions.
 */
package com.raltalix.dupfilesremover.listeners;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public interface PageChangeListener {
    void onPageChanged(int position, ArrayList<Integer> arrayList);

    Toolbar getToolbar();

    void hideToolbar(boolean show);

    HashMap<Long, ArrayList<File>> getDuplicates(String fileType);

    ArrayList<Integer> getSelectedItems();

    TextView getToolbarText();
}
