package com.torravex.journeyoftheuniverse;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
