package com.valsadex.bkCamera;

import org.robolectric.annotation.Config;

/** The camera screen's jobs again on a screen of ratio over 1.85. */
@Config(qualifiers = "w411dp-h891dp")
public class CameraScreenTallTest extends CameraScreenTest {
}
