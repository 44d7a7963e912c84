/*
 * Shows the launcher screen, which has the current photo, a button row for the collage screens and
 * Echo, and a pager of five online pages. Tapping the add-photo view opens the camera preview.
 * Each screen button starts its activity. The pager builds the fragment for each tab. Whenever the
 * activity resumes, the photo view is reloaded from the shared bitmap in Const.bmp_view, so a
 * photo chosen on another screen appears when the user comes back.
 */
package com.PeldaTro.Nature.Photoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

/** The launcher: the user's photo, the online pages, and the way to the collage screens and Echo. */
public class MainActivity extends AppCompatActivity {
    /** The photo area; it blinks when a pick needs a photo first. */
    public static View mainlayout;
    /**
     * Tab titles in pager order; getCount uses this length, so the getItem switch must keep the
     * same order.
     */
    private static final String[] PAGES = {"Backgrounds", "Frames", "Land backgrounds", "Land frames", "Wallpapers"};
    private ImageView photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainlayout = findViewById(R.id.mainlayout);
        photo = findViewById(R.id.photo);
        findViewById(R.id.add_photo).setOnClickListener(v -> {
            // Const.col is set before startActivity, so the value is already in place when the
            // camera screen starts.
            Const.col = 0;
            startActivity(new Intent(this, CameraPreviewActivity.class));
        });
        LinearLayout screens = findViewById(R.id.screens);
        // Adds one button per class, labelled with its simple name, for example "Two" or "Echo".
        for (Class<?> screen : new Class<?>[]{Two.class, Three.class, Four.class, Five.class, Six.class, Echo.class}) {
            Button button = new Button(this);
            button.setText(screen.getSimpleName());
            button.setOnClickListener(v -> startActivity(new Intent(this, screen)));
            screens.addView(button);
        }
        ViewPager pager = findViewById(R.id.pager);
        // With this behavior, only the visible page's fragment is moved to the resumed state; the
        // others stay started.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new OnlinepbTab();
                    case 1:
                        return new OnlinepfTab();
                    case 2:
                        return new OnlinelbTab();
                    case 3:
                        return new OnlinelfTab();
                    default:
                        // Position 4 ("Wallpapers") falls through to here, which builds a
                        // wallpaper list sorted by id, highest first, that leaves out GIF images.
                        return FragmentWallpaper.newInstance("ORDER BY g.id DESC", "g.image_extension != 'image/gif'");
                }
            }

            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return PAGES[position];
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing a null bitmap clears the image.
        photo.setImageBitmap(Const.bmp_view);
    }
}
