/*
 * Holds the context it is given and offers no methods.
 */
package com.PeldaTro.Nature.Photoeditor;

import android.content.Context;

public class AppUtility {
    private final Context context;

    public AppUtility(Context context) {
        this.context = context;
    }
}
