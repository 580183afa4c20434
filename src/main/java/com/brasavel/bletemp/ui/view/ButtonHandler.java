package com.brasavel.bletemp.ui.view;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the main thread the listener a button's message carries (what is the button, -1, -2 or
 * -3), and dismisses the dialog on MSG_DISMISS_DIALOG.
 */
public class ButtonHandler extends Handler {

    static final int MSG_DISMISS_DIALOG = 1;

    private final DialogInterface dialog;

    public ButtonHandler(DialogInterface dialog) {
        super(Looper.getMainLooper());
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DialogInterface.BUTTON_POSITIVE:
            case DialogInterface.BUTTON_NEGATIVE:
            case DialogInterface.BUTTON_NEUTRAL:
                ((DialogInterface.OnClickListener) msg.obj).onClick(this.dialog, msg.what);
                break;
            case MSG_DISMISS_DIALOG:
                this.dialog.dismiss();
                break;
        }
    }
}
