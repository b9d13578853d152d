package com.qqlxjuc;

/** Stand-in for the channel SDK's channel information. */
public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return 101;
    }

    public int getParentChannelType() {
        return 100;
    }
}
