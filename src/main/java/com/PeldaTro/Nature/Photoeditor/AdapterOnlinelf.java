/*
 * A bare subclass of AdapterWallpaper; its constructor forwards context, grid and item list
 * unchanged, so paging and decoding are inherited.
 */
package com.PeldaTro.Nature.Photoeditor;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.PeldaTro.Nature.Photoeditor.model.Wallpaper;

import java.util.List;

public class AdapterOnlinelf extends AdapterWallpaper {
    public AdapterOnlinelf(Context context, RecyclerView view, List<Wallpaper> items) {
        super(context, view, items);
    }
}
