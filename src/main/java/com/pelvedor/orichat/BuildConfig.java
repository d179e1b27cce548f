package com.pelvedor.orichat;

public final class BuildConfig {
    public static final int VERSION_CODE = 0;
}
