/*
 * Callback pair reporting a cancel or done tap, passing the dialog itself.
 */
package com.privitor.sign.custom.pickerdialog;

public interface ActionListener {
    void onCancelClick(BaseDialogFragment dialog);

    void onDoneClick(BaseDialogFragment dialog);
}
