package com.qqlxjuc;

import android.app.Application;

/** Stand-in for the channel SDK's application, which the game's application extends. */
public class GameApplication extends Application {
}
