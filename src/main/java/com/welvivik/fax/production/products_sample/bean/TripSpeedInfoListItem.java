/*
 * Serializable speed-range row for TripInfo: range label, mileage, total time and colour.
 */
package com.welvivik.fax.production.products_sample.bean;

import java.io.Serializable;

public class TripSpeedInfoListItem implements Serializable {
    public String speed_range;
    public double mileage;
    public int sum_time;
    public int colour;
}
