package com.drarerex.witchbubblecrushsoda;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
