/*
 * Draws a dial background and a pointer bitmap that sits on a circle around the view's centre. The
 * pointer's place comes from an integer angle in degrees, measured from straight up and negative
 * to the left, which updateAngle keeps within -158..158. Temperatures from 35 to 42 map linearly
 * onto that arc. setRecorder and resetTemperature store a temperature and post msgReset to the
 * handler. updateAngle turns the stored temperature into either a snap to an end of the arc, or an
 * angleDelta plus an increase or decrease message. onDraw reads angle on each pass, and
 * onSizeChanged raises boundsChanged so the next draw re-centres the background.
 */
package com.brasavel.bletemp.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.brasavel.bletemp.R;

public class CircleThermometerView extends View {

    private final String tag = "CircleThermometerView";

    private final boolean flag = false;


    Drawable onBackground;
    Drawable offBackground;

    Drawable backgroundDrawable;
    /**
     * Set by onSizeChanged and cleared by the next onDraw. That onDraw pass is the only one that
     * recomputes the background bounds.
     */
    boolean boundsChanged;

    private Bitmap pointerBitmap;
    private Bitmap pointerOnBitmap;
    private Bitmap pointerOffBitmap;

    private Paint paint;


    //上一次应该显示的指针角度
    int angle = -45 - 113;
    //当前温度
    private float temperature = 35;
    //角度差值
    float angleDelta = 0;

    //表盘
    private int radius = 0;
    //指针运动的scaleRatio倍取决于表盘的半径
    private final float scaleRatio = 0.822314f;

    /**
     * Message codes for the handler, consecutive from 130. updateAngle posts msgIncrease or
     * msgDecrease, and both temperature setters post msgReset.
     */
    private final int msgIncrease = 130;
    private final int msgIdle = msgIncrease + 1;
    private final int msgDecrease = msgIncrease + 2;
    private final int msgPause = msgIncrease + 3;
    private final int msgStopped = msgIncrease + 4;
    private final int msgReset = msgIncrease + 5;

    private Handler handler;

    public CircleThermometerView(Context context) {
        this(context, null);
    }

