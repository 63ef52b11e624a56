/*
 * Builds its dialog in code: a bar with cancel, title and OK above a platform DatePicker and a
 * 24-hour TimePicker. The constructor parses the bounds into start and end and limits the date
 * picker to them. show(time) seeds both pickers with a clamped time before opening. On OK, the
 * picked fields are rebuilt in a Calendar and formatted with FORMAT.
 */
package com.soldenia.common.byh.widget.DatePicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A bottom dialog picking a date (and, when showSpecificTime(true), an hour and minute) between
 * a start and an end given as "yyyy-MM-dd HH:mm". "确定" hands the choice, in the same format, to
 * the handler; the show/dismiss callback hears when the dialog opens and closes.
 */
public class CustomDatePicker {
    public interface ResultHandler {
        void handle(String time);
    }

    public interface DialogShowOrDismiss {
        void dismiss();

        void show();
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Dialog dialog;
    private final android.widget.DatePicker datePicker;
    private final TimePicker timePicker;
    /**
     * Both bounds start as now and stay that way when their text cannot be parsed.
     */
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private boolean loop = true;

    public CustomDatePicker(Context context, String title, ResultHandler handler, String startDate, String endDate, DialogShowOrDismiss showOrDismiss) {
        parse(startDate, start);
        parse(endDate, end);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(40, 30, 40, 30);
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        TextView ok = new TextView(context);
        ok.setText("确定");
        ok.setPadding(40, 30, 40, 30);
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(ok);
        datePicker = new android.widget.DatePicker(context);
        // These limit the selectable days to the parsed range. The time picker has no bounds of
        // its own.
        datePicker.setMinDate(start.getTimeInMillis());
        datePicker.setMaxDate(end.getTimeInMillis());
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        root.addView(bar);
        root.addView(datePicker);
        root.addView(timePicker);
        dialog.setContentView(root);
        ok.setOnClickListener(v -> {
            Calendar chosen = Calendar.getInstance();
            // Months are 0-based on both sides, so they pass through unchanged. A GONE time picker
            // gives 00:00, so the result then always ends in " 00:00". Seconds are set to 0, while
            // milliseconds keep the value from getInstance(), which FORMAT never prints.
            chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                    timePicker.getVisibility() == android.view.View.VISIBLE ? timePicker.getHour() : 0,
                    timePicker.getVisibility() == android.view.View.VISIBLE ? timePicker.getMinute() : 0, 0);
            dialog.dismiss();
            // A fixed Locale.CHINA instead of the device default keeps the text independent of the
            // phone's language setting.
            handler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(chosen.getTime()));
        });
        // Without this callback, neither the show listener nor the dismiss listener is set.
        if (showOrDismiss != null) {
            dialog.setOnShowListener(d -> showOrDismiss.show());
            dialog.setOnDismissListener(d -> showOrDismiss.dismiss());
        }
    }

    private static void parse(String text, Calendar into) {
        try {
            // Text longer than 10 characters is read as FORMAT, and shorter text as a bare date at
            // midnight. Null text makes parse throw NullPointerException, which is caught below,
            // so the Calendar keeps its value.
            into.setTime(new SimpleDateFormat(text != null && text.length() > 10 ? FORMAT : "yyyy-MM-dd", Locale.CHINA).parse(text));
        } catch (ParseException | NullPointerException ignored) {
            // an unreadable bound leaves it at now
        }
    }

    /** Opens the picker on the given time ("yyyy-MM-dd HH:mm"), kept within the range. */
    public void show(String time) {
        Calendar at = Calendar.getInstance();
        parse(time, at);
        // Clamping compares full timestamps, so a time before start opens on start's day, hour and
        // minute.
        if (at.before(start)) at = (Calendar) start.clone();
        if (at.after(end)) at = (Calendar) end.clone();
        datePicker.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(at.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(at.get(Calendar.MINUTE));
        dialog.show();
    }

    /** Whether the hour and minute are picked too. */
    public void showSpecificTime(boolean show) {
        // Hiding the time picker also makes OK send 00:00 for the time.
        timePicker.setVisibility(show ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    /** Whether the wheels wrap around; the platform's pickers keep to the range either way. */
    public void setIsLoop(boolean loop) {
        this.loop = loop;
    }
}
