// Stand-in for the division picker library (top.defaults.view.Division): one node of an
// administrative division tree (province / city / district) shown by DivisionPickerView.
package top.defaults.view;

import java.util.List;

public interface Division {
    /** The text shown in the picker. */
    String getText();

    String getName();

    /** The next level down, or null when there is none. */
    List<? extends Division> getChildren();

    /** The level above, or null at the top. */
    Division getParent();
}
