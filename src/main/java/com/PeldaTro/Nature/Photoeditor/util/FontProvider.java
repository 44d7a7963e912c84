/*
 * Lists the .ttf fonts in the assets fonts folder by name and loads each as a Typeface on demand,
 * caching it per provider so a font is read from assets once.
 */
package com.PeldaTro.Nature.Photoeditor.util;

import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The fonts under assets/fonts/: each file NAME.ttf is the font NAME. */
public class FontProvider {
    private static final String FONTS = "fonts";
    private final Resources resources;
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public FontProvider(Resources resources) {
        this.resources = resources;
    }

    public List<String> getFontNames() {
        List<String> names = new ArrayList<>();
        try {
            // The extension is stripped, so "Serif.ttf" becomes "Serif"; files not ending in .ttf
            // are left out.
            for (String file : resources.getAssets().list(FONTS)) {
                if (file.endsWith(".ttf")) {
                    names.add(file.substring(0, file.length() - ".ttf".length()));
                }
            }
        } catch (IOException e) {
            // A failed listing returns the names gathered so far, possibly none.
            e.printStackTrace();
        }
        return names;
    }

    /**
     * The name is turned back into the path fonts/NAME.ttf, the inverse of getFontNames; later
     * calls with that name get the cached Typeface.
     */
    public Typeface getTypeface(String name) {
        Typeface typeface = typefaces.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(resources.getAssets(), FONTS + "/" + name + ".ttf");
            typefaces.put(name, typeface);
        }
        return typeface;
    }
}
