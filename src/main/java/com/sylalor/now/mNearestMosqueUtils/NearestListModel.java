package com.sylalor.now.mNearestMosqueUtils;

import com.google.android.gms.maps.model.LatLng;

/**
 * A mosque found by the nearby search: name, place and distance in metres from the search origin.
 */
public class NearestListModel {
    int distance;
    String name;
    LatLng location;

    public NearestListModel(int distance, String name, LatLng location) {
        this.distance = distance;
        this.name = name;
        this.location = location;
    }

    public int getDistance() {
        return distance;
    }

    public String getName() {
        return name;
    }

    public LatLng getLocation() {
        return location;
    }
}
