package com.cocos.lib;

/** Stand-in for the Cocos engine's bridge to JavaScript: it prints the script that it is given. */
public class CocosJavascriptJavaBridge {
    public static void evalString(String script) {
        System.out.println(script);
    }
}
