/*
 * Switch listener for the offline dictionary list: the new checked state and the button are
 * ignored, and every toggle calls onFilterChanged.
 */
package com.fenbevan.android.translator.offline;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final OfflineDictionaryFragment owner;

    CheckedChangeListener(OfflineDictionaryFragment instance) {
        owner = instance;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean enabled) {
        owner.onFilterChanged();
    }
}
