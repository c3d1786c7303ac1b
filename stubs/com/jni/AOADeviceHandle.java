/* Stand-in for the SDK's USB camera handle: only its data type is named by the app. */
package com.jni;

public class AOADeviceHandle {
    public static class AOADeviceCameraData { }
}
