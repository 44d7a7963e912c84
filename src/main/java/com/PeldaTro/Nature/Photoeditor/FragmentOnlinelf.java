/*
 * Shows a paged, category-filtered grid of frame items and opens the picked one as a bitmap in
 * landframes, with ads placed in front of both "load more" and some picks. requestAction schedules
 * requestListPostApi on the main handler. Its Retrofit callback feeds displayApiResult and
 * insertData into AdapterOnlinelf, which shares the items list with this fragment. If the network
 * fails, page 1 falls back to a SQLite table chosen by the order string. The adapter's load-more
 * callback compares post_total with its item count to request the next page, and onDestroy clears
 * the handler and cancels the pending call.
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
 * The landscape frames page: FragmentOnlinepf for category "24", whose pick goes to landframes.
 */
public class FragmentOnlinelf extends Fragment {

    /**
     * Every view lookup in the show and shimmer helpers goes through this, so they must not run
     * before onCreateView has inflated it.
     */
    View root_view;
    private SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    /**
     * Only the latest request is kept; onDestroy cancels it if it has been executed.
     */
    private Call<CallbackWallpaper> callbackCall = null;
    private AdapterOnlinelf adapterWallpaper;
    /**
     * count_total from the most recent "ok" response, overwritten on every page; the load-more
     * checks compare it with the adapter's item count.
     */
    private int post_total = 0;
    /**
     * Page of the most recent failure, which the retry button requests again; it stays 0 until a
     * request fails.
     */
    private int failed_page = 0;
    /**
     * The same list instance is passed to the adapter, and addBgItem indexes it with the position
     * the adapter reports on a click.
     */
    List<Wallpaper> items = new ArrayList<>();

    private ShimmerFrameLayout lyt_shimmer;
    /**
     * Besides going into the request, order picks the offline table in loadDataFromDatabase.
     */
    String order;
    String filter;
    DBHelper dbHelper;

    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;
    private RewardedInterstitialAd rewardedInterstitialAd;

    private SharedPref sharedPref;
    private AdsPref adsPref;
    /**
     * One timer is shared by both click handlers, so a new click cancels any countdown still
     * pending before it starts its own.
     */
    private CountDownTimer countDownTimer;
    private static final String ARG_ORDER = "order";
    private static final String ARG_FILTER = "filter";
    /**
     * Delay in milliseconds between showing the loading dialog and trying an ad; the 50 ms ticks
     * do nothing.
     */
    private long timerMilliseconds = 700;
    /**
     * Bound to the main looper: it runs the delayed page requests and returns downloaded bitmaps
     * to the UI thread, and onDestroy clears everything queued on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * This fragment hides it at creation and again after each extra batch is added.
     */
    public Button loadmore;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments both fields become ""; with arguments, getString gives null for a
        // missing key.
        order = getArguments() != null ? getArguments().getString(ARG_ORDER) : "";
        filter = getArguments() != null ? getArguments().getString(ARG_FILTER) : "";
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.root_view = inflater.inflate(R.layout.fragment_wallpaper, container, false);
        setHasOptionsMenu(true);
        this.dbHelper = new DBHelper(getActivity());
        this.sharedPref = new SharedPref(getActivity());
        this.adsPref = new AdsPref(getActivity());

        // Both ad kinds start loading here so that one may be ready by the first click.
        initInterstitialAd();
        loadmore = this.root_view.findViewById(R.id.loadmore);
        loadmore.setVisibility(View.GONE);
        this.lyt_shimmer =  this.root_view.findViewById(R.id.shimmer_view_container);
        // Must come after sharedPref is set, since the column count picks the shimmer view.
        initShimmerLayout();
        loadAd();

