/*
 * Shows a two-column grid of bundled background drawables, with a button pair that swaps it for a
 * one-page pager of online images. Tapping a grid tile decodes that drawable into
 * Const.background_view, puts it on ColorsView.mBenzImage and finishes the activity. Tiles whose
 * resource id is divisible by 4 first show a loading dialog and, after a one-second timer, an
 * interstitial ad if one has loaded; the background is applied when the ad closes or fails. Native
 * ads load into mNativeAds, the same list object handed to the grid adapter, and are destroyed
 * with the activity.
 */
package com.PeldaTro.Nature.Photoeditor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class inneroffbgActivity extends AppCompatActivity {
    private RecyclerView  m_Recycler5 ,online_Recycler1,
            m_Recycler1,m_Recycler7, m_Recycler6,online_Recycler2,m_Recycler2,online_Recycler;
    AppUtility appUtility;
    int mNoOfColumns;
    private  bgs_ofline_applovin bg_ofline;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private newMovie menustckbg;
    private LinearLayout imgBack;
    private Button onl ,offl,morebgs;
    Button moreimgs1,moreimgs,moreimgs2;
    private LinearLayout showmore;
    private CountDownTimer countDownTimer;
    private String mainbgOFfCatname;
    private int mainBgId;
    private int mainonlineid;
    private FrameLayout adds1;
    private int mainstickerId;
    private List<Object> movies04;
    private List<Object> movies05;
    private List<Object> movies06;
    private List<Movie> movies;
    private TextView txtTitle;
    public ViewPager viewPager;
    /**
     * Ten drawables listed in order; loadbgs turns each into one grid item, so the grid has
     * exactly ten background tiles.
     */
    String[] FileNameStringsnm1 = {"1", "2" ,"3","4", "5", "6","7", "8", "9","10","11","12","13" };
    int[] backgroundResIds = {
            R.drawable.walls71,R.drawable.walls72,R.drawable.walls73,
            R.drawable.walls74,R.drawable.walls75,R.drawable.walls76,R.drawable.walls77,
            R.drawable.walls78,R.drawable.walls79,R.drawable.walls80
    };


    final Context context = this;
    /**
     * The three getters below return these live lists, so callers that change them change the
     * activity's own state.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    private List<Object> mRecyclerViewItems1 = new ArrayList<>();
    private List<Object> mRecyclerViewItems2 = new ArrayList<>();
    private int first  = 0 ;
    private int second = 1;
    private int third = 1;
    private boolean moreimgs1click = false;
    private boolean moreimgs2click = false;
    private boolean moreimgsclick = false;

    public List<Object> getRecyclerViewItems() {
        return this.mRecyclerViewItems;
    }
    public List<Object> getRecyclerViewItems1() {
        return this.mRecyclerViewItems1;
    }
    public List<Object> getRecyclerViewItems2() {
        return this.mRecyclerViewItems2;
    }
    private InterstitialAd mInterstitialAd;
    private long timerMilliseconds = 1000;
    public   static  int  NUMBER_OF_ADS=3;
    public   static  int NUMBER_OF_ADS1=5;
    public static  int NUMBER_OF_ADS2=12;
    String id="";
    TextView textad;
    String ADMOB_AD_UNIT_ID;
    private String TAG;
    AlertDialog.Builder builder;
    private String FALLBACK_USER_ID="";
    private  String placementId ="Interstitialvideo";
    private  String reward ="rewardedVideo";
    private String APP_KEY ;
    public static Dialog addialog1;
    public  static int nativadistrue=0;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window format, no-title and fullscreen flags are set before setContentView, because the
        // no-title feature must be requested before any content is added.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.my_bgphoto1);

        movies04 = new ArrayList<>();
        movies05 = new ArrayList<>();
        movies06 = new ArrayList<>();

        // Missing int extras fall back to 0; a missing "bgcatname" leaves mainbgOFfCatname null.
        mainonlineid = getIntent().getIntExtra("bgcatonineId", 0);
        freeMemory();
        // Clears the app cache directory every time this screen is created.
        deleteCache(this);

        this.mainbgOFfCatname = getIntent().getStringExtra("bgcatname");
        this.mainBgId = getIntent().getIntExtra("bgcatId", 0);
        this.mainstickerId = getIntent().getIntExtra("bgId", 0);

        mSwipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        // Both ad loads start early so they can finish in the background while the user browses;
        // the interstitial needs about a second before a gated tap shows it.
        loadNativeAd();
        initInterstitialAd();
        this.morebgs = findViewById(R.id.morebgs);
        this.offl = findViewById(R.id.off);
        this.onl = findViewById(R.id.on);
        // maincolor1 marks the selected tab and maincolor the other; the offline grid is selected
        // first.
        offl.setBackgroundColor(getResources().getColor(R.color.maincolor1));
        onl.setBackgroundColor(getResources().getColor(R.color.maincolor));

        this.m_Recycler5 = findViewById(R.id.onrecycler_view1);
        this.viewPager = findViewById(R.id.view_pager);
        this.m_Recycler5.setVisibility(View.VISIBLE);
        this.viewPager.setVisibility(View.GONE);

        this.m_Recycler5.setLayoutManager(new StaggeredGridLayoutManager(2,  StaggeredGridLayoutManager.VERTICAL));

        this.offl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                offl.setBackgroundColor(getResources().getColor(R.color.maincolor1));
                onl.setBackgroundColor(getResources().getColor(R.color.maincolor));
                m_Recycler5.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                // Const.inclick records the visible tab for other screens: 0 for the offline grid,
                // 1 for the online pager.
                Const.inclick=0;

            }
        });
        this.onl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onl.setBackgroundColor(getResources().getColor(R.color.maincolor1));
                offl.setBackgroundColor(getResources().getColor(R.color.maincolor));
                m_Recycler5.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                Const.inclick=1;
            }
        });
        this.imgBack = findViewById(R.id.imgBack);
        this.txtTitle = findViewById(R.id.txtTitle);
        this.txtTitle.setText("Backgrounds");
        // The pager gets a count of 1, so it holds a single online fragment.
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), 1));
        initComponent();
        mNoOfColumns = Utility.calculateNoOfColumns(getApplicationContext());
        // loadbgs must fill movies06 before the adapter is built on the next line, and that
        // adapter must exist before offlinebg_views attaches it and sets its click listener.
        loadbgs();

        // mNativeAds is passed as the same list object that loadNativeAd keeps adding to as ads
        // arrive.
        bg_ofline = new bgs_ofline_applovin(context, movies06,mNativeAds);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling to refresh only redraws the grid from its current lists and then stops
                // the spinner at once; nothing is reloaded.
                bg_ofline.notifyDataSetChanged();

                mSwipeRefreshLayout.setRefreshing(false);
            }
        });




        offlinebg_views();
        this.movies = new ArrayList<>();

    }


    private void initInterstitialAd() {
        // Each call starts a new load and replaces the stored request; mInterstitialAd is set only
        // when that load succeeds.
        adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,getResources().getString(R.string.inter_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });

    }
    private void loadNativeAd() {
        new AdLoader.Builder(this, getString(R.string.native_id))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    // OnLoadedListener implementation.
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Each loaded ad is appended, so the list grows by one per successful
                        // load.
                        mNativeAds.add(nativeAd);
                    }
                })
                .withAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {

                    }

                    @Override
                    public void onAdClicked() {
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The native ads loaded for this screen go with it.
        for (NativeAd nativeAd : mNativeAds) {
            // Destroying each native ad and then clearing the list stops the adapter from holding
            // released ads.
            nativeAd.destroy();
        }
        mNativeAds.clear();
    }

    public static  List nativeadss;
    public List<NativeAd> mNativeAds=new ArrayList<>();
    private com.google.android.gms.ads.AdRequest adRequest;


    void initComponent() {
        this.appUtility = new AppUtility(this);
        this.txtTitle = findViewById(R.id.txtTitle);
        this.imgBack = findViewById(R.id.imgBack);
        this.imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void loadbgs() {
        // movies06 is new and empty in onCreate, so this clear only matters if the method runs
        // again; it keeps the list from doubling to twenty items.
        if (this.movies06.size() >= this.backgroundResIds.length) {
            this.movies06.clear();
        }
        for (int i = 0; i < this.backgroundResIds.length; i++) {
            int resId = this.backgroundResIds[i];
            // Each item takes its index and the drawable id twice, for example index 0 with
            // walls71's id in both slots.
            this.menustckbg = new newMovie(i, "Backgrounds", resId, resId);
            this.movies06.add(this.menustckbg);
            Log.d("contdada " + i, "k:asasas " + resId);
        }
    }

    public void offlinebg_views() {
        System.out.println("mainBgId" + this.mainBgId);

        this.m_Recycler5.setAdapter(this.bg_ofline);
        initEvent();
    }

    private void initEvent() {

        // The listener gets the tapped drawable's resource id, and the ad gate tests that id, not
        // the position, so which tiles show an ad depends on the generated id values.
        bg_ofline.setOnItemClickListener(new bgs_ofline_applovin.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int resId, int position) {
                if (resId % 4 == 0) {
                    Dialog addialog = new Dialog(inneroffbgActivity.this);
                    addialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    addialog.setContentView(R.layout.adsloading);
                    addialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    // Touches outside cannot close the dialog; it closes only through
                    // addialog.cancel once the background has been applied.
                    addialog.setCanceledOnTouchOutside(false);

                    // Cancelling an earlier timer stops two pending timers from each applying a
                    // background after quick repeated taps.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // With timerMilliseconds at 1000 and a 50 ms interval, onFinish runs about one
                    // second after start; onTick does nothing.
                    countDownTimer = new CountDownTimer(timerMilliseconds, 50) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            // If no interstitial has loaded yet, the else branch applies the
                            // background at once and starts a new ad load.
                            if (mInterstitialAd != null) {
                                mInterstitialAd.show(inneroffbgActivity.this);
                                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        addBgItem(resId);
                                        addialog.cancel();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        addBgItem(resId);
                                        addialog.cancel();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        initInterstitialAd();
                                    }
                                });
                            } else {
                                addBgItem(resId);
                                addialog.cancel();
                                initInterstitialAd();
                            }
                        }
                    };

                    // Starting the timer only when the dialog is not yet showing ties each timer
                    // run to one dialog.
                    if (!addialog.isShowing()) {
                        countDownTimer.start();
                        addialog.show();

                    }


                }else {
                    addBgItem(resId);
                }
            }
        });



    }
    private void addBgItem(int resId) {
        // The drawable is decoded at full size into a static field that other screens read.
        Const.background_view = BitmapFactory.decodeResource(getResources(), resId);
        final float scale = getResources().getDisplayMetrics().density;

        Matrix m = new Matrix();
        // The identity matrix leaves the pixels as they are; the filter flag has no effect without
        // scaling.
        Const.background_view = Bitmap.createBitmap(Const.background_view, 0, 0, Const.background_view.getWidth(),
                Const.background_view.getHeight(), m, true);

        // Writes straight to a static view on ColorsView and clears its colorclick flag, then
        // closes this screen to return there.
        ColorsView.mBenzImage.setImageBitmap(Const.background_view);
        ColorsView.colorclick =false;
        finish();
    }

    public  void deleteCache(Context context) {
        // Any exception while walking the cache is swallowed, so a failed delete never stops
        // onCreate.
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) { }
    }

    /**
     * Depth-first delete that removes a directory's children before the directory itself, stopping
     * and returning false at the first child that cannot be removed; null or a path that is
     * neither file nor directory gives false.
     */
    public  boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Fits the longer side to maxSize and keeps the aspect ratio. For 2000x1000 with maxSize 500,
     * the ratio is 2.0, so the width becomes 500 and the height 250. For 1000x2000 the ratio is
     * 0.5, giving a height of 500 and a width of 250. A square image takes the else branch and
     * becomes maxSize by maxSize.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    public void freeMemory() {
        // These calls only ask the runtime to finalize and collect; none of them guarantees memory
        // is freed.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    public static class Utility {

        /**
         * Divides the screen width in dp by 100 and drops the fraction. For example, 1080 px at
         * density 2.625 is about 411 dp, which gives 4 columns. Screens under 100 dp wide give 0.
         */
        public static int calculateNoOfColumns(Context context) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
            int scalingFactor = 100;
            //decrease the value if you want more columns or increase if you want less columns.

            int columns = (int) (dpWidth / scalingFactor);
            return columns;
        }
    }


    public static class InternetConnection {
        /**
         * Returns true only when an active network exists and its type is Wi-Fi or mobile; any
         * other type, or no active network, gives false.
         */
        public static boolean checkConnection(Context context) {

            final ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

            if ((activeNetwork != null)) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {


                    return true;
                } else
                    return false;
            } else {
                return false;
            }

        }
    }




    /**
     * Page fragments are kept as saved state rather than held in memory, and with
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed state.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        int noOfItems;

        public ViewPagerAdapter(FragmentManager fragmentManager, int noOfItems) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.noOfItems = noOfItems;
        }

        @Override
        public Fragment getItem(int position) {

            // Every position gets a new fragment with the same random ordering and non-GIF filter,
            // so any pages would show the same query.
            return FragmentOnlinepb.newInstance("ORDER BY RAND()", "g.image_extension != 'image/gif'");

        }

        @Override
        public int getCount() {
            return noOfItems;
        }

        /**
         * Returns the same title for every page.
         */
        public String getPageTitle(int page) {
            return "Images";
        }
    }

}
