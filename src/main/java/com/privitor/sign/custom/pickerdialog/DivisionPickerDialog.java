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

    public static DivisionPickerDialog newInstance(int type, ActionListener actionListener) {
        DivisionPickerDialog dialog = new DivisionPickerDialog();
        dialog.setArguments(typeArguments(type));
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
