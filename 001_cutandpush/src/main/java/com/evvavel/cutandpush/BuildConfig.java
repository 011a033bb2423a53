package com.evvavel.cutandpush;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
