package com.selravia.aoshiSGTW;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
