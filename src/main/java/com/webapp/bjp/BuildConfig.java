package com.webapp.bjp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
