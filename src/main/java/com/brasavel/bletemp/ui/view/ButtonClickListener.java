package com.brasavel.bletemp.ui.view;

import android.os.Message;
import android.view.View;

/**
 * Click listener of the dialog's three buttons: sends a copy of the clicked button's message, then
 * has the dialog dismissed.
 */
public class ButtonClickListener implements View.OnClickListener {

    private final CustomAlertDialogController controller;

    public ButtonClickListener(CustomAlertDialogController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        Message message = null;
        if (v == this.controller.positiveButton && this.controller.positiveMessage != null) {
            message = Message.obtain(this.controller.positiveMessage);
        } else if (v == this.controller.negativeButton && this.controller.negativeMessage != null) {
            message = Message.obtain(this.controller.negativeMessage);
        } else if (v == this.controller.neutralButton && this.controller.neutralMessage != null) {
            message = Message.obtain(this.controller.neutralMessage);
        }
        if (message != null) {
            message.sendToTarget();
        }
        // Queued after the button's message, so its listener runs before the dialog goes away.
        this.controller.buttonHandler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG).sendToTarget();
    }
}
