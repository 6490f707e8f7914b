package com.privimex.landareacalculator.trupiviots;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * The measuring units, each with its size in square metres or metres. The screens pick them by
 * position. The chosen units are stored by that position in the "Config" preferences, and the
 * point files live in the app's own folders.
 */
public class Config {

    public static Unit[] squares = {
            new Unit("m²", 1),
            new Unit("ha", 10000),
            new Unit("km²", 1000000),
            new Unit("ft²", 0.09290304),
            new Unit("yd²", 0.83612736),
            new Unit("ac", 4046.8564224)
    };

    public static Unit[] linears = {
            new Unit("m", 1),
            new Unit("km", 1000),
            new Unit("ft", 0.3048),
            new Unit("yd", 0.9144)
    };

    private SharedPreferences storage;

    private Config(Context context) {
        storage = getConfigStorage(context);
    }

    public static Config getInstance(Context context) {
        return new Config(context);
    }

    public static SharedPreferences getConfigStorage(Context context) {
        return context.getSharedPreferences("Config", Context.MODE_PRIVATE);
    }

    /**
     * "default_square_unit" picks from squares, "default_linear_unit" from linears; nothing
     * stored gives the first (m², m).
     */
    public Unit getDefaultUnit(String key) {
        Unit[] units = "default_square_unit".equals(key) ? squares : linears;
        return units[storage.getInt(key, 0)];
    }

    public static String getDataDir(Context context) {
        return getDir(new File(context.getFilesDir(), "data"));
    }

    public static String getImageDir(Context context) {
        return getDir(new File(context.getFilesDir(), "images"));
    }

    public static String getTempDir(Context context) {
        return getDir(context.getCacheDir());
    }

    private static String getDir(File dir) {
        dir.mkdirs();
        return dir.getPath();
    }
}
