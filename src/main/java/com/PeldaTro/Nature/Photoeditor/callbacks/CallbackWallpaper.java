/*
 * Holds a wallpaper list response: status text, total count and posts, all starting empty or zero
 * rather than null.
 */
package com.PeldaTro.Nature.Photoeditor.callbacks;

import com.PeldaTro.Nature.Photoeditor.model.Wallpaper;

import java.util.ArrayList;
import java.util.List;

public class CallbackWallpaper {
    public String status = "";
    public int count_total = 0;
    public List<Wallpaper> posts = new ArrayList<>();
}
