/*
 * Shows a temperature as a row of digit images plus a status label and a reminder line, all
 * inflated from one layout into this LinearLayout. setImageTextView takes the reading as a string
 * and sizes the unit and status views and each digit image to three fifths of their drawables'
 * natural size. It then rebuilds the digit row and passes the same string to updateStatus.
 * updateStatus parses the string and asks TemperatureLevels for a level from 0 to 6. From that
 * level it sets the status text, the status background's drawable level, the reminder text and
 * whether the digits are shown.
 */
package com.brasavel.bletemp.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasavel.bletemp.R;
import com.brasavel.bletemp.util.TemperatureLevels;

public class ImageTextView extends LinearLayout {
    /**
     * Used for resources and for creating the digit ImageViews.
     */
    private Context context;

    private LinearLayout degreeLayout;
    private ImageView unitsImage;
    private TextView statusText;
    private TextView reminderText;
    private LinearLayout degreeContainer;

    public ImageTextView(Context context) {
        this(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // attachToRoot true adds the inflated views to this layout. The lookups below therefore
        // search this view's children, and reminderText already has layout params when
        // adjustReminderWidth runs.
        View v = LayoutInflater.from(this.context).inflate(R.layout.layout_image_text_view, this,
                true);

        degreeLayout = (LinearLayout) v.findViewById(R.id.layout_degree);
        statusText = (TextView) v.findViewById(R.id.degree_status);
        unitsImage = (ImageView) v.findViewById(R.id.degree_units);
        reminderText = (TextView) v.findViewById(R.id.reminder_txt);
        degreeContainer = (LinearLayout) v.findViewById(R.id.layout_degree_container);

        adjustReminderWidth();
    }

    /**
     * 根据体温数值 更新 体温状态文本显示
     */
    private void updateStatus(String degree) {
        Resources r = context.getResources();
        // Input that Float.valueOf cannot parse throws NumberFormatException. It is caught and
        // printed, so nothing on screen changes.
        try {
            // Levels 0 to 6 each set a text and a background level from 35 to 45; any other level
            // falls to default and changes nothing.
            switch (TemperatureLevels.levelOf(Float.valueOf(degree))) {
                case 0:
                    //设置状态和背景
                    if (TemperatureLevels.isReminderEnabled()) {
                        statusText.setText(R.string.reminder_fever_lowtemp);
                        // setLevel hands the number to the background drawable, which decides how
                        // each level is drawn.
                        statusText.getBackground().setLevel(35);
                        setDegreeVisibility(true);
                        setReminderText(
                                r.getString(R.string.reminder_detection_status, r.getString(R
                                        .string.reminder_fever_lowtemp)));
                    } else {
                        statusText.setText(R.string.reminder_fever_lowtemp);
                        statusText.getBackground().setLevel(35);
                        setDegreeVisibility(false);
                    }
                    break;
                case 1:
                    statusText.setText(R.string.reminder_fever_lowtemp);
                    statusText.getBackground().setLevel(35);
                    setDegreeVisibility(true);
                    setReminderText(
                            r.getString(R.string.reminder_detection_status, r.getString(R.string
                                    .reminder_fever_lowtemp)));
                    break;
                case 2:
                    statusText.setText(R.string.reminder_fever_normal);
                    statusText.getBackground().setLevel(37);
                    setDegreeVisibility(true);
                    setReminderText(
                            r.getString(R.string.reminder_detection_status, r.getString(R.string
                                    .reminder_fever_normal)));
                    break;
                case 3:
                    statusText.setText(R.string.reminder_fever_low);
                    statusText.getBackground().setLevel(38);
                    setDegreeVisibility(true);
                    setReminderText(
                            r.getString(R.string.reminder_detection_status, r.getString(R.string
                                    .reminder_fever_low)));
                    break;
                case 4:
                    statusText.setText(R.string.reminder_fever_middle);
                    statusText.getBackground().setLevel(39);
                    setDegreeVisibility(true);
                    setReminderText(
                            r.getString(R.string.reminder_detection_status, r.getString(R.string
                                    .reminder_fever_middle)));
                    break;
                case 5:
                    statusText.setText(R.string.reminder_fever_high);
                    statusText.getBackground().setLevel(41);
                    setDegreeVisibility(true);
                    setReminderText(
                            r.getString(R.string.reminder_detection_status, r.getString(R.string
                                    .reminder_fever_high)));
                    break;
                case 6:
                    statusText.setText(R.string.reminder_fever_highest);
                    statusText.getBackground().setLevel(45);
                    setDegreeVisibility(true);
                    setReminderText(
                            r.getString(R.string.reminder_detection_status, r.getString(R.string
                                    .reminder_fever_highest)));
                    break;
                default:
                    break;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调整提醒文本宽度
     */
    public void adjustReminderWidth() {
        // The reminder text spans three fifths of the screen width, whatever the parent's width: a
        // 1080 px screen gives 648 px.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = reminderText.getLayoutParams();
        params.width = width * 3 / 5;
        reminderText.setLayoutParams(params);
    }

    /**
     * 调整View控件大小
     */
    public void setViewSize(View view, int width, int height) {
        // The view must already have layout params. The same object is changed and set back, so
        // the view lays out again.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        params.width = width;
        view.setLayoutParams(params);
    }

    /**
     * 设置提示文字
     */
    public void setReminderText(int resId) {
        reminderText.setText(resId);
    }

    /**
     * 设置提示文字
     */
    public void setReminderText(String s) {
        reminderText.setText(s);
    }

    /**
     * 隐藏或显示数字体温
     */
    public void setDegreeVisibility(Boolean showReminder) {
        // Passing null throws NullPointerException when the Boolean is unboxed. false uses GONE,
        // so the block takes no space.
        if (showReminder) {
            degreeContainer.setVisibility(View.VISIBLE);
        } else {
            degreeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 用数字图片显示体温并更新体温状态
     */
    public void setImageTextView(String degree) {
        Resources r = context.getResources();

        // Null or empty input returns before anything is touched, so the previous digits and
        // status stay.
        if (degree == null || degree.equals("")) {
            return;
        }

        //图片按原尺寸的3/5显示
        final Drawable numberDrawable = r.getDrawable(R.drawable.number_0);
        Drawable unitsDrawable = r.getDrawable(R.drawable.du_1);
        Drawable statusDrawable = r.getDrawable(R.drawable.ic_number_status);

        int imageW = unitsDrawable.getIntrinsicWidth();
        int imageH = unitsDrawable.getIntrinsicHeight();
        // Integer arithmetic truncates: a 57 px width gives 171 / 5 = 34.
        setViewSize(unitsImage, imageW * 3 / 5, imageH * 3 / 5);

        imageW = statusDrawable.getIntrinsicWidth();
        imageH = statusDrawable.getIntrinsicHeight();
        setViewSize(statusText, imageW * 3 / 5, imageH * 3 / 5);

        //获取改变的宽高
        imageW = numberDrawable.getIntrinsicWidth();
        imageH = numberDrawable.getIntrinsicHeight();
        // One LayoutParams instance is shared by every digit image, so all get the same size. A
        // 100x150 number_0 gives 60x90.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.width = imageW * 3 / 5;
        layoutParams.height = imageH * 3 / 5;
        // Clearing first means each call replaces the row rather than appending to it.
        degreeLayout.removeAllViews();
        ImageView img;
        // One image is added per digit or '.', and any other character is skipped, so "36.5°C"
        // draws 3, 6, dot, 5.
        for (int i = 0, length = degree.length(); i < length; i++) {
            switch (degree.charAt(i)) {
                case '0':
                    img = new ImageView(context);
                    img.setLayoutParams(layoutParams);
                    img.setImageResource(R.drawable.number_0);
                    degreeLayout.addView(img);
                    break;
                case '1':
                    img = new ImageView(context);
                    img.setLayoutParams(layoutParams);
                    img.setImageResource(R.drawable.number_1);
                    degreeLayout.addView(img);
                    break;
                case '2':
                    img = new ImageView(context);
                    img.setLayoutParams(layoutParams);
                    img.setImageResource(R.drawable.number_2);
                    degreeLayout.addView(img);
                    break;
                case '3':
                    img = new ImageView(context);
                    img.setLayoutParams(layoutParams);
                    img.setImageResource(R.drawable.number_3);
                    degreeLayout.addView(img);
                    break;
                case '4':
                    img = new ImageView(context);
                    img.setLayoutParams(layoutParams);
                    img.setImageResource(R.drawable.number_4);
                    degreeLayout.addView(img);
                    break;
                case '5':
                    img = new ImageView(context);
                    img.setLayoutParams(layoutParams);
                    img.setImageResource(R.drawable.number_5);
                    degreeLayout.addView(img);
                    break;
                case '6':
                    img = new ImageView(context);
                    img.setLayoutParams(layoutParams);
                    img.setImageResource(R.drawable.number_6);
                    degreeLayout.addView(img);
                    break;
                case '7':
                    img = new ImageView(context);
                    img.setLayoutParams(layoutParams);
                    img.setImageResource(R.drawable.number_7);
                    degreeLayout.addView(img);
                    break;
                case '8':
                    img = new ImageView(context);
                    img.setLayoutParams(layoutParams);
                    img.setImageResource(R.drawable.number_8);
                    degreeLayout.addView(img);
                    break;
                case '9':
                    img = new ImageView(context);
                    img.setLayoutParams(layoutParams);
                    img.setImageResource(R.drawable.number_9);
                    degreeLayout.addView(img);
                    break;
                case '.':
                    img = new ImageView(context);
                    img.setLayoutParams(layoutParams);
                    img.setImageResource(R.drawable.number_dot);
                    degreeLayout.addView(img);
                    break;
                default:
                    break;
            }
        }//end for

        // The whole string goes to updateStatus, skipped characters included. "36.5°C" therefore
        // draws its digits but fails to parse, leaving the status unchanged.
        updateStatus(degree);
    }


}
