package com.brasavel.bletemp.ui.activity;

/**
 * Extra keys and field types that KidsInfoActivity passes to KidEditActivity and gets back.
 */
public class DisplayConst {

    /**
     * Key of the kid's id.
     */
    public static final String KID_USER_ID = "kid_user_id";

    /**
     * Key of the field type being edited, one of the KID_ types below.
     */
    public static final String KID_DISPLAY_TYPE = "kid_display_type";

    /**
     * Field types; each is the index of the field's key in VALUE_KEYS.
     */
    public static final int KID_NAME = 0;
    public static final int KID_GENDER = 1;
    public static final int KID_HEIGHT = 2;
    public static final int KID_WEIGHT = 3;
    public static final int KID_BloodType = 4;

    /**
     * Keys of the fields' values.
     */
    public static final String NAME_KEY = "kid_name";
    public static final String GENDER_KEY = "kid_gender";
    public static final String HEIGHT_KEY = "kid_height";
    public static final String WEIGHT_KEY = "kid_weight";
    public static final String BLOOD_TYPE_KEY = "kid_blood_type";

    /**
     * The value keys in field-type order.
     */
    static final String[] VALUE_KEYS = {NAME_KEY, GENDER_KEY, HEIGHT_KEY, WEIGHT_KEY, BLOOD_TYPE_KEY};
}
