/*
 * Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview), which no registry
 * serves: wheels for the date and time parts chosen by the builder's type, within its start and
 * end dates; submit reports the picked date.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

public class TimePickerView extends BasePickerView {
    private final WheelTime wheelTime;

    public TimePickerView(PickerOptions options) {
        super(options);
        NumberPicker[] wheels = new NumberPicker[6];
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = addWheel();
        }
        wheelTime = new WheelTime(wheels, options.type, options.labels, options.startDate, options.endDate);
    }

    @Override
    protected void returnData(View submitView) {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(wheelTime.getTime(), submitView);
        }
    }
}
