/* Stand-in for the camera SDK's data holders (see WifiCameraApi). */
package com.jni;

public class WifiCameraInfo {

    public static class WifiCameraFirmInfo {
        String ssid, version, vendor, product;

        public String getssid() { return ssid; }

        public String getversion() { return version; }

        public String getvendor() { return vendor; }

        public String getproduct() { return product; }
    }

    public static class WifiCameraLicInfo {
        byte[] license = new byte[0];
        String sn;

        public byte[] getLicense() { return license; }

        public String getSn() { return sn; }
    }

    public static class WifiCameraLedStatus {
        public int ledStatus, lightValue;
    }

    public static class WifiCameraPic {
        public byte[] data;
        public int hasg;
        public float angle;
    }

    public static class WifiCameraStatusInfo {
        public int workMode;

        public void SetworkMode(int workMode) { this.workMode = workMode; }
    }

    public static class WifiCameraCmd {
        public final int CAMCAP_ADEFFECT = 12, OP_SET = 1;
        public int item, type, value;

        public void SetValue(int value) { this.value = value; }
    }
}
