/*
 * Fills a RadioGroup under the title with one button per choice, and keeps a parallel list in
 * which button id n maps to choices[n-1]. setDataDise rebuilds the buttons and the list together,
 * so the constructor's choices and any the screen supplies later follow the same rule. The entity
 * value pre-checks the matching button.
 */
package com.soldenia.dynamicview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.soldenia.dynamicview.entity.PatGetMedTemplateResEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A single choice (titleType 40); the choices come from titleTypeContent (separated by "," or
 * ";") or from the screen (setDataDise), and the chosen text is the value.
 */
public class RadioChoiceView extends DynamicItemView {
    private final RadioGroup group;
    private final List<String> choices = new ArrayList<>();

    public RadioChoiceView(Context context, PatGetMedTemplateResEntity entity) {
        super(context, entity);
        group = new RadioGroup(context);
        addView(group, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        List<String> start = new ArrayList<>();
        String content = entity.getTitleTypeContent();
        if (content != null) {
            // Splits on ASCII or full-width commas and semicolons, trimming each part and skipping
            // blanks. Example: "A，B;; C" gives A, B and C.
            for (String s : content.split("[,;，；]")) {
                if (!s.trim().isEmpty()) start.add(s.trim());
            }
        }
        setDataDise(start);
    }

    public void setDataDise(List<String> list) {
        // The list, the check and the buttons are cleared together, so ids always line up with
        // list positions.
        choices.clear();
        group.clearCheck();
        group.removeAllViews();
        // A null list leaves the group empty, so the value is null.
        if (list == null) return;
        Object value = entity.getValue();
        for (String choice : list) {
            if (choice == null) continue;
            RadioButton button = new RadioButton(getContext());
            // Ids run from 1 to n, with no gap, because a null choice is skipped before its id is
            // taken. The group's no-selection id of -1 can then never match a choice.
            button.setId(choices.size() + 1);
            button.setText(choice);
            choices.add(choice);
            group.addView(button);
            // Checks the button whose text equals the entity value's toString; a value that is not
            // among the choices leaves nothing checked.
            if (value != null && choice.equals(value.toString())) button.setChecked(true);
        }
    }

    @Override
    public Object getInputValue() {
        int id = group.getCheckedRadioButtonId();
        // Example: three choices with the second checked give id 2 and so choices[1]; nothing
        // checked gives -1 and so null.
        return id > 0 && id <= choices.size() ? choices.get(id - 1) : null;
    }
}
