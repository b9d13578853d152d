/*
 * Application subclass that runs the parent's startup unchanged and adds nothing of its own.
 */
package com.sdk;

/**
 * 游戏Application
 */
public class GameApplication extends com.qqlxjuc.GameApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
