/*
 * Robolectric tests of the online picture pages against a local wallpaper server that TestSupport
 * starts before and stops after each test; pointing the app at a dead address forces failures. The
 * Backgrounds, Frames and Wallpaper pages load 10 pictures, then show the last 2 of a 12-picture
 * total only after load-more is tapped. A pick starts an editor with the picture in a Const field,
 * opens the wallpaper detail, or, made in a chooser, updates the open editor. Other tests cover
 * the DBHelper cache tables, the failed view and retry, and leaving while a request is pending.
 */
package com.PeldaTro.Nature.Photoeditor;

import static com.PeldaTro.Nature.Photoeditor.TestSupport.nextStarted;
import static com.PeldaTro.Nature.Photoeditor.TestSupport.shown;
import static com.PeldaTro.Nature.Photoeditor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.PeldaTro.Nature.Photoeditor.databases.sqlite.DBHelper;
import com.PeldaTro.Nature.Photoeditor.model.Wallpaper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

/** The online pages as MainActivity hosts them, against the wallpaper server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnlinePagesTest {
    private String baseUrl;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetConst();
        // startServer returns the base address; setBaseUrl later redirects the app's requests to
        // another one.
        baseUrl = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer();
    }

    /** MainActivity on that page, once the page has its fragment. */
    private <T extends Fragment> T open(int page, Class<T> type) throws InterruptedException {
        // A new MainActivity on each call; the pager creates the page's fragment only as it
        // reaches it, so wait for it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(page);
        waitFor(() -> TestSupport.fragment(main.getSupportFragmentManager(), type) != null);
        return TestSupport.fragment(main.getSupportFragmentManager(), type);
    }

    private static RecyclerView grid(Fragment page) {
        return page.getView().findViewById(R.id.recyclerView);
    }

    private static void click(Fragment page, int position) throws InterruptedException {
        waitFor(() -> grid(page).findViewHolderForAdapterPosition(position) != null);
        grid(page).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void scrollToEnd(Fragment page) {
        // Scrolling to the last item triggers the grid's end-of-list load, and idling lets that
        // callback run.
        grid(page).scrollToPosition(grid(page).getAdapter().getItemCount() - 1);
        TestSupport.idle(100);
    }

    /** Page 2 waits behind the page's own load-more button; with no rewarded ad loaded, a tap shows it. */
    private static void loadMoreWithNoAd(Fragment page) throws Exception {
        scrollToEnd(page);
        View loadmore = page.getView().findViewById(R.id.loadmore);
        waitFor(() -> loadmore.getVisibility() == View.VISIBLE);
        // Clears the page's private rewardedInterstitialAd by reflection, so the tap takes the
        // path with no ad.
        Field ad = page.getClass().getDeclaredField("rewardedInterstitialAd");
        ad.setAccessible(true);
        ad.set(page, null);
        loadmore.performClick();
        // With no ad the tap reveals page 2 at once: 12 items, the button hidden, and no dialog
        // left showing.
        waitFor(() -> grid(page).getAdapter().getItemCount() == 12);
        assertEquals(View.GONE, loadmore.getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Writes one row to a cache table, with the table's name as image_name, so a test can tell
     * which table a page read.
     */
    private static void cache(String table) {
        ContentValues row = new ContentValues();
        row.put("image_name", table);
        row.put("image_upload", "bg1.png");
        row.put("type", "upload");
        new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert(table, null, row);
    }

    /** The picture as the server serves it. */
    private void assertPicture(Wallpaper wallpaper, Bitmap bitmap) throws Exception {
        // Spaces in upload names are escaped for the URL, and ImageIO decodes the server's copy to
        // compare sizes.
        BufferedImage expected = ImageIO.read(new URL(baseUrl + "/upload/" + wallpaper.image_upload.replace(" ", "%20")));
        assertEquals(expected.getWidth(), bitmap.getWidth());
        assertEquals(expected.getHeight(), bitmap.getHeight());
    }

    private Intent started() throws InterruptedException {
        // Starts follow the picture download, off the test thread, so poll for them.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return nextStarted(main);
    }

    private static void assertNames(List<Wallpaper> items, String category) {
        for (Wallpaper wallpaper : items) {
            assertTrue(wallpaper.image_name, wallpaper.image_name.startsWith(category + " "));
            // Each name must begin with the page's category and contain no gif, which shows what
            // the page asked the server for.
            assertFalse(wallpaper.image_name, wallpaper.image_name.contains("gif"));
        }
    }

    @Test
    public void backgroundsPageShowsItsPicturesAndPagesToTheTotal() throws Exception {
        FragmentOnlinepb page = open(0, FragmentOnlinepb.class);
        // The first page holds 10 of the category's pictures.
        waitFor(() -> page.items.size() == 10);
        assertNames(page.items, "Background");
        waitFor(() -> grid(page).findViewHolderForAdapterPosition(0) != null
                && shown((ImageView) grid(page).findViewHolderForAdapterPosition(0).itemView) != null);
        assertPicture(page.items.get(0), shown((ImageView) grid(page).findViewHolderForAdapterPosition(0).itemView));

        // the grid's end asks for page 2: its 2 pictures wait behind the rewarded load-more button
        scrollToEnd(page);
        // Page 2 is fetched into items when the grid's end is reached, but the button appears
        // instead of showing it.
        waitFor(() -> page.items.size() == 12 && page.loadmore.getVisibility() == View.VISIBLE);
        assertNames(page.items, "Background");
        // The adapter still counts 10 until load-more is tapped.
        assertEquals(10, grid(page).getAdapter().getItemCount());
        page.loadmore.performClick();
        waitFor(() -> grid(page).getAdapter().getItemCount() == 12);
        assertEquals(View.GONE, page.loadmore.getVisibility());

        // all 12 of count_total shown: no page 3
        scrollToEnd(page);
        // Idle, a real sleep, then idle again: long enough for a page-3 response to come back if
        // one were requested.
        TestSupport.idle(1000);
        Thread.sleep(300);
        TestSupport.idle(200);
        assertEquals(12, page.items.size());
        assertEquals(12, grid(page).getAdapter().getItemCount());
    }

    @Test
    public void backgroundPicksOpenColorsViewWithThePicture() throws Exception {
        Const.bmp_view = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        FragmentOnlinepb page = open(0, FragmentOnlinepb.class);
        waitFor(() -> page.items.size() == 10);

        click(page, 0); // through the interstitial
        assertEquals(ColorsView.class.getName(), started().getComponent().getClassName());
        // The downloaded picture is stored in Const.background_view, sized like the server's file,
        // before ColorsView starts.
        assertPicture(page.items.get(0), Const.background_view);

        click(page, 1); // straight
        Intent intent = started();
        assertPicture(page.items.get(1), Const.background_view);
        // ColorsView, built from the captured intent, shows that same bitmap in its static image
        // view.
        Robolectric.buildActivity(ColorsView.class, intent).setup();
        assertSame(Const.background_view, shown(ColorsView.mBenzImage));
    }

    @Test
    public void pickWithoutPhotoAsksForOneAndBlinksThePhotoArea() throws Exception {
        FragmentOnlinepb page = open(0, FragmentOnlinepb.class);
        waitFor(() -> page.items.size() == 10);
        // There is no Const.bmp_view here, so the pick is refused with a toast and an animation on
        // the photo area, and nothing starts.
        click(page, 1);
        assertEquals("Add Photo.", ShadowToast.getTextOfLatestToast());
        assertNotNull(MainActivity.mainlayout.getAnimation());
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void backgroundsPagesInMainAndInTheChooserKeepTheirOwnButtons() throws Exception {
        FragmentOnlinepb page = open(0, FragmentOnlinepb.class);
        waitFor(() -> page.items.size() == 10);
        // A second FragmentOnlinepb inside the chooser; revealing page 2 in main's page must leave
        // this page's load-more hidden.
        inneroffbgActivity chooser = Robolectric.buildActivity(inneroffbgActivity.class).setup().get();
        chooser.findViewById(R.id.on).performClick();
        waitFor(() -> TestSupport.fragment(chooser.getSupportFragmentManager(), FragmentOnlinepb.class) != null);
        FragmentOnlinepb other = TestSupport.fragment(chooser.getSupportFragmentManager(), FragmentOnlinepb.class);
        waitFor(() -> other.items.size() == 10);
        loadMoreWithNoAd(page);
        assertEquals(View.GONE, other.getView().findViewById(R.id.loadmore).getVisibility());
    }

    @Test
    public void leavingRightAfterRetrySendsNothing() throws Exception {
        // Every request fails, and the retry's request is still in flight when the activity is
        // destroyed.
        TestSupport.setBaseUrl(TestSupport.deadUrl());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> TestSupport.fragment(controller.get().getSupportFragmentManager(), FragmentOnlinepb.class) != null);
        View page = TestSupport.fragment(controller.get().getSupportFragmentManager(), FragmentOnlinepb.class).getView();
        waitFor(() -> page.findViewById(R.id.lyt_failed).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.failed_retry).performClick();
        controller.pause().stop().destroy();
        // The loop only gives any late response time to arrive; the test passes if nothing throws.
        for (int i = 0; i < 10; i++) {
            TestSupport.idle(100);
            Thread.sleep(50);
        }
    }

    @Test
    public void failedPageShowsTheFailedViewAndRetryAsksForThatPage() throws Exception {
        // A cached row exists, so a failed second page can be told apart from a fallback to the
        // cache.
        cache("tbl_random");
        FragmentOnlinepb page = open(0, FragmentOnlinepb.class);
        waitFor(() -> page.items.size() == 10);
        TestSupport.setBaseUrl(TestSupport.deadUrl());
        scrollToEnd(page);
        View failed = page.getView().findViewById(R.id.lyt_failed);
        waitFor(() -> failed.getVisibility() == View.VISIBLE);
        // On failure the grid is hidden and the failed view is shown in its place.
        assertEquals(View.GONE, grid(page).getVisibility());
        assertEquals(10, page.items.size()); // the cache is no page 2

        TestSupport.setBaseUrl(baseUrl);
        // Retry asks again for page 2, not page 1: items grow from 10 to 12.
        page.getView().findViewById(R.id.failed_retry).performClick();
        waitFor(() -> page.items.size() == 12);
        assertEquals(View.GONE, failed.getVisibility());
    }

    @Test
    public void offlinePagesShowTheCacheTableOfTheirOrder() throws Exception {
        // One row in tbl_random and two in tbl_recent, so each page's item count shows which table
        // it read.
        for (String table : new String[]{"tbl_random", "tbl_recent", "tbl_recent"}) {
            cache(table);
        }
        TestSupport.setBaseUrl(TestSupport.deadUrl());
        FragmentOnlinepb backgrounds = open(0, FragmentOnlinepb.class);
        waitFor(() -> backgrounds.items.size() == 1);
        // With the server down, the Backgrounds page falls back to tbl_random.
        assertEquals("tbl_random", backgrounds.items.get(0).image_name);

        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(4);
        waitFor(() -> TestSupport.fragment(main.getSupportFragmentManager(), FragmentWallpaper.class) != null);
        FragmentWallpaper wallpapers = TestSupport.fragment(main.getSupportFragmentManager(), FragmentWallpaper.class);
        waitFor(() -> wallpapers.items.size() == 2);
        // The wallpaper page reads tbl_recent and, having cached items, keeps its failed view
        // hidden.
        assertEquals("tbl_recent", wallpapers.items.get(1).image_name);
        assertEquals(View.GONE, wallpapers.getView().findViewById(R.id.lyt_failed).getVisibility());
    }

    @Test
    public void framesPageOpensColorsView1WithTheFrame() throws Exception {
        Const.bmp_view = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        FragmentOnlinepf page = open(1, FragmentOnlinepf.class);
        waitFor(() -> page.items.size() == 10);
        assertNames(page.items, "Frame");
        click(page, 1);
        Intent intent = started();
        // A Frames pick opens ColorsView1 and leaves the picture in Const.frame.
        assertEquals(ColorsView1.class.getName(), intent.getComponent().getClassName());
        assertPicture(page.items.get(1), Const.frame);
        Robolectric.buildActivity(ColorsView1.class, intent).setup();
        assertSame(Const.frame, shown(ColorsView1.mBenzImage));
        // The frames page uses the same rewarded load-more gate as Backgrounds.
        loadMoreWithNoAd(page);
    }

    @Test
    public void wallpaperPickOpensTheDetailAtThatPictureAndPagesOn() throws Exception {
        FragmentWallpaper page = open(4, FragmentWallpaper.class);
        waitFor(() -> page.items.size() == 10);
        assertNames(page.items, "Wallpaper");
        click(page, 1);
        Intent intent = started();
        // The position travels as the POSITION_ID extra, and the detail pager opens on it.
        assertEquals(1, intent.getIntExtra("POSITION_ID", -1));
        Activity detail = Robolectric.buildActivity(ActivityWallpaperDetail.class, intent).setup().get();
        ViewPager pages = (ViewPager) ((android.view.ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, pages.getCurrentItem());
        pages.setCurrentItem(2);
        TestSupport.idle(100);
        // The detail pager tags each page's image view with its Wallpaper, so the third is found
        // by that tag.
        ImageView third = (ImageView) pages.findViewWithTag(page.items.get(2));
        waitFor(() -> shown(third) != null);
        assertPicture(page.items.get(2), shown(third));
        loadMoreWithNoAd(page);
    }

    @Test
    public void onlinePickInTheChooserLandsInTheOpenEditor() throws Exception {
        Const.bmp_view = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Robolectric.buildActivity(ColorsView.class).setup();
        inneroffbgActivity chooser = Robolectric.buildActivity(inneroffbgActivity.class).setup().get();
        chooser.findViewById(R.id.on).performClick();
        // Tapping Online in the chooser sets inclick to 1; a pick resets it to 0 as the chooser
        // closes.
        assertEquals(1, Const.inclick);
        waitFor(() -> TestSupport.fragment(chooser.getSupportFragmentManager(), FragmentOnlinepb.class) != null);
        FragmentOnlinepb page = TestSupport.fragment(chooser.getSupportFragmentManager(), FragmentOnlinepb.class);
        waitFor(() -> page.items.size() == 10);
        click(page, 1);
        waitFor(chooser::isFinishing);
        // The picture reaches ColorsView's static image without the chooser's result being
        // delivered.
        assertPicture(page.items.get(1), shown(ColorsView.mBenzImage));
        assertTrue(chooser.isFinishing());
        assertEquals(0, Const.inclick);
    }

    @Test
    public void landscapeBackgroundsPageOpensLandViewWithThePicture() throws Exception {
        Const.bmp_view = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        FragmentOnlinelb page = open(2, FragmentOnlinelb.class);
        waitFor(() -> page.items.size() == 10);
        assertNames(page.items, "Landscape background");
        click(page, 1);
        Intent intent = started();
        // Landscape backgrounds open landView, which shows Const.background_view in mBenzImg1.
        assertEquals(landView.class.getName(), intent.getComponent().getClassName());
        assertPicture(page.items.get(1), Const.background_view);
        Robolectric.buildActivity(landView.class, intent).setup();
        assertSame(Const.background_view, shown(landView.mBenzImg1));
    }

    @Test
    public void landscapeFramesChosenOnlineFromLandframesLandInIt() throws Exception {
        Const.bmp_view = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        landframes editor = Robolectric.buildActivity(landframes.class).setup().get();
        TestSupport.press(editor, "Frames");
        Intent intent = nextStarted(editor);
        landframeActivity chooser = Robolectric.buildActivity(landframeActivity.class, intent).setup().get();
        chooser.findViewById(R.id.on).performClick();
        waitFor(() -> TestSupport.fragment(chooser.getSupportFragmentManager(), FragmentOnlinelf.class) != null);
        FragmentOnlinelf page = TestSupport.fragment(chooser.getSupportFragmentManager(), FragmentOnlinelf.class);
        waitFor(() -> page.items.size() == 10);
        assertNames(page.items, "Landscape frame");
        click(page, 1);
        waitFor(chooser::isFinishing);
        assertPicture(page.items.get(1), shown(landframes.mBenzImage));
        // Const.frame holds the downloaded landscape frame, and landframes shows that same object.
        assertSame(Const.frame, shown(landframes.mBenzImage));
        assertTrue(chooser.isFinishing());
    }
}
