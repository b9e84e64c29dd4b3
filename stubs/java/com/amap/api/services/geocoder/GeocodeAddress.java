// Stand-in for the AMap search SDK geocoder (com.amap.api.services.geocoder), written for this project:
// one place found, with its coordinates.
package com.amap.api.services.geocoder;

public class GeocodeAddress {

    private final LatLonPoint point;

    public GeocodeAddress(LatLonPoint point) {
        this.point = point;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }
}
