/*
 * Adds a picker row under the title that DynamicItemView draws, and keeps two things in step: the
 * shown text and the tags JSON. The starting tags come from the entity's value or, in the BG flow,
 * from bgValue1. initValue offers them to the screen, which renders them and stores the result
 * through update. getInputValue reports the tags only while the row shows some text.
 */
package com.soldenia.dynamicview;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldenia.dynamicview.entity.PatGetMedTemplateResEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A diagnosis field: a row the screen makes clickable to open its diagnosis picker; it shows
 * the chosen names ("A;B") and keeps the chosen diagnoses as JSON (the tags), which is its value.
 */
public abstract class DiagnoseTableView extends DynamicItemView {
    private final LinearLayout diagnosisRoot;
    private final TextView diagnosisSelect;
    /**
     * Null until a starting value, the BG conversion or update supplies it.
     */
    private String tags;

    public DiagnoseTableView(Context context, PatGetMedTemplateResEntity entity) {
        super(context, entity);
        diagnosisRoot = new LinearLayout(context);
        diagnosisRoot.setMinimumHeight(dp(40));
        diagnosisSelect = new TextView(context);
        // With a null title the hint is just 请选择.
        diagnosisSelect.setHint("请选择" + (entity.getTitleContent() == null ? "" : entity.getTitleContent()));
        diagnosisSelect.setTextColor(Color.parseColor("#333333"));
        diagnosisRoot.addView(diagnosisSelect, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(diagnosisRoot, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An entity value takes precedence over the BG names and is kept as its toString.
        if (entity.getValue() != null && !entity.getValue().toString().isEmpty()) {
            tags = entity.getValue().toString();
        } else if (entity.isBG() && entity.getBgValue1() != null && !entity.getBgValue1().isEmpty()) {
            // The BG flow hands the diagnosis over as names separated by ","
            try {
                // Any JSON failure ends in the empty catch and leaves tags null, so the field
                // starts empty.
                JSONArray array = new JSONArray();
                for (String name : entity.getBgValue1().split(",")) {
                    // Each name becomes one object with a fixed code and id. Example: bgValue1
                    // "A,B" gives two objects named A and B, each with code "1" and id "1". Names
                    // are not trimmed, so "A, B" keeps the space before B.
                    array.put(new JSONObject().put("name", name).put("code", "1").put("id", "1"));
                }
                tags = array.toString();
            } catch (Exception ignored) {
            }
        }
    }

    public LinearLayout getMedicalRecordDiagnosisRoot() {
        return diagnosisRoot;
    }

    public TextView getMedicalRecordDiagnosisSelect() {
        return diagnosisSelect;
    }

    /** The chosen diagnoses as JSON, or null when none is chosen yet. */
    public String getTags() {
        return tags;
    }

    /** Shows the names and keeps the diagnoses' JSON. */
    public void update(String text, String json) {
        // text and json are stored side by side; nothing here checks that they describe the same
        // diagnoses.
        diagnosisSelect.setText(text);
        tags = json;
    }

    /** Hands the value the field starts with to the screen, which shows it through update. */
    protected void initValue(InitCallback callback) {
        // With null or empty tags the callback is never called, so the screen hears nothing.
        if (tags != null && !tags.isEmpty()) callback.init(tags);
    }

    protected interface InitCallback {
        void init(Object value);
    }

    @Override
    public Object getInputValue() {
        // This depends on the shown text. Tags loaded at construction count as empty until update
        // puts text in the row, so a field that is never rendered is left out of
        // generateJsonObject and fails dynamicVerifyInput when it is required.
        return diagnosisSelect.getText().toString().isEmpty() ? null : tags;
    }
}