    public CircleThermometerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleThermometerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The handler is given this view, and every message code above is posted to it.
        handler = new ThermometerHandler(this);
        loadResources(context);
    }

    private void loadResources(Context ctx) {
        Resources r = ctx.getResources();
        //初始化指针剩余图片
        if (pointerOnBitmap == null) {
            pointerOnBitmap = BitmapFactory.decodeResource(r, R.drawable.temp_pointer_on);
        }
        if (pointerOffBitmap == null) {
            pointerOffBitmap = BitmapFactory.decodeResource(r, R.drawable.temp_pointer_off);
        }
        //初始化背景图片
        if (offBackground == null) {
            offBackground = r.getDrawable(R.drawable.temp_off_bg);
        }
        if (onBackground == null) {
            onBackground = r.getDrawable(R.drawable.temp_on_bg);
        }
        backgroundDrawable = offBackground;
        //默认指针为关闭状态
        pointerBitmap = pointerOffBitmap;

        // Bitmap filtering, anti-aliasing and dithering smooth the pointer when onDraw scales the
        // canvas down.
        paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    }

    public void resetTemperature() {
        //重置意味着没有温度数据
        temperature = 35f;
        // msgReset reaches the handler after 10 ms; this method itself neither moves the pointer
        // nor redraws.
        handler.sendEmptyMessageDelayed(msgReset, 10);
    }

    public void updateAngle() {
        // A NaN temperature fails all three range tests and leaves targetAngle at 0, so it takes
        // the decreasing branch with a zero delta.
        float targetAngle = 0;
        if (temperature >= 35f && temperature <= 42f) {
            // Maps 35..42 onto -158..158 (316 degrees over 7) and subtracts the current angle, so
            // targetAngle is the move still needed. At 38.5 with angle -158 it is 3.5 * 316 / 7 -
            // 158 + 158 = 158.
            targetAngle = ((temperature - 35f) * 316f / 7f - 158 - angle);
        } else if (temperature < 35f) {
            // Below 35 the pointer snaps to the left end and redraws at once, with no handler
            // messages.
            angle = -45 - 113;
            invalidate();
            return;
        } else if (temperature > 42f) {
            //溢出
            angle = 45 + 113;
            // Above 42 it snaps to the right end, 158, in the same way.
            invalidate();
            return;
        }

        //如果当前应该显示的指针角度要大于上一次应该显示的指针角度
        if (targetAngle > 0) {
            //如果当前应该显示的指针角度要大于最大角度的差值度，则更新
            if (targetAngle > angleDelta) {
                // On the increasing side angleDelta keeps the larger of its old value and the new
                // target.
                angleDelta = targetAngle;
            }
            // Clamp so angle plus angleDelta never passes 158. With angle 100 and delta 80, the
            // delta becomes 58.
            if (angle + angleDelta > 45 + 113) {
                angleDelta = 45 + 113 - angle;
            }
            // Removing queued msgIncrease first leaves at most one of them in the queue.
            handler.removeMessages(msgIncrease);
            handler.sendEmptyMessage(msgIncrease);
        }
        else {
            // A targetAngle of exactly 0 also lands here, posting msgDecrease with a zero delta.
            angleDelta = targetAngle;
            // Same clamp at the left end: with angle -100 and delta -80, the delta becomes -58.
            if (angle + angleDelta < -45 - 113) {
                angleDelta = -45 - 113 - angle;
            }
            handler.removeMessages(msgDecrease);
            handler.sendEmptyMessage(msgDecrease);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Take and clear the flag together, so bounds are set once per size change.
        boolean changed = boundsChanged;
        if (changed) {
            boundsChanged = false;
        }

        //1.画背景
        int w = getWidth();
        int h = getHeight();

        final int centerX = w / 2;
        final int centerY = h / 2;

        final Drawable bg = backgroundDrawable;
        int bgW = bg.getIntrinsicWidth();
        // The dial radius below is half the background height times scaleRatio. A 400 px high
        // background gives (int)(200 * 0.822314) = 164.
        int bgH = bg.getIntrinsicHeight();

        //表盘半径
        radius = (int) (bgH / 2f * scaleRatio);


        final float scale;
        //等比例缩放
        if ((w < bgW) || (h < bgH)) {
            // Shrinks uniformly about the centre only when the view is smaller than the background
            // in width or height. A 300x300 view with a 400x400 background gives min(0.75, 0.75) =
            // 0.75; larger views draw at natural size.
            scale = Math.min((float) w / (float) bgW, (float) h / (float) bgH);
            canvas.save();
            canvas.scale(scale, scale, centerX, centerY);
        }

        if (changed) {
            // Bounds are in unscaled coordinates centred on the view, and the canvas scale then
            // shrinks them about that same centre.
            bg.setBounds(centerX - bgW / 2, centerY - bgH / 2, centerX + bgW / 2, centerY + bgH / 2);
        }

        bg.draw(canvas);

        //2.画指针
        final Bitmap pointer = pointerBitmap;
        // Sizes scaled to the canvas density, used to centre the bitmap on the computed point.
        final int pointerWidth = pointer.getScaledWidth(canvas);
        final int pointerHeight = pointer.getScaledHeight(canvas);

        canvas.save();

        //计算点的坐标公式都是一样的pointX=r * cosAngle，pointY=r*sinAngle,
        //我们自己设定的角度是中轴朝上的，所以需要纠正一下
        //上下两轴的余角是绝对值，公式没变，只是是个负角
        double cosAngle = Math.abs(90 - Math.abs(angle));
        //将角度转换为弧度
        double cosRadian = Math.toRadians(cosAngle);
        //根据半径求出x，y坐标
        //x,y的正负值是通过中轴的范围说定义的
        //根据角度范围确定坐标
        int posX = 0;
        int posY = 0;
        // cosAngle is the angle from the horizontal axis. Angle -158 gives |90 - 158| = 68,
        // putting the pointer r*cos68 left of and r*sin68 below the centre. Angle 0 gives 90,
        // straight above the centre. The four branches pick the signs by quadrant.
        if (angle < -90) {
            //左下坐标
            posX = centerX - (int) (radius * Math.cos(cosRadian));
            posY = centerY + (int) (radius * Math.sin(cosRadian));
        } else if (angle >= -90 && angle < 0) {
            //左上坐标
            posX = centerX - (int) (radius * Math.cos(cosRadian));
            posY = centerY - (int) (radius * Math.sin(cosRadian));
        } else if (angle >= 0 && angle < 90) {
            //右上坐标
            posX = centerX + (int) (radius * Math.cos(cosRadian));
            posY = centerY - (int) (radius * Math.sin(cosRadian));
        } else if (angle >= 90) {
            //右下坐标
            posX = centerX + (int) (radius * Math.cos(cosRadian));
            posY = centerY + (int) (radius * Math.sin(cosRadian));
        }

        // Offset by half the bitmap size, so the bitmap's centre rather than its corner lands on
        // (posX, posY).
        canvas.drawBitmap(pointer, posX - pointerWidth / 2, posY - pointerHeight / 2, paint);
        canvas.restore();
        // Undo the scaling branch's save.
        if ((w < bgW) || (h < bgH)) {
            canvas.restore();
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The new size reaches the background bounds on the next onDraw.
        boundsChanged = true;
    }


    /**
     * Stores a reading and posts msgReset after 10 ms, like resetTemperature but with the given
     * value. updateAngle reads the stored value.
     */
    public void setRecorder(float temperature) {
        this.temperature = temperature;
        handler.sendEmptyMessageDelayed(msgReset, 10);
    }
}
