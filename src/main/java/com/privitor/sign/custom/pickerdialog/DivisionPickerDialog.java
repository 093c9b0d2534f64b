package com.privitor.sign.custom.pickerdialog;

import android.content.Context;
import android.view.View;

import top.defaults.view.Division;
import top.defaults.view.DivisionPickerView;

/**
 * Province / city / district picker over the divisions of area.json.
 */
public class DivisionPickerDialog extends BaseDialogFragment {

    private DivisionPickerView pickerView;

    /**
     * @param type the dialog type (the only caller passes 0); the picker is always a centred dialog
     */
    public static DivisionPickerDialog newInstance(int type, ActionListener actionListener) {
        DivisionPickerDialog dialog = new DivisionPickerDialog();
        dialog.actionListener = actionListener;
        return dialog;
    }

    @Override
    protected View createPicker(Context context) {
        pickerView = new DivisionPickerView(context);
        pickerView.setDivisions(Divisions.get(context));
        return pickerView;
    }

    public Division getSelectedDivision() {
        return pickerView.getSelectedDivision();
    }
}
