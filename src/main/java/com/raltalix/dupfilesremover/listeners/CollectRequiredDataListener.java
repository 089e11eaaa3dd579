/*
 * Single-method callback asking its implementer to gather the data it needs.
 */
package com.raltalix.dupfilesremover.listeners;

public interface CollectRequiredDataListener {
    void collectRequiredData();
}
