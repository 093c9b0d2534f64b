// Stand-in for the division picker library (top.defaults.view.DivisionPickerView): three NumberPicker
// columns (province, city, district); picking in one column refills the columns to its right.
package top.defaults.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class DivisionPickerView extends LinearLayout {
    private final NumberPicker[] columns = new NumberPicker[3];
    private final List<List<? extends Division>> levels = new ArrayList<>();

    public DivisionPickerView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 3; i++) {
            final int column = i;
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            picker.setWrapSelectorWheel(false);
            picker.setOnValueChangedListener((p, oldVal, newVal) -> fill(column + 1));
            columns[i] = picker;
            addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            levels.add(null);
        }
    }

    /** Shows the given top-level divisions in the first column and their first children after. */
    public void setDivisions(List<? extends Division> divisions) {
        levels.set(0, divisions);
        show(0);
        fill(1);
    }

    /** Picks the index-th entry of a column (0 province, 1 city, 2 district) and refills the rest. */
    public void setSelectedIndex(int column, int index) {
        columns[column].setValue(index);
        fill(column + 1);
    }

    /** The deepest division picked: the district, or the city / province when there is no lower level. */
    public Division getSelectedDivision() {
        Division selected = null;
        for (int i = 0; i < 3; i++) {
            Division d = selectedAt(i);
            if (d == null) break;
            selected = d;
        }
        return selected;
    }

    private Division selectedAt(int column) {
        List<? extends Division> list = levels.get(column);
        if (list == null || list.isEmpty()) return null;
        return list.get(Math.min(columns[column].getValue(), list.size() - 1));
    }

    /** Refills columns from the given one on, each with the children of the pick to its left. */
    private void fill(int fromColumn) {
        for (int i = fromColumn; i < 3; i++) {
            Division parent = selectedAt(i - 1);
            levels.set(i, parent == null ? null : parent.getChildren());
            show(i);
        }
    }

    private void show(int column) {
        NumberPicker picker = columns[column];
        List<? extends Division> list = levels.get(column);
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        if (list == null || list.isEmpty()) {
            picker.setMaxValue(0);
            picker.setVisibility(View.INVISIBLE);
            return;
        }
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) names[i] = list.get(i).getText();
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
        picker.setVisibility(View.VISIBLE);
    }
}
