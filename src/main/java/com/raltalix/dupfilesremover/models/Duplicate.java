/*
 * Pairs a file with a flag: the file is fixed at construction, and the flag changes as the user
 * ticks or unticks the row.
 */
package com.raltalix.dupfilesremover.models;

import java.io.File;

/**
 * One file row of a duplicate group. checked means the file is ticked for deletion.
 */
public class Duplicate {
    private File file;
    private boolean checked;

    public Duplicate(File file, boolean checked) {
        this.file = file;
        this.checked = checked;
    }

    public File getFile() {
        return file;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
