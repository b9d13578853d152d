package com.cocos.lib;

import android.app.Activity;

/** Stand-in for the Cocos engine's activity: it runs no engine. */
public class CocosActivity extends Activity {
}
