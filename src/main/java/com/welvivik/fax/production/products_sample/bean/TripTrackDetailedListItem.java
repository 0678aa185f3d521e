/*
 * Serializable track point for TripInfo: double coordinates, int speed and oil, text heading, long
 * time.
 */
package com.welvivik.fax.production.products_sample.bean;

import java.io.Serializable;

public class TripTrackDetailedListItem implements Serializable {
    public double latitude;
    public double longitude;
    public int speed;
    public int oil;
    public String oritention;
    public long times;
}
