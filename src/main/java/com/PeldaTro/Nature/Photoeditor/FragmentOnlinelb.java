/*
 * Loads category wallpapers page by page from the REST service into a staggered grid, and turns a
 * tapped wallpaper into the landscape editor's background. The first page is requested when the
 * view is created. After that, the adapter's end detection calls setLoadMore or
 * setLoadMoreNativeAd, which request further pages while post_total is not reached. A failed first
 * page falls back to the SQLite table matching the order string. The load-more button reveals ten
 * more loaded pictures behind a rewarded interstitial, taps on positions divisible by four go
 * through an interstitial first, and each ad is reloaded after use.
 */
package com.PeldaTro.Nature.Photoeditor;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.PeldaTro.Nature.Photoeditor.callbacks.CallbackWallpaper;
import com.PeldaTro.Nature.Photoeditor.databases.prefs.AdsPref;
import com.PeldaTro.Nature.Photoeditor.databases.prefs.SharedPref;
import com.PeldaTro.Nature.Photoeditor.databases.sqlite.DBHelper;
import com.PeldaTro.Nature.Photoeditor.model.Wallpaper;
import com.PeldaTro.Nature.Photoeditor.rests.RestAdapter;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The landscape backgrounds page: FragmentOnlinepb for category "23", whose pick goes to landView.
 */
public class FragmentOnlinelb extends Fragment {

