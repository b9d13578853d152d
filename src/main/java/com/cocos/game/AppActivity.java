package com.cocos.game;

import android.os.Bundle;

import com.cocos.lib.CocosActivity;
import com.qqlxjuc.Sdk;
import com.sdk.QGPolySdk;

/**
 * 游戏主Activity
 */
public class AppActivity extends CocosActivity {

    /**
     * Sdk's init answer and the script's initSdk call are the two signals that send onSdkInited.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init resets the init count, so it comes before the SDK's init answers.
        QGPolySdk.getInstance().initQkNotifiers();
        QGPolySdk.getInstance().init(this);
        Sdk.getInstance().init(this);
    }
}
