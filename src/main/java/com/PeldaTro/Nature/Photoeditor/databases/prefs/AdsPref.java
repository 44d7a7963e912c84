package com.PeldaTro.Nature.Photoeditor.databases.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class AdsPref {
    private final SharedPreferences sharedPreferences;

    public AdsPref(Context context) {
        this.sharedPreferences = context.getSharedPreferences("ads_setting", Context.MODE_PRIVATE);
    }

    /** Non-zero when native ad rows are mixed into the wallpaper lists. */
    public int getNativeAdWallpaperList() {
        // Defaults to 0 until a value is stored, so ad rows stay off.
        return sharedPreferences.getInt("native_ad_wallpaper_list", 0);
    }
}