    /**
     * Argument keys for newInstance; the order value also selects the offline table.
     */
    private static final String ARG_ORDER = "order";
    private static final String ARG_FILTER = "filter";
    /**
     * order is sent to the server as given and matched exactly against five strings for the
     * offline cache; filter is only sent.
     */
    String order;
    String filter;
    View root_view;
    public Button loadmore;
    DBHelper dbHelper;
    public RecyclerView recyclerView;
    private AdapterOnlinelb adapterWallpaper;
    private SharedPref sharedPref;
    private AdsPref adsPref;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Call<CallbackWallpaper> callbackCall = null;
    /**
     * Total count reported by the server. It is compared with the bound item count to decide
     * whether another page exists.
     */
    private int post_total = 0;
    /**
     * The page number that the retry button asks for again.
     */
    private int failed_page = 0;
    private ShimmerFrameLayout lyt_shimmer;
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;
    private CountDownTimer countDownTimer;
    /**
     * Shared with the adapter, which appends each page to this same list, so items.get(position)
     * in addBgItem finds the tapped wallpaper.
     */
    List<Wallpaper> items = new ArrayList<>();
    private RewardedInterstitialAd rewardedInterstitialAd;
    /**
     * How long the loading dialog stays up before an ad is shown or skipped.
     */
    private long timerMilliseconds = 700;
    /**
     * Main-thread handler for the delayed page request and the download results; onDestroy clears
     * every pending post.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both become empty strings, and an empty order matches no offline
        // table.
        order = (getArguments() != null ? getArguments().getString(ARG_ORDER) : "");
        filter = (getArguments() != null ? getArguments().getString(ARG_FILTER) : "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.fragment_wallpaper, container, false);
        setHasOptionsMenu(true);
        dbHelper = new DBHelper(getActivity());
        sharedPref = new SharedPref(getActivity());
        adsPref = new AdsPref(getActivity());
        // Both ads are requested up front so one may be ready by the first tap.
        initInterstitialAd();
        loadmore = root_view.findViewById(R.id.loadmore);
        // Kept hidden until the adapter shows it at the grid's end while loaded pictures are still
        // hidden.
        loadmore.setVisibility(View.GONE);
        lyt_shimmer = root_view.findViewById(R.id.shimmer_view_container);
        initShimmerLayout();
        loadAd();

        recyclerView = root_view.findViewById(R.id.recyclerView);
        // The same column preference picks the two- or three-column shimmer in initShimmerLayout.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(sharedPref.getWallpaperColumns(), StaggeredGridLayoutManager.VERTICAL));

        //set data and list adapter
        adapterWallpaper = new AdapterOnlinelb(getActivity(), recyclerView, items);
        recyclerView.setAdapter(adapterWallpaper);
        loadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside taps cannot close this dialog; it covers the wait until the timer
                // decides whether an ad plays.
                Dialog addialog = new Dialog(getActivity());
                addialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                addialog.setContentView(R.layout.adsloading);
                addialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                addialog.setCanceledOnTouchOutside(false);

                // Only one timer runs at a time: a pending timer from an earlier tap is cancelled,
                // so two ad decisions cannot both fire.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                // Ticks every 50 ms, but only onFinish acts; the total wait is timerMilliseconds,
                // 700 ms by default.
                countDownTimer = new CountDownTimer(timerMilliseconds, 50) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (rewardedInterstitialAd != null) {
                            rewardedInterstitialAd.show(getActivity(), new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                    // With an ad shown, more wallpapers are revealed only after
                                    // the reward is earned; the ad reference is cleared and
                                    // another is requested for the next tap.
                                    rewardedInterstitialAd = null;
                                    adapterWallpaper.loaddata();
                                    adapterWallpaper.notifyDataSetChanged();
                                    loadmore.setVisibility(View.GONE);
                                    loadAd();
                                    addialog.cancel();
                                }
                            });
                            // Registered after show() is called. The dialog closes when the ad
                            // appears or fails. On a failed show the reference is kept, so the
                            // next tap tries this ad again.
                            rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    addialog.cancel();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    addialog.cancel();
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // A shown ad is spent, whether or not the reward was earned.
                                    rewardedInterstitialAd = null;
                                    loadAd();
                                    addialog.cancel();
                                }
                            });
                        } else {
                            // With no rewarded ad ready the pictures still show; no tap is lost
                            // because an ad failed to load.
                            adapterWallpaper.loaddata();
                            adapterWallpaper.notifyDataSetChanged();
                            // Hidden again; the adapter shows it the next time the end is reached
                            // with pictures still hidden.
                            loadmore.setVisibility(View.GONE);
                            loadAd();
                            addialog.cancel();
                        }
                    }
                };
                countDownTimer.start();
                addialog.show();
            }
        });

        // on item list clicked
        adapterWallpaper.setOnItemClickListener((v, obj, position) -> {
            // A background is applied only once a user photo exists; otherwise a toast asks for
            // one and the main layout blinks.
            if (!(Const.bmp_view == null)) {
                // Example: taps at positions 0, 4 and 8 wait for the interstitial, while taps at
                // 1, 2, 3 and 5 apply at once.
                if(position % 4 == 0) {
                    Dialog addialog = new Dialog(getActivity());
                    addialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    addialog.setContentView(R.layout.adsloading);
                    addialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    addialog.setCanceledOnTouchOutside(false);

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }

                    countDownTimer = new CountDownTimer(timerMilliseconds, 50) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (mInterstitialAd != null) {
                                // The callback is set right after show(). The background is
                                // applied only when the ad is dismissed or fails, not when it
                                // appears.
                                mInterstitialAd.show(getActivity());

                                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Showing spends the ad, so the reference is cleared and a
                                        // new ad is requested while this one is still on screen.
                                        mInterstitialAd = null;
                                        initInterstitialAd();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        addBgItem(position);
                                        mInterstitialAd = null;
                                        addialog.cancel();
                                        initInterstitialAd();
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        addBgItem(position);
                                        mInterstitialAd = null;
                                        addialog.cancel();
                                        initInterstitialAd();
                                    }
                                });

                            }else {
                                // With no interstitial loaded, the background is applied after the
                                // same delay and another load is attempted.
                                addBgItem(position);
                                addialog.cancel();
                                initInterstitialAd();
                            }
                        }
                    };
                    countDownTimer.start();
                    addialog.show();
                }else{
                    addBgItem(position);
                }
            }else{
                Toast.makeText(getActivity(), "Add Photo.", Toast.LENGTH_SHORT).show();
                // Uses MainActivity's static mainlayout field directly, not a view of the hosting
                // activity.
                MainActivity.mainlayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.blink));
            }
        });

        // Only calls the base method and changes nothing; end detection lives in the adapter's own
        // scroll listener.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // detect when scroll reach bottom
        adapterWallpaper.setOnLoadMoreListener(currentPage -> {
            // A non-zero native-ad setting selects setLoadMoreNativeAd, which subtracts the page
            // number from the bound count before comparing.
            if(adsPref.getNativeAdWallpaperList() != 0) {
                setLoadMoreNativeAd(currentPage);
            }else{
                setLoadMore(currentPage);
            }
        });

        // load first time
        requestAction(1);

        return root_view;
    }

    private void addBgItem(int position) {
        // Read on the main thread before the download starts, so the worker thread uses a fixed
        // Wallpaper.
        Wallpaper wallpaper = items.get(position);
        // The download runs on its own thread, as the main thread may not open connections, and
        // the picture is applied back on the main thread.
        new Thread(() -> {
            // Stays null if the download or decode fails; the main-thread step reports that case.
            Bitmap picture = null;
            if (wallpaper.type.equals("url")) {
                try (InputStream in = new URL(wallpaper.image_url.replace(" ", "%20")).openConnection().getInputStream()) {
                    picture = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    System.out.println(e);
                }
            } else {
                // Only the uploaded file name has its spaces encoded; the base URL is used as
                // stored.
                try (InputStream in = new URL(sharedPref.getBaseUrl() + "/upload/" + wallpaper.image_upload.replace(" ", "%20")).openConnection().getInputStream()) {
                    picture = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    System.out.println(e);
                }
            }
            Bitmap background = picture;
            handler.post(() -> {
                // The fragment may have been detached during the download, and getActivity would
                // then be null.
                if (!isAdded()) {
                    return;
                }
                // A picture that could not be had opens nothing; the earlier background stays.
                if (background == null) {
                    Toast.makeText(getActivity(), R.string.failed_text, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Set before either branch, so a newly started landView can read it from Const.
                Const.background_view = background;
                // When inclick is 1, the open landView's background is updated and this activity
                // closes; otherwise a new landView is started.
                if (Const.inclick == 1) {
                    landView.mBenzImg1.setImageBitmap(Const.background_view);
                    // Reset so the next pick starts a new landView unless a chooser sets the flag
                    // again.
                    Const.inclick = 0;
                    getActivity().finish();
                } else {
                    startActivity(new Intent(getContext(), landView.class));
                }
            });
        }).start();
    }

    public void loadAd(){
        // A failed load keeps the previous value. After a use the reference is null, so the
        // load-more button then reveals pictures without an ad.
        RewardedInterstitialAd.load(getActivity(), getResources().getString(R.string.reward_in), new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback(){
            @Override
            public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                rewardedInterstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            }
        });
    }

    private void initInterstitialAd() {
        adRequest = new AdRequest.Builder().build();
        // A failed load sets the reference to null, so taps apply their background right after the
        // delay.
        InterstitialAd.load(getActivity(), getResources().getString(R.string.inter_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }

    public void setLoadMoreNativeAd(int currentPage){
        Log.d("page", "currentPage: " + currentPage);
        // Example: 10 bound items and page 1 leave 9, and with post_total 30 page 2 is requested.
        int remainingItems = adapterWallpaper.getItemCount() - currentPage;
        // Page 0 means no page has been appended yet, so nothing more is requested and only the
        // loading flag is cleared.
        if (post_total > remainingItems && currentPage != 0) {
            requestAction(currentPage + 1);
        } else {
            adapterWallpaper.setLoaded();
        }
    }

    public void setLoadMore(int currentPage){
        // Example: post_total 30 with 10 bound items requests page 2. Once the bound count reaches
        // post_total, setLoaded only clears the flag.
        if (post_total > adapterWallpaper.getItemCount() && currentPage != 0) {
            requestAction(currentPage + 1);
        } else {
            adapterWallpaper.setLoaded();
        }
    }

    /**
     * The values are stored as fragment arguments, so they survive the fragment being recreated.
     */
    public static FragmentOnlinelb newInstance(String order, String filter) {
        FragmentOnlinelb fragment = new FragmentOnlinelb();
        Bundle args = new Bundle();
        args.putString(ARG_ORDER, order);
        args.putString(ARG_FILTER, filter);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only calls super and saves nothing of the list, so a recreated view starts again from page
     * 1.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void displayApiResult(final List<Wallpaper> posts) {
        // insertData also clears the adapter's loading flag and removes its progress row.
        insertData(posts);
        swipeProgress(false);
        // Only a list that is still empty shows the no-item view; an empty later page keeps it.
        if (adapterWallpaper.getItemCount() == 0) {
            showNoItemView(true);
        }
    }

    private void requestListPostApi(final int page_no) {
        // Each page asks for 10 wallpapers of category "23", the same step by which the adapter
        // reveals pictures.
        callbackCall = RestAdapter.createAPI(sharedPref.getBaseUrl()).getCategoryDetails(page_no, 10, "23", filter, order);
        callbackCall.enqueue(new Callback<CallbackWallpaper>() {
            public void onResponse(Call<CallbackWallpaper> call, Response<CallbackWallpaper> response) {
                CallbackWallpaper resp = response.body();
                // A missing body or any status other than "ok" counts as a failure for this page.
                if (resp != null && resp.status.equals("ok")) {
                    // Refreshed with every successful page.
                    post_total = resp.count_total;
                    displayApiResult(resp.posts);
                    return;
                }
                // The failed page number is recorded so the retry button can request it again.
                onFailRequest(page_no);
            }

            // Network failures, including cancellation by onDestroy, go to the local cache.
            public void onFailure(Call<CallbackWallpaper> call, Throwable t) {
                swipeProgress(false);
                loadDataFromDatabase(call, page_no);
            }
        });
    }

    private void loadDataFromDatabase(Call<CallbackWallpaper> call, int page_no) {
        List<Wallpaper> items;
        // The cached table is the whole list, which only the first page falls back to; a later
        // page that fails offline shows the failure.
        if (page_no > 1) {
            // A cancelled call means the fragment is being destroyed, so no failure view is shown.
            if (!call.isCanceled()) {
                onFailRequest(page_no);
            }
            return;
        }
        // Order strings map to cache tables by exact text, and the first two differ only by a
        // trailing space. Any other order returns without inserting data or showing a failure.
        int c = -1;
        switch (order) {
            case "ORDER BY g.id DESC":
                c = 0;
                break;
            case "ORDER BY g.id DESC ":
                c = 1;
                break;
            case "ORDER BY g.view_count DESC":
                c = 2;
                break;
            case "ORDER BY RAND()":
                c = 3;
                break;
            case "AND g.featured = 'yes' ORDER BY g.last_update DESC":
                c = 4;
                break;
        }
        switch (c) {
            case 0:
                items = this.dbHelper.getAllWallpaper("tbl_recent");
                insertData(items);
                // Cached rows end the fallback. An empty table on a call that was not cancelled
                // goes on to the failure view, and insertData has already cleared the loading
                // state.
                if (items.size() != 0 || call.isCanceled()) {
                    return;
                }
                break;
            case 1:
                items = this.dbHelper.getAllWallpaper("tbl_gif");
                insertData(items);
                if (items.size() != 0 || call.isCanceled()) {
                    return;
                }
                break;
            case 2:
                items = this.dbHelper.getAllWallpaper("tbl_popular");
                insertData(items);
                if (items.size() != 0 || call.isCanceled()) {
                    return;
                }
                break;
            case 3:
                items = this.dbHelper.getAllWallpaper("tbl_random");
                insertData(items);
                if (items.size() != 0 || call.isCanceled()) {
                    return;
                }
                break;
            case 4:
                items = this.dbHelper.getAllWallpaper("tbl_featured");
                insertData(items);
                if (items.size() != 0 || call.isCanceled()) {
                    return;
                }
                break;
            default:
                return;
        }
        // Reached only when the chosen table was empty and the call was not cancelled.
        onFailRequest(page_no);
    }

    private void insertData(List<Wallpaper> items) {
        // The adapter appends to the shared items list and counts the page only if it is
        // non-empty.
        adapterWallpaper.insertDataWithNativeAd(items);
    }

    private void onFailRequest(int page_no) {
        // Remembered so the retry button bound in showFailedView asks for this same page.
        this.failed_page = page_no;
        adapterWallpaper.setLoaded();
        swipeProgress(false);
        showFailedView(true, getString(R.string.failed_text));
    }

    public void requestAction(final int page_no) {
        // Both overlays are hidden and the grid made visible before every request, retries
        // included.
        showFailedView(false, "");
        showNoItemView(false);
        // Page 1 relies on the shimmer already on screen, because swipeProgress(true) does
        // nothing; later pages show the adapter's progress row instead.
        if (page_no == 1) {
            swipeProgress(true);
        } else {
            adapterWallpaper.setLoading();
        }
        // The request is posted to the main looper with a 100 ms delay instead of being sent at
        // once; onDestroy drops it if it has not been sent.
        handler.postDelayed(() -> requestListPostApi(page_no), 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        swipeProgress(false);
        // Drops the pending delayed request and any queued download results before the live call
        // is cancelled.
        handler.removeCallbacksAndMessages(null);
        // isExecuted is true once the call is enqueued. Cancelling it leads to onFailure, where
        // the cache fallback checks isCanceled.
        if (callbackCall != null && callbackCall.isExecuted()) {
            this.callbackCall.cancel();
        }
        this.lyt_shimmer.stopShimmer();
    }

    private void showFailedView(boolean show, String message) {
        // The message is set even when hiding, in which case requestAction passes an empty string.
        View lyt_failed = root_view.findViewById(R.id.lyt_failed);
        ((TextView) root_view.findViewById(R.id.failed_message)).setText(message);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_failed.setVisibility(View.GONE);
        }
        // The retry listener is bound again on every call and reads failed_page only when tapped.
        root_view.findViewById(R.id.failed_retry).setOnClickListener(v -> requestAction(failed_page));
    }

    private void showNoItemView(boolean show) {
        View lyt_no_item = root_view.findViewById(R.id.lyt_no_item);
        ((TextView) root_view.findViewById(R.id.no_item_message)).setText(R.string.msg_no_item);
        // Showing this view hides the grid, and hiding it makes the grid visible again.
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        lyt_no_item.setVisibility(View.GONE);
    }

    private void swipeProgress(boolean isShow) {
        // Only false has an effect: it hides and stops the shimmer, while true leaves it as it is.
        if (!isShow) {
            this.lyt_shimmer.setVisibility(View.GONE);
            this.lyt_shimmer.stopShimmer();
        }
    }

    public void initShimmerLayout() {
        View lyt_shimmer_columns_2 = root_view.findViewById(R.id.view_shimmer_2_columns);
        View lyt_shimmer_columns_3 = root_view.findViewById(R.id.view_shimmer_3_columns);
        View lyt_shimmer_columns_2_square = root_view.findViewById(R.id.view_shimmer_2_columns_square);
        View lyt_shimmer_columns_3_square = root_view.findViewById(R.id.view_shimmer_3_columns_square);
        // A column preference of 3 shows the three-column placeholder; any other value shows the
        // two-column one.
        if (this.sharedPref.getWallpaperColumns() == 3) {
            lyt_shimmer_columns_3.setVisibility(View.VISIBLE);
        } else {
            lyt_shimmer_columns_2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
