/*
 * Shows a full-screen frame picker with two tabs: an offline two-column staggered grid of ten
 * bundled frame drawables, and an online ViewPager that holds one fragment. onCreate must fill
 * movies06 through loadbgs() before building the grid adapter, and build that adapter before
 * offlinebg_views() binds it and registers the click listener. Tapping a frame passes a value to
 * the click listener; when that value is divisible by 4, a loading dialog waits one second and
 * shows an interstitial if one is loaded. Otherwise the frame is applied at once. Applying decodes
 * the drawable into Const.frame, sets it on landframes.mBenzImage and finishes the activity.
 * Interstitial and native ads load asynchronously from onCreate, and the native ads are destroyed
 * in onDestroy.
 */
package com.PeldaTro.Nature.Photoeditor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import androidx.constraintlayout.widget.ConstraintLayout;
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

public class landframeActivity extends AppCompatActivity {



    /**
     * Holds the most recently loaded interstitial. It stays null until a load succeeds, is set to
     * null on a failed load, and is replaced each time initInterstitialAd() completes.
     */
    private InterstitialAd mInterstitialAd;

    AlertDialog.Builder builder;
    public ViewPager viewPager;
    private LinearLayout showmore;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private Button morebgs;
    Button moreimgs,moreimgs1,moreimgs2;
    private String APP_KEY;
    private String TAG;
    private RecyclerView m_Recycler1,m_Recycler2,m_Recycler5, m_Recycler6, m_Recycler7;
    int mNoOfColumns;
    private  RecyclerView online_Recycler,online_Recycler1,online_Recycler2;
    private int mainonlineid;
    private int mainBgId;
    private int mainstickerId;
    private TextView txtTitle;
    private String mainbgOFfCatname;
    private Button offl, onl;
    int[] FileNamevalue = {1,2,3,4,5,6,7,8,9,10};
    String[] FileNameStringsnm1 = {"1","2","3","4","5","6","7","8","9","10"};
    /**
     * There are ten drawables in grid order, and loadbgs() creates exactly one grid entry per
     * element.
     */
    int[] frameResIds = {R.drawable.f31,R.drawable.f32,R.drawable.f33,R.drawable.f34,R.drawable.f35,R.drawable.f36,R.drawable.f37,R.drawable.f38,R.drawable.f39,R.drawable.f40};
    private Bitmap mBenzDag_fr;
    private   LinearLayout imgBack;
    AppUtility appUtility;
    final Context context = this;

    private bgs_ofline_applovin1 fr_ofline,fr_ofline1,fr_ofline2;
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    private List<Object> mRecyclerViewItems1 = new ArrayList<>();
    private List<Object> mRecyclerViewItems2 = new ArrayList<>();
    private newMovie menustckbg;
    private List<Object> movies06, movies05,movies04;
    /**
     * This is the delay before the ad decision in the click path. The timer ticks every 50 ms, but
     * onTick does nothing, so only the 1000 ms finish matters.
     */
    private long timerMilliseconds = 1000;
    /**
     * Only one pending timer is kept; a new tap cancels the previous timer before creating its
     * own.
     */
    private CountDownTimer countDownTimer;
    private int first = 0, second = 1, third = 1;
    private boolean moreimgs1click = false, moreimgs2click = false,moreimgsclick=false;
    String id = "";
    private FrameLayout adds1;
    public static List nativeadss;
    private List<Movie> movies;
    public static int nativadistrue;
    public static Dialog addialog1;
    private AdRequest adRequest;
    // for native ad
    public List<NativeAd> mNativeAds = new ArrayList<>();
    private  ConstraintLayout adView;
    public static int NUMBER_OF_ADS = 3,NUMBER_OF_ADS1=5,NUMBER_OF_ADS2=12;

    private String FALLBACK_USER_ID = "";
    private String placementId = "Interstitialvideo";
    private String reward = "rewardedVideo";
    String ADMOB_AD_UNIT_ID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // The window format and flags are set before setContentView, because Android requires
        // requestWindowFeature to be called before content is added.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.land_frphoto1);

        movies04 = new ArrayList<>();
        movies05 = new ArrayList<>();

        movies06 = new ArrayList<>();


        // Missing int extras fall back to 0, and a missing "bgcatname" leaves mainbgOFfCatname
        // null.
        mainonlineid = getIntent().getIntExtra("bgcatonineId", 0);
        mainbgOFfCatname = getIntent().getStringExtra("bgcatname");
        mainBgId = getIntent().getIntExtra("bgcatId", 0);
        mainstickerId = getIntent().getIntExtra("bgId", 0);
        mSwipeRefreshLayout = findViewById(R.id.swipeToRefresh);

