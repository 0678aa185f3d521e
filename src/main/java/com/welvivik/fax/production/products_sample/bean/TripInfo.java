/*
 * Serializable trip container: public arrays of track points, speed-range summaries and fuel
 * entries, each null until assigned.
 */
package com.welvivik.fax.production.products_sample.bean;

import java.io.Serializable;

public class TripInfo implements Serializable {
    public TripTrackDetailedListItem[] trackDetailedList;
    public TripSpeedInfoListItem[] speedinfoList;
    public TripOilInfoItem[] oilinfoList;
}
