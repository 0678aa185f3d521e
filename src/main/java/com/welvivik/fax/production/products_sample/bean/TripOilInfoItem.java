/*
 * Serializable fuel entry for TripInfo holding only an int colour.
 */
package com.welvivik.fax.production.products_sample.bean;

import java.io.Serializable;

public class TripOilInfoItem implements Serializable {
    public int colour;
}
