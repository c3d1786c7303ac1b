/*
 * Plain holder with a getter and a setter for each field and no checks; every field stays null
 * until it is set.
 */
package com.valsadex.bkCamera.logicrelated.camera.bean;

/** The camera's firmware and licence details, as acceptFwInfo reads them. */
public class CameraFirmInfo {
    private String ssid, version, vendor, product, sn;
    private byte[] license;

    public String getSsid() { return ssid; }

    public void setSsid(String ssid) { this.ssid = ssid; }

    public String getVersion() { return version; }

    public void setVersion(String version) { this.version = version; }

    public String getVendor() { return vendor; }

    public void setVendor(String vendor) { this.vendor = vendor; }

    public String getProduct() { return product; }

    public void setProduct(String product) { this.product = product; }

    public byte[] getLicense() { return license; }

    /**
     * Keeps the array passed in, and getLicense hands out that same array, so a caller's later
     * changes show here.
     */
    public void setLicense(byte[] license) { this.license = license; }

    public String getSn() { return sn; }

    public void setSn(String sn) { this.sn = sn; }
}
