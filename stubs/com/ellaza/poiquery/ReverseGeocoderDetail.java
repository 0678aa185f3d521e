package com.ellaza.poiquery;

/**
 * Stand-in for the Mapbar navigation SDK class of the same name (the engine is an outside SDK whose native library is not in the project).
 * Result of a reverse geocode: administrative names and the nearest POI's address.
 */
public class ReverseGeocoderDetail {
    public String province;
    public String city;
    public String area;
    public String poiAddress;
}
