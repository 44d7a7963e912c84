/*
 * Robolectric check that MainActivity builds its photo area and a five-page pager, with
 * Backgrounds as the first title and the FragmentOnlinepb page attached once the main looper is
 * idle.
 */
package com.PeldaTro.Nature.Photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsWithPhotoAreaAndPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pager attaches its fragments through posted work; idling the main looper runs that
        // work before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(MainActivity.mainlayout);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("Backgrounds", pager.getAdapter().getPageTitle(0));
        assertNotNull(TestSupport.fragment(activity.getSupportFragmentManager(), FragmentOnlinepb.class));
    }
}
