/*
 * Stand-in for Android-PickerView's WheelTime (com.bigkoo.pickerview), which no registry serves:
 * the year, month, day, hour, minute and second wheels of a TimePickerView, each a NumberPicker
 * in the picker's row of wheels, kept within the start and end dates.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class WheelTime {
    private final NumberPicker wv_year;
    private final NumberPicker wv_month;
    private final NumberPicker wv_day;
    private final NumberPicker wv_hours;
    private final NumberPicker wv_minutes;
    private final NumberPicker wv_seconds;
    private final NumberPicker[] wheels;
    private final Calendar start;
    private final Calendar end;

    WheelTime(NumberPicker[] wheels, boolean[] type, String[] labels, Calendar start, Calendar end) {
        this.wheels = wheels;
        wv_year = wheels[0];
        wv_month = wheels[1];
        wv_day = wheels[2];
        wv_hours = wheels[3];
        wv_minutes = wheels[4];
        wv_seconds = wheels[5];
        Calendar now = Calendar.getInstance();
        // With no range given, the year wheel here runs from 100 years before today to 100 years
        // after. Android-PickerView's WheelTime defaults to the years 1900 through 2100 instead.
        this.start = start != null ? start : yearsFrom(now, -100);
        this.end = end != null ? end : yearsFrom(now, 100);
        for (int i = 0; i < wheels.length; i++) {
            final String label = labels != null && i < labels.length && labels[i] != null ? labels[i] : "";
            wheels[i].setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + label;
                }
            });
            wheels[i].setVisibility(type != null && i < type.length && !type[i] ? View.GONE : View.VISIBLE);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    updateRanges();
                }
            });
        }
        setPicked(now.before(this.start) ? this.start : now.after(this.end) ? this.end : now);
    }

    private static Calendar yearsFrom(Calendar from, int years) {
        Calendar calendar = (Calendar) from.clone();
        calendar.add(Calendar.YEAR, years);
        return calendar;
    }

    private void setPicked(Calendar calendar) {
        wv_year.setMinValue(start.get(Calendar.YEAR));
        wv_year.setMaxValue(end.get(Calendar.YEAR));
        wv_year.setValue(calendar.get(Calendar.YEAR));
        updateRanges();
        wv_month.setValue(calendar.get(Calendar.MONTH) + 1);
        updateRanges();
        wv_day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        updateRanges();
        wv_hours.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        updateRanges();
        wv_minutes.setValue(calendar.get(Calendar.MINUTE));
        updateRanges();
        wv_seconds.setValue(calendar.get(Calendar.SECOND));
    }

    /** Limits each wheel to what the start and end dates allow under the wheels before it. */
    private void updateRanges() {
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 1; i < wheels.length; i++) {
            atStart &= wheels[i - 1].getValue() == wheelValue(start, fields[i - 1]);
            atEnd &= wheels[i - 1].getValue() == wheelValue(end, fields[i - 1]);
            int min = i == 1 ? 1 : i == 2 ? 1 : 0;
            int max;
            if (i == 1) {
                max = 12;
            } else if (i == 2) {
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(wv_year.getValue(), wv_month.getValue() - 1, 1);
                max = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            } else {
                max = i == 3 ? 23 : 59;
            }
            if (atStart) {
                min = Math.max(min, wheelValue(start, fields[i]));
            }
            if (atEnd) {
                max = Math.min(max, wheelValue(end, fields[i]));
            }
            int value = wheels[i].getValue();
            wheels[i].setMinValue(min);
            wheels[i].setMaxValue(Math.max(min, max));
            wheels[i].setValue(Math.max(min, Math.min(value, max)));
        }
    }

    private static int wheelValue(Calendar calendar, int field) {
        return field == Calendar.MONTH ? calendar.get(field) + 1 : calendar.get(field);
    }

    public Date getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(wv_year.getValue(), wv_month.getValue() - 1, wv_day.getValue(),
                wv_hours.getValue(), wv_minutes.getValue(), wv_seconds.getValue());
        return calendar.getTime();
    }
}
