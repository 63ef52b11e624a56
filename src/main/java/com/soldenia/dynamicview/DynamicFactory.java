/*
 * Keeps the widgets of the last built form in a list, and every other call works over that list.
 * The settings (mark, prompt prefix, counting) are stored and also pushed to widgets already
 * built, so they apply whether set before or after dynamicAutoLoadHelper. Verification and JSON
 * output ask each widget for getInputValue, and the template entity supplies the required flag,
 * the title and the keyword.
 */
package com.soldenia.dynamicview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.soldenia.dynamicview.entity.PatGetMedTemplateResEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a dynamic form from template fields into a container, one widget per field chosen by
 * its titleType (51, 13128, 13129: diagnosis; 40: single choice; the others: text), finds a
 * widget by titleType, checks the required fields and collects the values by keyword.
 */
public class DynamicFactory {
    /**
     * Rebuilt by dynamicAutoLoadHelper; findView, verification and JSON output see only these
     * widgets.
     */
    private final List<DynamicItemView> views = new ArrayList<>();
    /**
     * These defaults apply to widgets built before any setter is called: mark on, prefix 请输入,
     * counting off.
     */
    private boolean mark = true;
    private String toastPrefix = "请输入";
    private boolean inputCount;
    private int maxCount;

    public static DynamicFactory create() {
        return new DynamicFactory();
    }

    public void dynamicAutoLoadHelper(List<PatGetMedTemplateResEntity> list, Context context, LinearLayout root) {
        // Forgets the widgets of an earlier build, but does not remove any view from root.
        views.clear();
        for (PatGetMedTemplateResEntity entity : list) {
            DynamicItemView view;
            // Example: titleType 13128 gives a BGZyNewTableView, 40 gives a RadioChoiceView, and
            // an unlisted 99 falls through to a TextInputView.
            switch (entity.getTitleType()) {
                case 51:
                    view = new NewTableView(context, entity);
                    break;
                case 13128:
                    view = new BGZyNewTableView(context, entity);
                    break;
                case 13129:
                    view = new BGDNewTableView(context, entity);
                    break;
                case 40:
                    view = new RadioChoiceView(context, entity);
                    break;
                default:
                    view = new TextInputView(context, entity);
            }
            // Each widget takes the current settings before it is added, so a setter is needed
            // afterwards only to change them.
            view.showMark(mark);
            view.setToastPrefix(toastPrefix);
            view.inputCount(inputCount, maxCount);
            views.add(view);
            // Widgets are added in list order, so the order of the template list is the order on
            // screen.
            root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Turns the required mark ("*") on or off. */
    public void closeMark(boolean mark) {
        this.mark = mark;
        for (DynamicItemView view : views) view.showMark(mark);
    }

    /** The words put before a required field's title when it is left empty. */
    public void changeToastPrefix(String prefix) {
        this.toastPrefix = prefix;
        for (DynamicItemView view : views) view.setToastPrefix(prefix);
    }

    /** Limits the text fields to max characters and shows the count. */
    public void isInputCount(boolean count, int max) {
        this.inputCount = count;
        this.maxCount = max;
        for (DynamicItemView view : views) view.inputCount(count, max);
    }

    /** The first widget built for a field of this titleType, or null. */
    public View findView(int titleType) {
        for (DynamicItemView view : views) {
            // Matches on titleType only; when two fields share a type, the first in build order is
            // returned.
            if (view.getEntity().getTitleType() == titleType) return view;
        }
        return null;
    }

    /** Whether every required field in root is filled; tells the first empty one. */
    public boolean dynamicVerifyInput(LinearLayout root) {
        for (DynamicItemView view : views) {
            // Only widgets attached directly to root are checked.
            if (view.getParent() != root) continue;
            // isNull == 1 marks a required field, and a blank or whitespace-only value fails it.
            // Example: a field titled X with prefix 请输入 shows the toast 请输入X.
            if (view.getEntity().getIsNull() == 1 && view.isEmptyInput()) {
                Toast.makeText(root.getContext(), view.getToastPrefix() + view.getEntity().getTitleContent(), Toast.LENGTH_SHORT).show();
                // Stops at the first failure, so only one toast is shown.
                return false;
            }
        }
        return true;
    }

    /** The filled values by keyword; a field left empty is not in it. */
    public JSONObject generateJsonObject() {
        JSONObject json = new JSONObject();
        for (DynamicItemView view : views) {
            Object value = view.getInputValue();
            // Fields without a keyword are left out. Fields that share a keyword overwrite one
            // another, and the later one in build order wins.
            if (value == null || view.getEntity().getKeywords() == null) continue;
            try {
                // A value the JSON library rejects is dropped and the remaining fields are still
                // written.
                json.put(view.getEntity().getKeywords(), value);
            } catch (JSONException ignored) {
            }
        }
        return json;
    }
}
