package com.brasavel.bletemp.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A dialog with a title, a message and up to two buttons, laid out by CustomAlertDialogController
 * when the dialog is created. Set everything before show().
 */
public class CustomAlertDialog extends Dialog {

    /**
     * Told when its button is clicked; the dialog is dismissed afterwards.
     */
    public interface OnClickListener {
        void onClick();
    }

    private CustomAlertDialogController controller;

    public CustomAlertDialog(Context context) {
        super(context);
        this.controller = new CustomAlertDialogController(getContext(), this, getWindow());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.controller.installContent();
    }

    @Override
    public void setTitle(int titleId) {
        this.controller.setTitle(getContext().getText(titleId));
    }

    public void setMessage(int messageId) {
        this.controller.setMessage(getContext().getText(messageId));
    }

    public void setPositiveButton(int textId, OnClickListener listener) {
        this.controller.setButton(DialogInterface.BUTTON_POSITIVE, getContext().getText(textId), toDialogListener(listener), null);
    }

    public void setNegativeButton(int textId, OnClickListener listener) {
        this.controller.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getText(textId), toDialogListener(listener), null);
    }

    /**
     * Wraps the listener in the form the controller's button messages carry.
     */
    private DialogInterface.OnClickListener toDialogListener(final OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick();
            }
        };
    }
}
