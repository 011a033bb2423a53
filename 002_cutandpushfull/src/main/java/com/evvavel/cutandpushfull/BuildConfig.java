package com.evvavel.cutandpushfull;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
