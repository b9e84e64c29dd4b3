// Stand-in for the AMap search SDK geocoder (com.amap.api.services.geocoder), written for this project:
// a place name and the city to look it up in; GeocodeSearch makes no search, so they are not kept.
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    public GeocodeQuery(String locationName, String city) {
    }
}
