/*
 * Stand-in for Android-PickerView's OnOptionsSelectListener (com.bigkoo.pickerview), which no
 * registry serves: gets the picked position of each of the three option wheels.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
