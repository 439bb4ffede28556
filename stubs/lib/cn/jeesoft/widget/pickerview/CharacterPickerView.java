// A small stand-in written for this project for a picker widget library that no package registry
// serves (own code, written from its callers): three cascading NumberPicker columns built in code.
package cn.jeesoft.widget.pickerview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public class CharacterPickerView extends LinearLayout {
    private final NumberPicker col1;
    private final NumberPicker col2;
    private final NumberPicker col3;
    private List<String> items1;
    private List<List<String>> items2;
    private List<List<List<String>>> items3;

    public CharacterPickerView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        col1 = addColumn(context);
        col2 = addColumn(context);
        col3 = addColumn(context);
        col1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refresh2(0);
            }
        });
        col2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refresh3(0);
            }
        });
        show(col1, null, 0);
        show(col2, null, 0);
        show(col3, null, 0);
    }

    private NumberPicker addColumn(Context context) {
        NumberPicker p = new NumberPicker(context);
        p.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        p.setWrapSelectorWheel(false);
        addView(p, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return p;
    }

    public void setPicker(List<String> options1, List<List<String>> options2,
                          List<List<List<String>>> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        show(col1, items1, 0);
        refresh2(0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        show(col1, items1, option1);
        refresh2(option2);
        show(col3, list3(), option3);
    }

    // Selected index of each column.
    public int[] getCurrentItems() {
        return new int[]{col1.getValue(), col2.getValue(), col3.getValue()};
    }

    private void refresh2(int select) {
        show(col2, at(items2, col1.getValue()), select);
        refresh3(0);
    }

    private void refresh3(int select) {
        show(col3, list3(), select);
    }

    private List<String> list3() {
        return at(at(items3, col1.getValue()), col2.getValue());
    }

    private static <T> T at(List<T> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    // A missing or empty list shows one blank row.
    private static void show(NumberPicker p, List<String> items, int select) {
        String[] values = items == null || items.isEmpty()
                ? new String[]{""} : items.toArray(new String[items.size()]);
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(values.length - 1);
        p.setDisplayedValues(values);
        p.setValue(Math.max(0, Math.min(select, values.length - 1)));
    }
}
