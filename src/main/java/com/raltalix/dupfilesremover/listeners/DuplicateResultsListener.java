/*
 * Contract to fetch duplicate results for a file type and to delete the selected files, receiving
 * the unselected ones too.
 */
package com.raltalix.dupfilesremover.listeners;

import java.io.File;
import java.util.ArrayList;

public interface DuplicateResultsListener {
    ArrayList<Object> getDuplicateResults(String fileType);

    void deleteDuplicateFile(String fileType, ArrayList<File> selectedDuplicateFiles, ArrayList<File> notSelectedDuplicateFiles);
}
