/*
 * Opens a swipeable pager over the wallpaper list passed in the intent, starting at the chosen
 * position. Each page's image is built only when the pager asks for it, using the same background
 * decoder as the grid.
 */
package com.PeldaTro.Nature.Photoeditor;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.PeldaTro.Nature.Photoeditor.databases.prefs.SharedPref;
import com.PeldaTro.Nature.Photoeditor.model.Wallpaper;

import java.util.List;

/** The wallpapers full size, one a page, from the one picked. */
public class ActivityWallpaperDetail extends AppCompatActivity {
    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must put the list under key.ARRAY_LIST inside the key.BUNDLE extra, and the
        // unchecked cast relies on it holding Wallpaper objects.
        List<Wallpaper> wallpapers = (List<Wallpaper>) getIntent().getBundleExtra("key.BUNDLE").getSerializable("key.ARRAY_LIST");
        String baseUrl = new SharedPref(this).getBaseUrl();
        ViewPager pager = new ViewPager(this);
        // Each page is a plain ImageView that instantiateItem adds to the container and returns as
        // its own key, so isViewFromObject compares by identity and destroyItem removes that same
        // object.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return wallpapers.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(ActivityWallpaperDetail.this);
                AdapterWallpaper.showPicture(image, wallpapers.get(position), baseUrl);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter is attached, so there are pages to select. With no POSITION_ID
        // extra the pager opens at the first wallpaper.
        pager.setCurrentItem(getIntent().getIntExtra("POSITION_ID", 0));
        setContentView(pager);
    }
}
