/*
 * Immutable record of one built-in picture, holding its grid position, title and two resource ids,
 * all fixed at construction.
 */
package com.PeldaTro.Nature.Photoeditor;

/** One built-in picture of the offline grids. */
public class newMovie {
    public final int index;
    public final String title;
    public final int resId;
    public final int resId2;

    public newMovie(int index, String title, int resId, int resId2) {
        this.index = index;
        this.title = title;
        this.resId = resId;
        this.resId2 = resId2;
    }
}
