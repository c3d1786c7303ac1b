/* Stand-in for the SDK module that holds the licence check (see StorageDeviceCommand). */
package com.jni;

public class UStorageDeviceModule {
    private static final UStorageDeviceModule instance = new UStorageDeviceModule();
    public final StorageDeviceCommand gStorageCommandHandle = new StorageDeviceCommand();

    public static UStorageDeviceModule getInstance() {
        return instance;
    }
}
