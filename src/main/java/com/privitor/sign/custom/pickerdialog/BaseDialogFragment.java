/*
 * Builds a title-less picker dialog. onCreateView inflates a shared layout, asks the subclass for
 * its picker through createPicker and places it in the fl_picker frame, then wires cancel and done
 * so that each notifies the listener before closing. onStart then stretches the window to full
 * width.
 */
package com.privitor.sign.custom.pickerdialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.privitor.sign.R;

/**
 * A picker dialog: a cancel / done bar over the picker that the subclass builds. Each button
 * reports to the ActionListener, then closes the dialog.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Set by a subclass's factory before the dialog is shown; when null, both buttons only close
     * the dialog.
     */
    protected ActionListener actionListener;

    protected abstract View createPicker(Context context);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The feature must be requested before the dialog's content is set, which happens after
        // onCreateView returns; a later request would throw.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_division_picker, container, false);
        ((FrameLayout) view.findViewById(R.id.fl_picker)).addView(createPicker(getActivity()));
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (actionListener != null) actionListener.onCancelClick(this);
            dismiss();
        });
        view.findViewById(R.id.tv_done).setOnClickListener(v -> {
            if (actionListener != null) actionListener.onDoneClick(this);
            dismiss();
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sized here, once the dialog window exists, so the picker spans the screen width while
        // the height follows the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
