package com.syvovio.b2c.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A point under the keys "lat" and "lng", as in "geometry.location" of a place search result; the
 * "Location" of DealerDetails and ApplicableCity uses the same type. Both values are boxed and null
 * when their key is missing.
 */
public class Location {

    @SerializedName("lat")
    @Expose
    private Double lat;
    @SerializedName("lng")
    @Expose
    private Double lng;

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }
}
