/*
 * Holds one banner entry as plain mutable properties: a title, a banner image URL, two page URL
 * strings, remarks and a jump flag, each read and written through its own getter and setter. No
 * method reads one field to decide another, so choosing between the two page URLs is left to
 * callers.
 */
package com.syvelin.clbicycle.home.model;

public class Banner {

    private String externalPageUrl;
    private String internalPageUrl;
    private String title;
    private String bannerUrl;
    private String remarks;
    /**
     * Primitive, so it reads false until setJump runs, while the String fields start as null.
     */
    private boolean jump;

    public String getExternalPageUrl() {
        return externalPageUrl;
    }

    public void setExternalPageUrl(String externalPageUrl) {
        this.externalPageUrl = externalPageUrl;
    }

    public String getInternalPageUrl() {
        return internalPageUrl;
    }

    public void setInternalPageUrl(String internalPageUrl) {
        this.internalPageUrl = internalPageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public boolean isJump() {
        return jump;
    }

    public void setJump(boolean jump) {
        this.jump = jump;
    }
}
