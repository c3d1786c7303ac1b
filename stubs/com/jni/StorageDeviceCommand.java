/* Stand-in for the SDK's licence check. It is a licence server's answer, so it always refuses. */
package com.jni;

public class StorageDeviceCommand {
    public int checkLic10(byte[] license, int length, String product) {
        return -1;
    }
}
