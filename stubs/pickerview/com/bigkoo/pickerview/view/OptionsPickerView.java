/*
 * Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview), which no registry
 * serves: up to three linked wheels of options, the second listing the options under the first
 * one's pick and the third those under the second's; submit reports the three positions.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.lang.reflect.Method;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                wheel2.setValue(0);
                wheel3.setValue(0);
                updateLinkedWheels();
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                wheel3.setValue(0);
                updateLinkedWheels();
            }
        });
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        setWheelValues(wheel1, texts(options1Items));
        wheel1.setValue(0);
        wheel2.setValue(0);
        wheel3.setValue(0);
        updateLinkedWheels();
    }

    private void updateLinkedWheels() {
        int first = wheel1.getValue();
        List<T> second = options2Items != null && first < options2Items.size() ? options2Items.get(first) : null;
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        setWheelValues(wheel2, texts(second));
        int secondPick = wheel2.getValue();
        List<List<T>> thirdGroups = options3Items != null && first < options3Items.size() ? options3Items.get(first) : null;
        List<T> third = thirdGroups != null && secondPick < thirdGroups.size() ? thirdGroups.get(secondPick) : null;
        wheel3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        setWheelValues(wheel3, texts(third));
    }

    private static String[] texts(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = text(items.get(i));
        }
        return texts;
    }

    /** An item shows its getPickerViewText() where it has one, else its toString(). */
    private static String text(Object item) {
        if (item == null) {
            return "";
        }
        try {
            // Here, any item with a public no-argument getPickerViewText method is shown through
            // it. Android-PickerView calls that method only on items that implement its
            // IPickerViewData interface.
            Method method = item.getClass().getMethod("getPickerViewText");
            return String.valueOf(method.invoke(item));
        } catch (ReflectiveOperationException e) {
            return item.toString();
        }
    }

    @Override
    protected void returnData(View submitView) {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue(), submitView);
        }
    }
}
