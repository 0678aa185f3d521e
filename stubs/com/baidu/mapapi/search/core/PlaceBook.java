// Stand-in data of the Baidu search stand-ins (no Baidu servers here): the places of the data file stubs/places.json
// and those the run adds. Reverse geocoding answers from the nearest place within 1 km, POI searches from the names
// and addresses; with no match the result carries RESULT_NOT_FOUND.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class PlaceBook {
    private static final List<PoiInfo> PLACES = new ArrayList<>();

    static {
        clear();
    }

    private PlaceBook() {
    }

    /** Hook for the run: adds a place (name, full address, province, city, district, position). */
    public static synchronized PoiInfo add(String name, String address, String province, String city, String district,
                                           double latitude, double longitude) {
        PoiInfo p = new PoiInfo();
        p.uid = "place-" + (PLACES.size() + 1);
        p.name = name;
        p.address = address;
        p.province = province;
        p.city = city;
        p.area = district;
        p.location = new LatLng(latitude, longitude);
        PLACES.add(p);
        return p;
    }

    /** Hook for the run: drops the places it added; those of the data file stay. */
    public static synchronized void clear() {
        PLACES.clear();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/places.json"), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                add(p.get("name").getAsString(), p.get("address").getAsString(), p.get("province").getAsString(), p.get("city").getAsString(),
                        p.get("district").getAsString(), p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Copies of the places within radius metres of centre, nearest first, with their distance set. */
    public static synchronized List<PoiInfo> near(LatLng centre, double radius) {
        List<PoiInfo> list = new ArrayList<>();
        for (PoiInfo p : PLACES) {
            double d = LatLng.distance(centre, p.location);
            if (d <= radius) {
                PoiInfo c = copy(p);
                c.distance = (int) Math.round(d);
                list.add(c);
            }
        }
        list.sort((a, b) -> Integer.compare(a.distance, b.distance));
        return list;
    }

    /** Copies of the places whose name or address holds the keyword (and in the city, if one is given). */
    public static synchronized List<PoiInfo> find(String keyword, String city) {
        List<PoiInfo> list = new ArrayList<>();
        for (PoiInfo p : PLACES) {
            boolean cityOk = city == null || city.isEmpty() || (p.city != null && (p.city.contains(city) || city.contains(p.city)));
            boolean keyOk = keyword == null || keyword.isEmpty()
                    || (p.name != null && p.name.contains(keyword)) || (p.address != null && p.address.contains(keyword));
            if (cityOk && keyOk) {
                list.add(copy(p));
            }
        }
        return list;
    }

    private static PoiInfo copy(PoiInfo p) {
        PoiInfo c = new PoiInfo();
        c.uid = p.uid;
        c.name = p.name;
        c.address = p.address;
        c.province = p.province;
        c.city = p.city;
        c.area = p.area;
        c.phoneNum = p.phoneNum;
        c.location = p.location;
        return c;
    }
}
