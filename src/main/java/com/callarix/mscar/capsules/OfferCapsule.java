/*
 * Holds an offer's banner string and URL string as plain fields, each with a getter and a setter,
 * on top of Capsule.
 */
package com.callarix.mscar.capsules;

public class OfferCapsule extends Capsule {
    private String banner;
    private String url;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
