package com.brasavel.bletemp.model;

import java.io.Serializable;

/**
 * One temperature reading: its time in epoch milliseconds and its value in degrees Celsius.
 */
public class TempRecord implements Serializable {
    private long timestamp;
    private float temp;

    public long getTime() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public float getTemperature() {
        return temp;
    }

    public void setTemp(float temp) {
        this.temp = temp;
    }
}
