package com.zaltelix.categoryId_1;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
