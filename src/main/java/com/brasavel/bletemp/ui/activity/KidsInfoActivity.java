/*
 * Shows one child's profile and lets the user change the birthday and photo on this screen, open a
 * separate editor for name, gender, height, weight or blood type, save, or delete the child. The
 * launching intent's operation_type decides which child is shown: a stored child loaded by kid_id,
 * or a blank one with id -1 and a birthday of now. Photo selection runs as a chain of activity
 * results: the chooser dialog starts the gallery or camera, onActivityResult passes the image to a
 * square crop, and handlePickedImage turns the cropped bitmap into PNG bytes. saveKid then
 * compares the on-screen values, birthdayTime and headIconBytes with kidInfo, and writes kidInfo
 * through the database helper only if something differs.
 */
package com.brasavel.bletemp.ui.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasavel.bletemp.BleTempApplication;
import com.brasavel.bletemp.R;
import com.brasavel.bletemp.database.SensorDao;
import com.brasavel.bletemp.model.KidInfo;
import com.brasavel.bletemp.ui.view.CustomAlertDialog;
import com.brasavel.bletemp.util.DateFormatUtil;
import com.brasavel.bletemp.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

/**
 * 儿童信息设置Activity
 */
public class KidsInfoActivity extends TitleBarActivity {

    /**
     * Set to this activity in onCreate, and used as the Context for the intents, toasts and
     * dialogs created in the listeners.
     */
    Context context;

    Button saveButton;

    private Button deleteButton;

    TextView nameView;

    TextView genderView;

    TextView heightView;

    TextView weightView;

    TextView bloodTypeView;

    /**
     * Picture-source chooser built by headIconClickListener. It is kept so onResume can close it
     * once the gallery or camera returns, because choosing an item does not dismiss it.
     */
    AlertDialog dialog;

    /**
     * Request codes for startActivityForResult. onActivityResult switches on them, so the four
     * values must stay distinct; PHOTO_CROP is the last step, after gallery or camera.
     */
    private static final int PHOTO_CROP = 2;

    private static final int KID_EDIT = 3;

    private static final int PHOTO_REQUEST_GALLERY = 0;

    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照

    private ImageView headIcon;

    private TextView birthdayView;

    /**
     * Child being shown, either loaded from the database or created with id -1 in initViews.
     * saveKid updates it field by field before writing it.
     */
    KidInfo kidInfo;

    /**
     * PNG bytes of the current photo. showKid takes them from kidInfo and handlePickedImage
     * replaces them after a crop; null means no photo, and saveKid then leaves the stored photo
     * alone.
     */
    private byte[] headIconBytes;

    /**
     * Birthday as a decimal string of epoch milliseconds, the same form KidInfo stores. It is set
     * by showKid and onDateSet and parsed by showDatePicker and showBirthday.
     */
    String birthdayTime;

    /**
     * 数据库
     */
    SensorDao kidDatabase;

    /**
     * Overwritten in initViews by the operation_type extra, which is compared ignoring case
     * against "display_kid" and "add_kid".
     */
    private String operationType = "display_kid";

