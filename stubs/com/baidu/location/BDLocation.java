// Stand-in for the Baidu location SDK's fix object (the SDK is not served by any registry).
// GPS is a device: a fix holds only what a run or a test puts into it through the setters, and it
// reaches the app only through LocationClient.setSimulatedLocation(BDLocation).
package com.baidu.location;

public class BDLocation {
    /** Satellite fix. */
    public static final int TypeGpsLocation = 61;
    /** No usable positioning basis (e.g. airplane mode). */
    public static final int TypeCriteriaException = 62;
    /** The request to the location server could not be sent. */
    public static final int TypeNetWorkException = 63;
    /** Network (cell / wifi) fix. */
    public static final int TypeNetWorkLocation = 161;
    /** The location server could not compute a position. */
    public static final int TypeServerError = 167;

    private double latitude;
    private double longitude;
    private float radius;
    private int locType = TypeGpsLocation;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String street;
    private String streetNumber;
    private String adCode;
    private String countryCode;
    private String locationID;
    private String addrStr;

    public BDLocation() {
    }

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }

    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }

    /** Accuracy radius in metres. */
    public float getRadius() { return radius; }
    public void setRadius(float radius) { this.radius = radius; }

    public int getLocType() { return locType; }
    public void setLocType(int locType) { this.locType = locType; }

    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }

    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }

    public String getCityCode() { return cityCode; }
    public void setCityCode(String cityCode) { this.cityCode = cityCode; }

    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }

    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }

    public String getStreetNumber() { return streetNumber; }
    public void setStreetNumber(String streetNumber) { this.streetNumber = streetNumber; }

    /** Administrative division code of the district. */
    public String getAdCode() { return adCode; }
    public void setAdCode(String adCode) { this.adCode = adCode; }

    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }

    public String getLocationID() { return locationID; }
    public void setLocationID(String locationID) { this.locationID = locationID; }

    /**
     * Full address line. When none was set, it is joined from province, city, district, street
     * and street number (whichever are set); null when none of them is.
     */
    public String getAddrStr() {
        // Unlike the Baidu location SDK, whose address comes from the location server, this stub
        // builds one from whichever parts were set.
        if (addrStr != null) {
            return addrStr;
        }
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{province, city, district, street, streetNumber}) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }
    public void setAddrStr(String addrStr) { this.addrStr = addrStr; }

    @Override
    public String toString() {
        return "BDLocation{lat=" + latitude + ", lng=" + longitude + ", radius=" + radius
                + ", locType=" + locType + ", addr=" + getAddrStr() + ", adCode=" + adCode + "}";
    }
}
