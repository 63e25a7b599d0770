/*
 * Holds one geofence zone. It stores polygon coordinates as map LatLng points, a radius string,
 * and a sector code, name and description. It also keeps an inactive flag, a device code, a
 * polygon type and subscriptions, where the last three have setters only. Both lists are kept as
 * the references passed in.
 */
package com.callarix.mscar.capsules;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class ZoneCapsule extends Capsule {
    /**
     * Null until setCoordinates is called; the list may hold any number of points, including none.
     */
    private List<LatLng> coordinates;
    private String deviceCode;
    /**
     * False by default, so a zone counts as active until this is set.
     */
    private boolean inactive;
    private String polygonType;
    /**
     * The radius is kept as text and is not parsed in this class.
     */
    private String radio;
    private String sectorCode;
    private String sectorDescription;
    private String sectorName;
    private List<String> subscriptions;

    public List<LatLng> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(List<LatLng> coordinates) {
        this.coordinates = coordinates;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public boolean isInactive() {
        return inactive;
    }

    public void setInactive(boolean inactive) {
        this.inactive = inactive;
    }

    public void setPolygonType(String polygonType) {
        this.polygonType = polygonType;
    }

    public String getRadio() {
        return radio;
    }

    public void setRadio(String radio) {
        this.radio = radio;
    }

    public String getSectorCode() {
        return sectorCode;
    }

    public void setSectorCode(String sectorCode) {
        this.sectorCode = sectorCode;
    }

    public String getSectorDescription() {
        return sectorDescription;
    }

    public void setSectorDescription(String sectorDescription) {
        this.sectorDescription = sectorDescription;
    }

    public String getSectorName() {
        return sectorName;
    }

    public void setSectorName(String sectorName) {
        this.sectorName = sectorName;
    }

    public void setSubscriptions(List<String> subscriptions) {
        this.subscriptions = subscriptions;
    }
}
