/*
 * A plain data holder with no logic. Its fields mirror the kids table columns: the profile values
 * are text, the id is a long and the head icon is raw bytes. Setters store what they are given and
 * getters return it unchanged.
 */
package com.brasavel.bletemp.model;

/**
 * One child's profile as stored in the kids table; birthday is epoch milliseconds as text.
 */
public class KidInfo {
    /**
     * The _id of the kid's row; KidsAdapter uses it as the row id and compares it with the current
     * kid id to mark the current row.
     */
    private long id;
    private String name;
    private String birthday;
    private String gender;
    /**
     * Height and weight are text, like their columns, so this class enforces no unit or number
     * format.
     */
    private String height;
    private String weight;
    private String bloodType;
    /**
     * Encoded image bytes that KidsAdapter decodes with BitmapFactory; null means no icon, and the
     * row image is then cleared.
     */
    private byte[] headIcon;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBloodType() {
        return bloodType;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    /**
     * Returns the held array itself, not a copy.
     */
    public byte[] getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(byte[] headIcon) {
        this.headIcon = headIcon;
    }
}
