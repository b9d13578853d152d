/*
 * Checks that onSdkInited, carrying the manifest's version name and code, reaches JavaScript only
 * once both the channel SDK's init answer and the game script's initSdk call have arrived. The
 * test is run once for each order of the two.
 */
package com.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InitHandshakeTest extends AppTestBase {
    private static final String INITED = "window._jsNativeQGCallbackSdk('onSdkInited','{\"versionName\":\"1.0.3\",\"versionCode\":3}')";

    @Test
    public void jsInitAfterTheActivityReportsTheManifestVersion() {
        start();
        assertFalse("the SDK's init alone is one signal", js().contains("onSdkInited"));
        QGPolySdk.initSdk();
        assertTrue(js().contains(INITED));
    }

    @Test
    public void jsInitBeforeTheActivityWaitsForIt() {
        QGPolySdk.needWaitInit = true; // as in a process whose activity has not started yet
        QGPolySdk.initSdk();
        assertFalse(js().contains("onSdkInited"));
        start();
        assertTrue(js().contains(INITED));
    }
}
