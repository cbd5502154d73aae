/*
 * Callback receiving an item and whether it is now selected.
 */
package com.raltavik.crop_and_selected.selected;

public interface SelectedChangesListener<T> {
    void onChanges(T t, boolean isSelected);
}
