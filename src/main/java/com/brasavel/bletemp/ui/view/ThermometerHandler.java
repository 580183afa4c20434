package com.brasavel.bletemp.ui.view;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs a CircleThermometerView's messages on the main looper: reset works out the new change,
 * increase and decrease turn the pointer one degree a message until the change is used up.
 */
public class ThermometerHandler extends Handler {

    private static final int MSG_INCREASE = 130;
    private static final int MSG_DECREASE = 132;
    private static final int MSG_RESET = 135;

    /** The rest angle of the pointer, when there is no temperature. */
    private static final int REST_ANGLE = -158;

    private final CircleThermometerView view;

    public ThermometerHandler(CircleThermometerView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_RESET:
                this.view.updateAngle();
                break;
            case MSG_INCREASE:
                step(1, MSG_INCREASE);
                break;
            case MSG_DECREASE:
                step(-1, MSG_DECREASE);
                break;
            default:
                break;
        }
        showDial();
    }

    /**
     * Turns the pointer one degree in the given direction while a whole degree of angleDelta is
     * left, and posts the same message again; a remainder under a degree is dropped.
     */
    private void step(int direction, int what) {
        if (this.view.angleDelta * direction >= 1) {
            this.view.angle += direction;
            this.view.angleDelta -= direction;
            this.view.invalidate();
            sendEmptyMessage(what);
        } else {
            this.view.angleDelta = 0;
        }
    }

    /**
     * Shows onBackground while the pointer stands above its rest angle, offBackground at rest.
     */
    private void showDial() {
        Drawable bg = this.view.angle > REST_ANGLE ? this.view.onBackground : this.view.offBackground;
        if (this.view.backgroundDrawable != bg) {
            this.view.backgroundDrawable = bg;
            this.view.boundsChanged = true;
            this.view.invalidate();
        }
    }
}