        recyclerView =  this.root_view.findViewById(R.id.recyclerView);
        // The column count stored in prefs sets the staggered grid's span count.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(sharedPref.getWallpaperColumns(), StaggeredGridLayoutManager.VERTICAL));
        this.adapterWallpaper = new AdapterOnlinelf(getActivity(), recyclerView, this.items);
        recyclerView.setAdapter(this.adapterWallpaper);
        loadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog covers the ad wait and cannot be dismissed by touching outside, so
                // only the branches below close it.
                final Dialog addialog = new Dialog(getActivity());
                addialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                addialog.setContentView(R.layout.adsloading);
                addialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                addialog.setCanceledOnTouchOutside(false);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timerMilliseconds, 50) {
                    public void onFinish() {
                        // More items are added only after a reward is earned, or at once when no
                        // rewarded ad has loaded.
                        if (rewardedInterstitialAd != null) {
                            // The reward listener is passed to show, and the content callback is
                            // attached right after, before the ad's full-screen events arrive.
                            rewardedInterstitialAd.show(getActivity(), new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                    rewardedInterstitialAd = null;
                                    // The adapter adds the next batch and the whole list is
                                    // redrawn; a new rewarded ad is requested for the next click.
                                    adapterWallpaper.loaddata();
                                    adapterWallpaper.notifyDataSetChanged();
                                    loadmore.setVisibility(View.GONE);
                                    loadAd();
                                    addialog.cancel();
                                }
                            });

                            rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    // Only the dialog closes here; no batch is added.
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
                            // No rewarded ad is ready, so the batch is added at once with no ad.
                            adapterWallpaper.loaddata();
                            adapterWallpaper.notifyDataSetChanged();
                            loadmore.setVisibility(View.GONE);
                            loadAd();
                            addialog.cancel();
                        }
                    }

                    public void onTick(long millisUntilFinished) {
                    }
                };
                countDownTimer.start();
                addialog.show();
            }
        });
        this.adapterWallpaper.setOnItemClickListener(new AdapterOnlinelf.OnItemClickListener() {
            public void onItemClick(View view, final Wallpaper obj, final int position) {
                // Without Const.bmp_view there is nothing to frame, so the click shows a toast,
                // blinks MainActivity's layout and downloads nothing.
                if (Const.bmp_view != null) {
                    // Every fourth position goes through the interstitial: position 8 gives 8 % 4
                    // = 0 and takes the ad path, while position 5 gives 1 and downloads straight
                    // away.
                    if (position % 4 == 0) {
                        final Dialog addialog = new Dialog(getActivity());
                        addialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        addialog.setContentView(R.layout.adsloading);
                        addialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        addialog.setCanceledOnTouchOutside(false);
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        countDownTimer = new CountDownTimer(timerMilliseconds, 50) {
                            public void onFinish() {
                                // The download starts in the dismiss or fail callback, so the
                                // frame opens only after the ad is gone.
                                if (mInterstitialAd != null) {
                                    mInterstitialAd.show(getActivity());
                                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            addBgItem(position);
                                            mInterstitialAd = null;
                                            addialog.cancel();
                                            initInterstitialAd();

                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                            addBgItem(position);
                                            mInterstitialAd = null;
                                            addialog.cancel();
                                            initInterstitialAd();
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            // The field is cleared when the ad appears, so a shown
                                            // ad is not shown twice; the dialog stays until
                                            // dismiss or failure.
                                            mInterstitialAd = null;
                                            initInterstitialAd();
                                        }
                                    });


                                } else {
                                    // With no interstitial ready the pick goes through directly,
                                    // and another load is tried for next time.
                                    addBgItem(position);
                                    addialog.cancel();
                                    initInterstitialAd();
                                }
                            }

                            public void onTick(long millisUntilFinished) {
                            }
                        };
                        countDownTimer.start();
                        addialog.show();

                    } else {
                        addBgItem(position);
                    }
                } else {
                    Toast.makeText(getActivity(), "Add Photo.", Toast.LENGTH_SHORT).show();
                    MainActivity.mainlayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.blink));
                }

            }
        });
        // The listener only calls super and adds no paging logic of its own.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        this.adapterWallpaper.setOnLoadMoreListener(new AdapterOnlinelf.OnLoadMoreListener() {
            public void onLoadMore(final int currentPage) {
                // A nonzero native-ad setting switches to the count check that subtracts
                // currentPage from the item count.
                if (adsPref.getNativeAdWallpaperList() != 0) {
                    setLoadMoreNativeAd(currentPage);
                } else {
                    setLoadMore(currentPage);
                }


            }
        });
        requestAction(1);
        return this.root_view;
    }

    /**
     * Downloads the frame bitmap for the item on a thread of its own, as the main thread may not
     * open connections, and applies it back on the main thread. Items of type "url" carry a full
     * address; other items are a file under the base URL's upload folder. Spaces are encoded as
     * %20 so that the URL can be opened.
     */
    private void addBgItem(final int position) {
        final Wallpaper wallpaper = items.get(position);
        new Thread(new Runnable() {
            public void run() {
                Bitmap frame = null;
                // The type field picks the address form, and an IOException on either branch is
                // only printed, leaving frame null.
                if (wallpaper.type.equals("url")) {
                    try {
                        URL url = new URL(wallpaper.image_url.replace(" ", "%20"));
                        try (InputStream in = url.openConnection().getInputStream()) {
                            // decodeStream returns null for data it cannot decode, which reaches
                            // the same null check as a failed download.
                            frame = BitmapFactory.decodeStream(in);
                        }
                    } catch (IOException e) {
                        System.out.println(e);
                    }
                } else {
                    try {
                        URL url = new URL(sharedPref.getBaseUrl() + "/upload/" + wallpaper.image_upload.replace(" ", "%20"));
                        try (InputStream in = url.openConnection().getInputStream()) {
                            frame = BitmapFactory.decodeStream(in);
                        }
                    } catch (IOException e) {
                        System.out.println(e);
                    }
                }
                // The bitmap is copied into a final local so that the main-thread Runnable can
                // read it.
                final Bitmap picked = frame;
                handler.post(new Runnable() {
                    public void run() {
                        // If the fragment was detached while the download ran, getActivity would
                        // be null, so the result is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        // A frame that could not be had opens nothing; the earlier frame stays.
                        if (picked == null) {
                            Toast.makeText(getActivity(), R.string.failed_text, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Const.frame is set before either branch, so landframes reads the new
                        // bitmap in both cases.
                        Const.frame = picked;
                        // When Const.inclick is 1, the image is replaced on the existing
                        // landframes view, the flag is reset and the host activity finishes;
                        // otherwise a new landframes is started.
                        if (Const.inclick == 1) {
                            landframes.mBenzImage.setImageBitmap(Const.frame);
                            Const.inclick = 0;
                            getActivity().finish();
                        } else {
                            startActivity(new Intent(getContext(), landframes.class));
                        }
                    }
                });
            }
        }).start();
    }

    public void loadAd() {
        // The ad goes into the field only when it loads; a failed load leaves the field as it was,
        // which is null after a shown ad.
        RewardedInterstitialAd.load(getActivity(), getResources().getString(R.string.reward_in), new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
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
        // A failed load sets the field to null, which sends the next qualifying pick straight to
        // addBgItem.
        InterstitialAd.load(getActivity(), getResources().getString(R.string.inter_id), adRequest,
                new InterstitialAdLoadCallback() {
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

    public void setLoadMoreNativeAd(final int currentPage) {
        Log.d("page", "currentPage: " + currentPage);
        // Example: 21 items in the adapter at currentPage 2 gives 21 - 2 = 19; with post_total 35,
        // page 3 is requested.
        int remainingItems = adapterWallpaper.getItemCount() - currentPage;
        // currentPage 0 never requests; setLoaded ends the adapter's loading state instead.
        if (post_total > remainingItems && currentPage != 0) {
            requestAction(currentPage + 1);
        } else {
            adapterWallpaper.setLoaded();
        }
    }

    public void setLoadMore(final int currentPage) {
        // Example: post_total 35 with 20 items at page 2 requests page 3; once 35 items are shown,
        // loading simply stops.
        if (post_total > adapterWallpaper.getItemCount() && currentPage != 0) {
            requestAction(currentPage + 1);
        } else {
            adapterWallpaper.setLoaded();
        }
    }

    /**
     * Both values are stored under fixed keys that onCreate reads back; a null passed here stays
     * null.
     */
    public static FragmentOnlinelf newInstance(String order, String filter) {
        FragmentOnlinelf fragment = new FragmentOnlinelf();
        Bundle args = new Bundle();
        args.putString(ARG_ORDER, order);
        args.putString(ARG_FILTER, filter);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Nothing is saved, so a recreated fragment starts again from page 1.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * An empty page still goes to the adapter first. The no-items view then hides the list only
     * when it has no items at all.
     */
    private void displayApiResult(final List<Wallpaper> items) {
        insertData(items);
        swipeProgress(false);
        if (adapterWallpaper.getItemCount() == 0) showNoItemView(true);
    }

    private void requestListPostApi(final int page_no) {
        // Pages hold 10 items, with page_no from requestAction and filter and order from the
        // arguments.
        this.callbackCall = RestAdapter.createAPI(sharedPref.getBaseUrl()).getCategoryDetails(page_no, 10, "24", filter, order);
        this.callbackCall.enqueue(new Callback<CallbackWallpaper>() {
            public void onResponse(Call<CallbackWallpaper> call, Response<CallbackWallpaper> response) {
                CallbackWallpaper resp = response.body();
                // A missing body or any status other than "ok" shows the failure view and does not
                // change post_total.
                if (resp != null && resp.status.equals("ok")) {
                    post_total = resp.count_total;
                    displayApiResult(resp.posts);
                } else {
                    onFailRequest(page_no);
                }
            }

            // Network errors and cancellation both end here, with the cancelled case told apart by
            // call.isCanceled() below.
            public void onFailure(Call<CallbackWallpaper> call, Throwable t) {
                swipeProgress(false);
                loadDataFromDatabase(call, page_no);
            }
        });
    }

    /**
     * The order string picks the cached table by exact text match, so an order value that matches
     * none of the cases inserts nothing and shows no failure view. The table is the whole list,
     * which only the first page falls back to; a later page that fails offline shows the failure.
     */
    private void loadDataFromDatabase(Call<CallbackWallpaper> call, int page_no) {
        List<Wallpaper> items;
        // Any page above 1 shows the failure view unless the call was cancelled, as from
        // onDestroy.
        if (page_no > 1) {
            if (!call.isCanceled()) {
                onFailRequest(page_no);
            }
            return;
        }

                // Matching is exact, so "ORDER BY g.id DESC" reads tbl_recent while the same text
                // with a trailing space reads tbl_gif.
                switch (order) {
                    case "ORDER BY g.id DESC":
                        items = dbHelper.getAllWallpaper("tbl_recent");
                        insertData(items);
                        // An empty cached table with a live call shows the failure view; cached
                        // rows are inserted just like a network page.
                        if (items.size() == 0 && !call.isCanceled()) {
                            onFailRequest(page_no);
                        }
                        break;
                    case "AND g.featured = 'yes' ORDER BY g.last_update DESC":
                        items = dbHelper.getAllWallpaper("tbl_featured");
                        insertData(items);
                        if (items.size() == 0 && !call.isCanceled()) {
                            onFailRequest(page_no);
                        }
                        break;
                    case "ORDER BY g.view_count DESC":
                        items = dbHelper.getAllWallpaper("tbl_popular");
                        insertData(items);
                        if (items.size() == 0 && !call.isCanceled()) {
                            onFailRequest(page_no);
                        }
                        break;
                    case "ORDER BY g.id DESC ":
                        items = dbHelper.getAllWallpaper("tbl_gif");
                        insertData(items);
                        if (items.size() == 0 && !call.isCanceled()) {
                            onFailRequest(page_no);
                        }
                        break;
                    case "ORDER BY RAND()":
                        items = dbHelper.getAllWallpaper("tbl_random");
                        insertData(items);
                        if (items.size() == 0 && !call.isCanceled()) {
                            onFailRequest(page_no);
                        }
                        break;
                }

    }

    private void insertData(List<Wallpaper> items) {
        // Network pages and cached rows both reach the adapter through this one call.
        adapterWallpaper.insertDataWithNativeAd(items);
    }

    private void onFailRequest(int page_no) {
        // Stored so that the retry button in showFailedView requests this same page.
        this.failed_page = page_no;
        // The adapter's loading state is ended so that a later scroll can trigger load-more again.
        this.adapterWallpaper.setLoaded();
        swipeProgress(false);
        showFailedView(true, getString(R.string.failed_text));
    }

    /**
     * Page 1 shows the shimmer; later pages ask the adapter for its loading row. The request
     * itself is posted 100 ms later on the main looper, and onDestroy drops it if it has not been
     * sent.
     */
    public void requestAction(final int page_no) {
        // Hiding both the failure and no-item views also makes the list visible again before each
        // request.
        showFailedView(false, "");
        showNoItemView(false);
        if (page_no == 1) {
            swipeProgress(true);
        } else {
            this.adapterWallpaper.setLoading();
        }
        // The request is posted 100 ms later rather than made at once.
        handler.postDelayed(new Runnable() {
            public void run() {
                requestListPostApi(page_no);
            }
        }, 100);
    }

    public void onDestroy() {
        super.onDestroy();
        swipeProgress(false);
        // A null token removes every callback and message, so pending page requests and
        // undelivered bitmap results are both dropped.
        handler.removeCallbacksAndMessages(null);
        // Cancelling an enqueued Retrofit call leads to onFailure with isCanceled true, which
        // keeps loadDataFromDatabase from showing the failure view.
        if (this.callbackCall != null && this.callbackCall.isExecuted()) {
            this.callbackCall.cancel();
        }
        this.lyt_shimmer.stopShimmer();
    }

    /**
     * The message and the retry listener are set again on every call, whether the view is being
     * shown or hidden.
     */
    private void showFailedView(boolean show, String message) {
        View lyt_failed = this.root_view.findViewById(R.id.lyt_failed);
        ((TextView) this.root_view.findViewById(R.id.failed_message)).setText(message);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_failed.setVisibility(View.GONE);
        }
        this.root_view.findViewById(R.id.failed_retry).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Retry requests failed_page, which is 0 if no request has failed yet.
                requestAction(failed_page);
            }
        });
    }

    private void showNoItemView(boolean show) {
        View lyt_no_item = this.root_view.findViewById(R.id.lyt_no_item);
        ((TextView) this.root_view.findViewById(R.id.no_item_message)).setText(R.string.msg_no_item);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        lyt_no_item.setVisibility(View.GONE);
    }

    private void swipeProgress(final boolean show) {
        // Only a false argument does anything, so passing true leaves the shimmer as it is.
        if (!show) {
            this.lyt_shimmer.setVisibility(View.GONE);
            this.lyt_shimmer.stopShimmer();
        }
    }

    public void initShimmerLayout() {
        View lyt_shimmer_2 = this.root_view.findViewById(R.id.view_shimmer_2_columns);
        View lyt_shimmer_3 = this.root_view.findViewById(R.id.view_shimmer_3_columns);
        View lyt_shimmer_2_square = this.root_view.findViewById(R.id.view_shimmer_2_columns_square);
        View lyt_shimmer_3_square = this.root_view.findViewById(R.id.view_shimmer_3_columns_square);
        // Three columns show the three-column placeholder, and any other count shows the
        // two-column one.
        if (sharedPref.getWallpaperColumns() == 3) {
            lyt_shimmer_3.setVisibility(View.VISIBLE);
        } else {
            lyt_shimmer_2.setVisibility(View.VISIBLE);
        }
    }

    public void onResume() {
        // Only calls super; ads and data are not refreshed on resume.
        super.onResume();
    }

}
