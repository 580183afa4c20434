package com.brasavel.bletemp.model;

import java.io.Serializable;

/**
 * The short card of a medicine shown in the knowledge grid, from the "medicine_card" asset.
 */
public class MedicineCard implements Serializable {
    private String name;
    private String comName;
    private String adapter;
    private String comment;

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
     * Who or what the medicine is suited to.
     */
    public String getAdapter() {
        return adapter;
    }

    public void setAdapter(String adapter) {
        this.adapter = adapter;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
