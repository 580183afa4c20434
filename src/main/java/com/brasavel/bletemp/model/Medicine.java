/*
 * A getter and a setter for each text field of a medicine, with no logic. It is Serializable so a
 * whole record can travel as an Intent extra, which MedicineActivity reads back under "Medicine".
 * MedicineActivity reads ten getters in the order of its label array and calls length() on each,
 * so every field except name must be set, at least to an empty string, before the record is shown.
 */
package com.brasavel.bletemp.model;

import java.io.Serializable;

/**
 * The full record of a medicine from the "medicine" asset, shown by the medicine screen.
 */
public class Medicine implements Serializable {
    /**
     * Shown as the screen title, not in the text body.
     */
    private String name;
    /**
     * First of the ten values MedicineActivity prints; an empty string drops its whole labelled
     * block.
     */
    private String comName;
    private String intendPeople;
    private String ingredient;
    private String adaptDisease;
    private String usage;
    private String untowardEffect;
    private String taboo;
    private String attention;
    private String advantage;
    /**
     * Last value printed; the trailing blank lines after it are removed when MedicineActivity
     * trims the text.
     */
    private String shortcoming;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Another name the medicine is known by.
     */
    public String getComName() {
        return comName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    /**
     * Who may take it.
     */
    public String getIntendPeople() {
        return intendPeople;
    }

    public void setIntendPeople(String intendPeople) {
        this.intendPeople = intendPeople;
    }

    public String getIngredient() {
        return ingredient;
    }

    public void setIngredient(String ingredient) {
        this.ingredient = ingredient;
    }

    /**
     * What it is used for.
     */
    public String getAdaptDisease() {
        return adaptDisease;
    }

    public void setAdaptDisease(String adaptDisease) {
        this.adaptDisease = adaptDisease;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    /**
     * Its side effects.
     */
    public String getUntowardEffect() {
        return untowardEffect;
    }

    public void setUntowardEffect(String untowardEffect) {
        this.untowardEffect = untowardEffect;
    }

    /**
     * Who must not take it.
     */
    public String getTaboo() {
        return taboo;
    }

    public void setTaboo(String taboo) {
        this.taboo = taboo;
    }

    /**
     * What to take care of.
     */
    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getAdvantage() {
        return advantage;
    }

    public void setAdvantage(String advantage) {
        this.advantage = advantage;
    }

    public String getShortcoming() {
        return shortcoming;
    }

    public void setShortcoming(String shortcoming) {
        this.shortcoming = shortcoming;
    }
}