    /**
     * 点击保存，对信息进行修改保存
     */
    private View.OnClickListener saveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Saving always closes the screen, whether or not anything changed.
            saveKid();
        }

    };

    /**
     * 点击删除， 删除用户信息
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Passes the id of the child being shown, which is -1 for a child that was never
            // saved.
            showRemoveKidDialog(kidInfo.getId());
        }
    };

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // Starts from the current moment, so only the date is replaced and the time of day is
            // kept. monthOfYear is zero-based like Calendar.MONTH, so the third month arrives as 2
            // and needs no shift.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // Stored as milliseconds text so saveKid can compare it with kidInfo.getBirthday() and
            // the picker can reopen on this date.
            birthdayTime = String.valueOf(cal.getTimeInMillis());

            showBirthday(birthdayTime);
            // A newly picked date counts as a change, so the save button is enabled.
            saveButton.setEnabled(true);

        }
    };

    /**
     * 点击生日空间触发
     */
    private View.OnClickListener birthdayClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showDatePicker();
        }
    };

    /**
     * 姓名控件点击监听
     */
    private View.OnClickListener nameClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each field listener opens KidEditActivity with the kid id, a KID_DISPLAY_TYPE naming
            // the field, and the current value under that field's key. The editor is started for a
            // result, which onActivityResult puts into the field's view.
            Intent intent = new Intent(context, KidEditActivity.class);
            intent.putExtra(DisplayConst.KID_USER_ID, kidInfo.getId());
            intent.putExtra(DisplayConst.KID_DISPLAY_TYPE, DisplayConst.KID_NAME);
            intent.putExtra(DisplayConst.NAME_KEY, kidInfo.getName());
            startActivityForResult(intent, KID_EDIT);
        }
    };

    /**
     * 性别控件点击监听
     */
    private View.OnClickListener genderClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Same pattern as the name listener, carrying the current gender under GENDER_KEY.
            Intent intent = new Intent(context, KidEditActivity.class);
            intent.putExtra(DisplayConst.KID_USER_ID, kidInfo.getId());
            intent.putExtra(DisplayConst.KID_DISPLAY_TYPE, DisplayConst.KID_GENDER);
            intent.putExtra(DisplayConst.GENDER_KEY, kidInfo.getGender());
            startActivityForResult(intent, KID_EDIT);
        }
    };

    /**
     * 身高控件点击监听
     */
    private View.OnClickListener heightClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Same pattern, carrying the current height under HEIGHT_KEY.
            Intent intent = new Intent(context, KidEditActivity.class);
            intent.putExtra(DisplayConst.KID_USER_ID, kidInfo.getId());
            intent.putExtra(DisplayConst.KID_DISPLAY_TYPE, DisplayConst.KID_HEIGHT);
            intent.putExtra(DisplayConst.HEIGHT_KEY, kidInfo.getHeight());
            startActivityForResult(intent, KID_EDIT);
        }
    };

    /**
     * 血型控件点击监听
     */
    private View.OnClickListener bloodTypeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Same pattern, carrying the current blood type under BLOOD_TYPE_KEY.
            Intent intent = new Intent(context, KidEditActivity.class);
            intent.putExtra(DisplayConst.KID_USER_ID, kidInfo.getId());
            intent.putExtra(DisplayConst.KID_DISPLAY_TYPE, DisplayConst.KID_BloodType);
            intent.putExtra(DisplayConst.BLOOD_TYPE_KEY, kidInfo.getBloodType());
            startActivityForResult(intent, KID_EDIT);
        }
    };

    /**
     * 体重控件点击监听
     */
    private View.OnClickListener weightClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Same pattern, carrying the current weight under WEIGHT_KEY.
            Intent intent = new Intent(context, KidEditActivity.class);
            intent.putExtra(DisplayConst.KID_USER_ID, kidInfo.getId());
            intent.putExtra(DisplayConst.KID_DISPLAY_TYPE, DisplayConst.KID_WEIGHT);
            intent.putExtra(DisplayConst.WEIGHT_KEY, kidInfo.getWeight());
            startActivityForResult(intent, KID_EDIT);
        }
    };

    /**
     * 头像控件点击监听，显示图片选择对话框
     */
    private View.OnClickListener headIconClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The cancel button only dismisses the dialog. Picking an item starts the next
            // activity but leaves the dialog open until onResume.
            AlertDialog.Builder build = new AlertDialog.Builder(KidsInfoActivity.this);
            build.setTitle(getString(R.string.dialog_chose_pic));
            build.setPositiveButton(R.string.dialog_cancel, dialogClickListener);

            build.setSingleChoiceItems(R.array.chose_iamge, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int which) {
                    // Item 0 of R.array.chose_iamge opens the gallery through a system chooser;
                    // any other index takes a photo with the camera.
                    if (which == 0) {

                        Intent innerIntent = new Intent("android.intent.action.GET_CONTENT");
                        innerIntent.setType("image/*");
                        Intent wrapperIntent = Intent.createChooser(innerIntent, "Select Picture");
                        startActivityForResult(wrapperIntent, PHOTO_REQUEST_GALLERY);
                    }
                    else {
                        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera is asked to write its picture to faceImage.jpg in external
                        // storage, and onActivityResult reads the same path back, so both file
                        // names must match. Without a card no camera is started and only a toast
                        // appears.
                        if (DateFormatUtil.hasSdCard()) {
                            it.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
                            it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "faceImage.jpg")));
                            startActivityForResult(it, PHOTO_REQUEST_CAMERA);
                        }
                        else {
                            ToastUtil.show(KidsInfoActivity.this,
                                    "未找到T卡 或者 T卡图片不存在！");
                        }
                    }
                }
            });
            dialog = build.create();
            dialog.show();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initViews, whose listeners and toasts use context.
        context = this;
        setTitleText(R.string.baby_info);
        setContentLayout(R.layout.layout_kids_info);
        setLeftBackButton();
        // The content layout has to be set first, because initViews looks up its views.
        initViews();
    }

    /**
     * 图像对话框的监听
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int i) {
            dialog.dismiss();
        }
    };

    /**
     * 初始化界面
     */
    private void initViews() {
        // Database helper shared through the application. It loads the child here and saves it in
        // saveKid.
        kidDatabase = BleTempApplication.getDbHelper();
        findViewById(R.id.layout_headicon).setOnClickListener(headIconClickListener);
        headIcon = (ImageView) findViewById(R.id.item_headicon);

        findViewById(R.id.layout_name).setOnClickListener(nameClickListener);
        nameView = (TextView) findViewById(R.id.item_name);

        findViewById(R.id.layout_birthday).setOnClickListener(birthdayClickListener);
        birthdayView = (TextView) findViewById(R.id.item_birthday);

        LinearLayout genderLayout = (LinearLayout) findViewById(R.id.layout_gender);
        genderLayout.setOnClickListener(genderClickListener);
        genderView = (TextView) genderLayout.findViewById(R.id.item_gender);

        LinearLayout heightLayout = (LinearLayout) findViewById(R.id.layout_height);
        heightLayout.setOnClickListener(heightClickListener);
        heightView = (TextView) heightLayout.findViewById(R.id.item_height);

        LinearLayout weightLayout = (LinearLayout) findViewById(R.id.layout_weight);
        weightLayout.setOnClickListener(weightClickListener);
        weightView = (TextView) weightLayout.findViewById(R.id.item_weight);

        LinearLayout bloodTypeLayout = (LinearLayout) findViewById(R.id.layout_blood_type);
        bloodTypeLayout.setOnClickListener(bloodTypeClickListener);
        bloodTypeView = (TextView) bloodTypeLayout.findViewById(R.id.item_blood_type);

        saveButton = (Button) findViewById(R.id.item_save);
        saveButton.setOnClickListener(saveClickListener);

        deleteButton = (Button) findViewById(R.id.item_delete);
        deleteButton.setOnClickListener(deleteClickListener);

        // 在启动页面后获取数据
        Intent intent = getIntent();
        // Expected extras are operation_type, plus kid_id (a long) when the type is display_kid.
        // KidsListActivity sends add_kid from its add button.
        operationType = intent.getStringExtra("operation_type");
        if (operationType.equalsIgnoreCase("display_kid")) {
            // 显示小孩信息
            long kidId = intent.getLongExtra("kid_id", -1L);
            // An id of zero or below, including the -1 default for a missing extra, falls through
            // to a blank child.
            if (kidId > 0L) {
                kidInfo = kidDatabase.getKid(kidId);
                showKid(kidInfo);
            }
            else {
                // 当kidId无效时，这时无小孩，创建默认小孩信息
                kidInfo = new KidInfo();
                // The -1 id marks a child not yet in the database. The birthday defaults to now as
                // milliseconds text, so birthdayTime is numeric for the date picker and for
                // saveKid.
                kidInfo.setId(-1L);
                kidInfo.setBirthday(Calendar.getInstance().getTimeInMillis() + "");
                showKid(kidInfo);
            }
        }
        else if (operationType.equalsIgnoreCase("add_kid")) {
            // 创建并显示小孩信息
            kidInfo = new KidInfo();
            kidInfo.setId(-1L);
            kidInfo.setBirthday(Calendar.getInstance().getTimeInMillis() + "");
            showKid(kidInfo);
        }
        else {
            // Any other operation type is reported with a toast and the screen closes.
            ToastUtil.show(context, R.string.start_kid_activity_error);
            finish();
        }
    }

    /**
     * 显示删除小孩的确认对话框
     */
    private void showRemoveKidDialog(final long kidId) {
        // The child is removed only on the positive button; the negative button changes nothing.
        // Once KidListHelper.removeKid returns, the screen finishes.
        CustomAlertDialog alertDialog = new CustomAlertDialog(context);
        alertDialog.setTitle(R.string.alert_dialog_title);
        alertDialog.setMessage(R.string.alert_remove_kid_msg);
        alertDialog.setNegativeButton(R.string.cancel, new CustomAlertDialog.OnClickListener() {
            @Override
            public void onClick() {
                // Do nothing
            }
        });
        alertDialog.setPositiveButton(R.string.ok, new CustomAlertDialog.OnClickListener() {
            @Override
            public void onClick() {
                KidListHelper.removeKid(context, kidId);
                finish();
            }

        });
        alertDialog.show();
    }

    /**
     * 处理裁剪返回得到的图片
     */
    private void handlePickedImage(Intent data) {
        // Handles the crop result. The crop may return either a content URI or, because
        // startPhotoZoom asks for return-data, a bitmap in the "data" extra; the URI is tried
        // first.
        if (data == null) {
            return;
        }
        Uri uri = data.getData();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            if (uri != null) {
                try {
                    // The bitmap is shown as the head icon background and encoded as PNG into
                    // headIconBytes, which saveKid later stores. PNG is lossless, so the quality
                    // value 100 has no effect.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    if (bitmap != null) {
                        BitmapDrawable drawable = new BitmapDrawable(bitmap);
                        headIcon.setBackground(drawable);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                        headIconBytes = os.toByteArray();
                        saveButton.setEnabled(true);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                os.close();
            }
            else {
                // With no URI, the cropped bitmap comes in the extras under "data".
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap bitmap = extras.getParcelable("data");
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    headIcon.setBackground(drawable);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                    headIconBytes = os.toByteArray();
                    saveButton.setEnabled(true);
                }
                os.close();
            }
        } catch (Exception e) {
            // Any other failure is only logged, and headIconBytes and the save button stay as they
            // were.
            e.printStackTrace();
        }
    }

    /**
     * Formats a milliseconds string as year-month-day with two-digit month and day, so the ninth
     * month and fifth day end in "-09-05". Zero or a negative value shows the current date, and
     * text that is not a number leaves the view unchanged.
     */
    private void showBirthday(String birthday) {
        Calendar cal = Calendar.getInstance();
        try {

            if (Long.valueOf(birthday) > 0) {
                cal.setTimeInMillis(Long.valueOf(birthday));
            }
        } catch (NumberFormatException e) {
            return;
        }

        String birthdayStr = String.format(Locale.getDefault(), "%1$tY-%1$tm-%1$td", cal);
        birthdayView.setText(birthdayStr);
    }

    /**
     * 保存小孩信息
     */
    final void saveKid() {
        // Copies each on-screen value, the picked birthday and the photo into kidInfo where they
        // differ from it. It writes to the database only if at least one differed; either way it
        // shows the success toast and closes the screen.
        boolean shouldSave = false;
        String name = nameView.getText().toString();
        String gender = genderView.getText().toString();
        String height = heightView.getText().toString();
        String weight = weightView.getText().toString();
        String bloodType = bloodTypeView.getText().toString();
        if (!name.equals(kidInfo.getName())) {
            kidInfo.setName(name);
            shouldSave = true;
        }

        if (!birthdayTime.equals(kidInfo.getBirthday())) {
            kidInfo.setBirthday(birthdayTime);
            shouldSave = true;
        }

        if (!gender.equals(kidInfo.getGender())) {
            kidInfo.setGender(gender);
            shouldSave = true;
        }
        if (!height.equals(kidInfo.getHeight())) {
            kidInfo.setHeight(height);
            shouldSave = true;
        }
        if (!weight.equals(kidInfo.getWeight())) {
            kidInfo.setWeight(weight);
            shouldSave = true;
        }

        if (!bloodType.equals(kidInfo.getBloodType())) {
            kidInfo.setBloodType(bloodType);
            shouldSave = true;
        }

        if (headIconBytes != null && !headIconBytes.equals(kidInfo.getHeadIcon())) {
            kidInfo.setHeadIcon(headIconBytes);
            shouldSave = true;
        }

        if (shouldSave) {
            // 直接调用kidDatabase的saveKid方法进行保存
            kidDatabase.saveKid(kidInfo);
        }
        ToastUtil.show(context, R.string.save_success);
        finish();
    }

    final void showDatePicker() {
        // Opens the picker on the date in birthdayTime, which must be a numeric milliseconds
        // string at this point. The user's choice comes back through dateSetListener.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(Long.valueOf(birthdayTime));
        new DatePickerDialog(KidsInfoActivity.this, dateSetListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar
                .DAY_OF_MONTH)).show();
    }

    public void startPhotoZoom(Uri uri) {
        // A null URI is reported with a toast, and no crop is started.
        if (uri == null) {
            ToastUtil.show(this, "startPhotoZoom：pUri == null");
            return;
        }

        // Starts the system crop activity for a square (aspect 1:1) 100×100 image returned as
        // bitmap data in the result intent. Its reply arrives in onActivityResult as PHOTO_CROP.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        //对图裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CROP);
    }

    public void showKid(KidInfo kidInfo) {
        // Copies kidInfo into the views and seeds birthdayTime and headIconBytes from it, so
        // saveKid's comparisons start from the stored values. A null kidInfo leaves the screen
        // untouched.
        if (kidInfo != null) {
            nameView.setText(kidInfo.getName());
            birthdayTime = kidInfo.getBirthday();
            genderView.setText(kidInfo.getGender());
            heightView.setText(kidInfo.getHeight());
            weightView.setText(kidInfo.getWeight());
            bloodTypeView.setText(kidInfo.getBloodType());
            showBirthday(birthdayTime);
            headIconBytes = kidInfo.getHeadIcon();
            if (headIconBytes != null) {
                // Stored bytes are decoded back into a bitmap for the head icon. Without bytes the
                // layout's default image stays.
                Bitmap bitmap = BitmapFactory.decodeByteArray(headIconBytes, 0, headIconBytes.length);
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                headIcon.setBackground(drawable);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result other than OK, including the user cancelling, shows a toast and stops the
        // photo chain here.
        if (resultCode != RESULT_OK) {
            ToastUtil.show(this, "返回结果不正常！==KidsInfoActivity==");
            return;
        }
        switch (requestCode) {
            // Gallery and camera results both go to startPhotoZoom; only the crop result reaches
            // handlePickedImage.
            case PHOTO_REQUEST_GALLERY:
                if (data != null) {
                    //得到图片的Uri
                    Uri uri = data.getData();
                    startPhotoZoom(uri);
                }
                break;
            case PHOTO_CROP:
                if (data != null) {
                    handlePickedImage(data);
                }
                break;
            case KID_EDIT:
                // The editor hands back its field type and the new value under that field's key.
                int type = data.getIntExtra(DisplayConst.KID_DISPLAY_TYPE, DisplayConst.KID_NAME);
                TextView[] fieldViews = {nameView, genderView, heightView, weightView, bloodTypeView};
                fieldViews[type].setText(data.getStringExtra(DisplayConst.VALUE_KEYS[type]));
                saveButton.setEnabled(true);
                break;
            case PHOTO_REQUEST_CAMERA:
                // With a card present, the camera wrote to faceImage.jpg as requested in the
                // chooser dialog, so that file is cropped. Otherwise the result intent's own URI
                // is used if it has one.
                if (DateFormatUtil.hasSdCard()) {
                    File tempFile = new File(Environment.getExternalStorageDirectory(), "faceImage.jpg");
                    startPhotoZoom(Uri.fromFile(tempFile));
                }
                else {
                    if (data.getData() != null) {
                        startPhotoZoom(data.getData());
                    }
                    else {
                        ToastUtil.show(this,
                                "未找到T卡 或者 T卡图片不存在！");
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the picture chooser when the user comes back from the gallery, camera or crop
        // screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
