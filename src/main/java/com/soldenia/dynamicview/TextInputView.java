/*
 * Puts an EditText and a hidden counter under the title. The starting text comes from the entity
 * value, or in the BG flow from bgValue2 for the mainSuit keyword. The hint is the patientHint, or
 * 请输入 plus the title. Counting, once turned on for a multi-line field, caps the length and keeps
 * the counter current through a text watcher.
 */
package com.soldenia.dynamicview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.soldenia.dynamicview.entity.PatGetMedTemplateResEntity;

/**
 * A free-text field: one line for titleType 10, several lines for the others (inputType 3),
 * with a "count/max" line under it once the factory turns counting on.
 */
public class TextInputView extends DynamicItemView {
    private final EditText editText;
    private final TextView countView;
    private final boolean multiLine;
    private int max;

    public TextInputView(Context context, PatGetMedTemplateResEntity entity) {
        super(context, entity);
        editText = new EditText(context);
        editText.setTextSize(14);
        // Single line only for titleType 10 with an inputType other than 3. Example: titleType 10
        // with inputType 3 is multi-line, and titleType 12 is always multi-line.
        multiLine = !(entity.getTitleType() == 10 && entity.getInputType() != 3);
        if (!multiLine) {
            editText.setSingleLine(true);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            editText.setMinLines(3);
            editText.setGravity(Gravity.TOP | Gravity.START);
        }
        editText.setHint(entity.getPatientHint() == null || entity.getPatientHint().isEmpty()
                ? "请输入" + (entity.getTitleContent() == null ? "" : entity.getTitleContent()) : entity.getPatientHint());
        // The entity value comes first. bgValue2 is used only when the value is null, isBG is set
        // and the keyword is mainSuit; otherwise the box starts empty.
        String start = entity.getValue() != null ? entity.getValue().toString()
                : entity.isBG() && "mainSuit".equals(entity.getKeywords()) ? entity.getBgValue2() : null;
        if (start != null) editText.setText(start);
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        countView = new TextView(context);
        countView.setGravity(Gravity.END);
        // Hidden until inputCount turns it on.
        countView.setVisibility(GONE);
        addView(countView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit; showCount writes nothing while max is still 0.
                showCount();
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    void inputCount(boolean count, int max) {
        // A false count and single-line fields are ignored. A later call with false neither hides
        // the counter nor removes the limit.
        if (!count || !multiLine) return;
        this.max = max;
        // Replaces any filters the EditText had. Text already longer than max is kept, because the
        // filter only acts on new input.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        countView.setVisibility(VISIBLE);
        showCount();
    }

    private void showCount() {
        // Example: 12 characters with max 200 shows 12/200.
        if (max > 0) countView.setText(editText.length() + "/" + max);
    }

    @Override
    public Object getInputValue() {
        String text = editText.getText().toString();
        // Whitespace-only text counts as empty, but filled text is returned untrimmed.
        return text.trim().isEmpty() ? null : text;
    }
}
