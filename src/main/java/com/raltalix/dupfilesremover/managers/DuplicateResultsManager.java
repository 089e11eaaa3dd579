/*
 * Keeps one DuplicateResults in a lazily created static singleton so separate screens can share
 * the same results; the stored value is null until a caller sets it, and each set replaces it.
 */
package com.raltalix.dupfilesremover.managers;

import com.raltalix.dupfilesremover.models.DuplicateResults;

public class DuplicateResultsManager {
    private static DuplicateResultsManager manager;
    private DuplicateResults duplicateResults;

    private DuplicateResultsManager() {
    }

    public static DuplicateResultsManager getInstance() {
        if (manager == null) {
            manager = new DuplicateResultsManager();
        }
        return manager;
    }

    public DuplicateResults getDuplicateResults() {
        return duplicateResults;
    }

    public void setDuplicateResults(DuplicateResults duplicateResults) {
        this.duplicateResults = duplicateResults;
    }
}