        // Both ad loads return at once; their callbacks fill mNativeAds and mInterstitialAd later,
        // so neither is guaranteed to be ready when the grid first appears.
        loadNativeAd();
        initInterstitialAd();
        // Clears the whole app cache directory each time this screen is created, and errors are
        // ignored inside deleteCache.
        freeMemory();
        deleteCache(this);

        m_Recycler5 = findViewById(R.id.onrecycler_view1);
        offl = findViewById(R.id.off);
        onl = findViewById(R.id.on);

        // The initial state matches the offline-tab click handler: offline is highlighted with
        // maincolor1, the grid is visible and the pager is hidden.
        offl.setBackgroundColor(getResources().getColor(R.color.maincolor1));
        onl.setBackgroundColor(getResources().getColor(R.color.maincolor));

        viewPager =findViewById(R.id.view_pager);

        m_Recycler5.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);

        m_Recycler5.setLayoutManager(new StaggeredGridLayoutManager(2,  StaggeredGridLayoutManager.VERTICAL));




        imgBack = findViewById(R.id.imgBack);
        txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText("Frames");

        offl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                offl.setBackgroundColor(getResources().getColor(R.color.maincolor1));
                onl.setBackgroundColor(getResources().getColor(R.color.maincolor));
                m_Recycler5.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                // Records in a shared static field that the offline tab is active; the online
                // handler sets it to 1.
                Const.inclick=0;


            }
        });

        onl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onl.setBackgroundColor(getResources().getColor(R.color.maincolor1));
                offl.setBackgroundColor(getResources().getColor(R.color.maincolor));
                m_Recycler5.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                Const.inclick=1;


            }
        });

        // A count of 1 means the pager only ever shows a single page.
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), 1));

        // ------------------------ Init UI ------------------------------------
        initComponent();

        // With a 1080 px wide screen at density 2.625, Utility returns 411.4 dp / 100, which
        // truncates to 4.
        mNoOfColumns = Utility.calculateNoOfColumns(getApplicationContext());

        loadbgs();


        // The adapter is built only after loadbgs() has filled movies06, and it is given the
        // screen's native ad list, which may still be empty here because ads load in the
        // background.
        fr_ofline = new bgs_ofline_applovin1(context, movies06,mNativeAds);
        // Pulling to refresh only re-binds the items the adapter already holds; no frames or ads
        // are reloaded.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fr_ofline.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        movies = new ArrayList<Movie>();
        // This has to run after fr_ofline is created, since it sets that adapter on the grid and
        // registers the click listener on it.
        offlinebg_views();



    }


    /**
     * Each call builds a fresh request. A later successful load overwrites mInterstitialAd, and a
     * failure clears it, so the click path then applies frames without an ad.
     */
    private void initInterstitialAd() {

        adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,getResources().getString(R.string.inter_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                        mInterstitialAd = interstitialAd;

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAd = null;

                    }
                });



    }

    /**
     * loadAd requests a single native ad. On failure the listener does nothing, and mNativeAds
     * just stays without it.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this,getString(R.string.native_id));
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Loaded native ads are appended to this screen's list, and destroyed with
                        // it.
                        mNativeAds.add(nativeAd);

                    }
                })
                .withAdListener(
                        new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                            }

                            @Override
                            public void onAdClicked() {

                            }
                        })
                .build()
                .loadAd(
                        new AdRequest.Builder().
                                build());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The native ads loaded for this screen go with it.
        for (NativeAd nativeAd : mNativeAds) {
            nativeAd.destroy();
        }
        mNativeAds.clear();
    }


    /**
     * Looks up txtTitle and imgBack again, replacing the references set in onCreate. Back closes
     * the screen without touching Const.frame.
     */
    void initComponent() {
        appUtility = new AppUtility(this);
        txtTitle = findViewById(R.id.txtTitle);

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Returns the live field rather than a copy, so callers can modify the list.
     */
    public List<Object> getRecyclerViewItems() {
        return this.mRecyclerViewItems;
    }

    public List<Object> getRecyclerViewItems1() {
        return this.mRecyclerViewItems1;
    }

    public List<Object> getRecyclerViewItems2() {
        return this.mRecyclerViewItems2;
    }

    private void loadbgs() {
        // The list is cleared only when it already holds at least ten entries, so a repeat call
        // rebuilds it instead of doubling it; with fewer than ten, new entries are appended after
        // the old ones.
        if (movies06.size() >= frameResIds.length) {
            movies06.clear();
        }
        // Each entry uses the same drawable id for both of its last two arguments; position i
        // becomes the entry index, so the first frame gets 0.
        for (int i = 0; i < frameResIds.length; i += 1) {
            int resId = frameResIds[i];
            // Logs one debug line per frame, using the loop index in the tag.
            Log.d("contdada " + i, "k:asasas " + resId);

            menustckbg = new newMovie(i, "Frames", resId, resId);
            movies06.add(menustckbg);
        }

    }



    public void offlinebg_views() {
        System.out.println("mainBgId" + mainBgId);

        m_Recycler5.setAdapter(fr_ofline);
        initEvent();
    }



    private void initEvent() {

        fr_ofline.setOnItemClickListener(new bgs_ofline_applovin1.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int resId, int position) {

                // for some frames an interstitial is shown before the frame is applied
                if(resId%4==0){

                    // A new dialog is created for every qualifying tap; it cannot be dismissed by
                    // touching outside it, and each of the three completion paths below cancels
                    // it.
                    final Dialog addialog = new Dialog(landframeActivity.this);
                    addialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    addialog.setContentView(R.layout.adsloading);
                    addialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    addialog.setCanceledOnTouchOutside(false);

                    if (countDownTimer != null)
                        countDownTimer.cancel();
                    // After 1000 ms onFinish decides: show the loaded ad, or apply the frame
                    // directly when none has loaded.
                    countDownTimer = new CountDownTimer(timerMilliseconds, 50) {

                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {

                            if (mInterstitialAd != null) {
                                mInterstitialAd.show(landframeActivity.this);
                                // The frame is applied on both dismissal and show failure, so the
                                // user always gets the chosen frame whichever way the ad ends.
                                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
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

                            }
                            else {
                                // When no ad is ready, the user still waits the full second behind
                                // the dialog; then the frame is applied and another ad load
                                // begins.
                                addBgItem(resId);
                                addialog.cancel();
                                initInterstitialAd();
                            }

                        }
                    };
                    countDownTimer.start();
                    addialog.show();
                }
                else {
                    // Values not divisible by 4, such as 6 or 9, skip the dialog and timer
                    // entirely.
                    addBgItem(resId);
                }



            }

        });


    }





    /**
     * Decodes the drawable at the device's density into the static Const.frame, puts it into the
     * static landframes.mBenzImage, and then closes this picker, so the caller's screen shows the
     * frame on return.
     */
    private void addBgItem(int resId) {
        Const.frame = BitmapFactory.decodeResource(getResources(), resId);


        float density = getResources().getDisplayMetrics().density;
        Matrix matrix1 = new Matrix();

        landframes.mBenzImage.setImageBitmap(Const.frame);
        finish();

    }

    /**
     * Any exception thrown while deleting is swallowed, so the cache may be only partly removed.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first: each child is removed before its parent. The first child that fails to
     * delete stops the walk and returns false, leaving its remaining siblings and the directory
     * itself in place.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir == null || !dir.isFile()) {
            return false;
        } else {
            return dir.delete();
        }
    }








    /**
     * Truncates the screen width in dp divided by 100, so a screen narrower than 100 dp gives 0
     * columns.
     */
    public static class Utility {
        public static int calculateNoOfColumns(Context context) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
            return (int) (dpWidth / 100);
        }
    }




    /**
     * Returns true only when the active network is Wi-Fi or mobile; other active types, and no
     * active network at all (null), give false.
     */
    public static class InternetConnection {
        public static boolean checkConnection(Context context) {
            boolean connected = false;
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    connected = true;
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    connected = true;
                }
            } else {
                connected = false;
            }
            return connected;
        }
    }







    /**
     * Scales the longer side to newHeight and keeps the aspect ratio. For example, 2000x1000 with
     * 500 has ratio 2 and becomes 500x250, while 1000x2000 has ratio 0.5 and becomes 250x500. A
     * square image takes the else branch.
     */
    public Bitmap getResizedBitmap( Bitmap bitmap, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = newHeight;
            height = (int) (width / bitmapRatio);
        } else {
            height = newHeight;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * These calls only request finalization and garbage collection; the runtime decides whether
     * anything is actually freed.
     */
    public  void freeMemory() {
          System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }





    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT moves only the visible page's fragment to the resumed
     * state.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        int noOfItems;

        public ViewPagerAdapter(FragmentManager fm, int numberOfTabs) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.noOfItems = numberOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            // Every position gets a new fragment with the same two query strings: random ordering,
            // and rows whose image_extension is not image/gif.
            return FragmentOnlinelf.newInstance("ORDER BY RAND()", "g.image_extension != 'image/gif'");
        }

        @Override
        public int getCount() {
            return noOfItems;
        }

        /**
         * Every page has the fixed title "Images", whatever its position.
         */
        @Override
        public String getPageTitle(int position) {
            return "Images";
        }
    }


}
