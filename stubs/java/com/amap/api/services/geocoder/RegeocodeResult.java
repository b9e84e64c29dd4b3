// Stand-in for the AMap search SDK geocoder (com.amap.api.services.geocoder), written for this project:
// the answer of a reverse search, which this stand-in never makes.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
