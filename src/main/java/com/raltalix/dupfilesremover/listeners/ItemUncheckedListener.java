/*
 * Single-method callback run when an item loses its check mark.
 */
package com.raltalix.dupfilesremover.listeners;

public interface ItemUncheckedListener {
    void onItemUnchecked();
}
