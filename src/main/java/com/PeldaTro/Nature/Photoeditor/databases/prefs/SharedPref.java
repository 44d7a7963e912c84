/*
 * Reads app settings from the private "setting" preferences file, falling back to fixed defaults
 * when a key is absent.
 */
package com.PeldaTro.Nature.Photoeditor.databases.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.PeldaTro.Nature.Photoeditor.R;

public class SharedPref {
    private final Context context;
    private final SharedPreferences sharedPreferences;

    public SharedPref(Context context) {
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    /** The wallpaper server's address, with no trailing slash. */
    public String getBaseUrl() {
        // A stored "base_url" takes precedence; otherwise the base_url string resource is used.
        return sharedPreferences.getString("base_url", context.getString(R.string.base_url));
    }

    public int getWallpaperColumns() {
        // Defaults to 2 columns when nothing is stored.
        return sharedPreferences.getInt("wallpaper_columns", 2);
    }
}
