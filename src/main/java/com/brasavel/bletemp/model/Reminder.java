/*
 * A data holder whose fields match the remind columns: content, isopen and isrepeat are text, and
 * timemillis is an integer.
 */
package com.brasavel.bletemp.model;

/**
 * One row of the remind table.
 */
public class Reminder {
    private long id;
    private String content;
    /**
     * The flag is kept as text, as in the isopen column; no value is checked here.
     */
    private String isOpen;
    /**
     * This is a boxed Long, so unlike id it can hold null; unboxing a null would throw.
     */
    private Long timeMillis;
    private String isRepeat;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public Long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(Long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public String getIsRepeat() {
        return isRepeat;
    }

    public void setIsRepeat(String isRepeat) {
        this.isRepeat = isRepeat;
    }
}
