/*
 * Shows a paged, staggered grid of wallpapers fetched from a REST endpoint using the order and
 * filter strings given as fragment arguments, and puts full-screen ads in front of some actions.
 * requestAction schedules requestListPostApi. A good response goes through displayApiResult into
 * the adapter. A failure goes to a cached database table or to a failed view whose retry button
 * repeats the stored failed_page. The adapter's load-more callback decides from post_total whether
 * to request the next page. Interstitial and rewarded interstitial ads are preloaded into fields.
 * The load-more button and some item taps wait one second under a dialog, then show the loaded ad
 * or carry on without it. onDestroy drops pending requests and cancels the running call.
 */
package com.PeldaTro.Nature.Photoeditor;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.TextView;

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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that owns the paging state (post_total, failed_page) and the preloaded ads, which both
 * its button and item-click handlers read and clear.
 */
public class FragmentWallpaper extends Fragment {

    private SharedPref sharedPref;
    private AdsPref adsPref;
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_FILTER = "filter";
    private static final String ARG_ORDER = "order";
    private AdapterWallpaper adapterWallpaper;
    /**
     * Kept so onDestroy can cancel the latest request, which is replaced on every page request.
     */
    private Call<CallbackWallpaper> callbackCall = null;
    /**
     * Total post count from the latest "ok" response; the load-more checks compare it with the
     * adapter's item count.
     */
    private int post_total = 0;
    /**
     * Page number of the last failed request; the failed view's retry button passes it back to
     * requestAction.
     */
    private int failed_page = 0;
    public Button loadmore;
    String filter, order;
    /**
     * The same list object is handed to the adapter and, cast to Serializable, to the detail
     * screen.
     */
    List<Wallpaper> items = new ArrayList<>();
    public RecyclerView recyclerView;
    private AdRequest adRequest;
    private SwipeRefreshLayout swipeRefreshLayout;
    private InterstitialAd mInterstitialAd;
    private RewardedInterstitialAd rewardedInterstitialAd;
    private CountDownTimer countDownTimer;
    /**
     * Length of the wait under the loading dialog before an ad is shown; the 50 ms ticks are
     * ignored.
     */
    private long timerMilliseconds = 1000;
    /**
     * Main-looper handler used only for the delayed page request, so onDestroy can clear it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShimmerFrameLayout lyt_shimmer;
    DBHelper dbHelper;
    View root_view;


    public FragmentWallpaper() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values default to empty strings when the fragment has no arguments bundle;
        // newInstance always sets both keys.
        order = (getArguments() != null) ? getArguments().getString(ARG_ORDER) : "";
        filter = (getArguments() != null) ? getArguments().getString(ARG_FILTER) : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root_view = inflater.inflate(R.layout.fragment_wallpaper, container, false);

        setHasOptionsMenu(true);

        dbHelper = new DBHelper(getActivity());
        sharedPref = new SharedPref(getActivity());
        adsPref = new AdsPref(getActivity());

        // Starts loading an interstitial now so one may be ready by the first tap that needs it.
        initInterstitialAd();

        loadmore = root_view.findViewById(R.id.loadmore);
        // Starts hidden; every path that extends the list hides it again.
        loadmore.setVisibility(View.GONE);

        lyt_shimmer = root_view.findViewById(R.id.shimmer_view_container);
        // Picks the shimmer placeholder that matches the saved column count before the grid is
        // built.
        initShimmerLayout();

        // Requests the first rewarded interstitial; its callback stores it in
        // rewardedInterstitialAd.
        loadAd();

        recyclerView = root_view.findViewById(R.id.recyclerView);
        // The column count read here is the same one initShimmerLayout reads, so placeholder and
        // grid agree.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(sharedPref.getWallpaperColumns(), StaggeredGridLayoutManager.VERTICAL));
        adapterWallpaper = new AdapterWallpaper(getActivity(), recyclerView, items);
        recyclerView.setAdapter(adapterWallpaper);


        loadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog addialog = new Dialog(getActivity());
                addialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                addialog.setContentView(R.layout.adsloading);
                addialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                addialog.setCanceledOnTouchOutside(false);
                // Cancelling an earlier timer keeps only one onFinish pending, since the button
                // and item taps share countDownTimer.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                // The dialog covers the one-second wait and is cancelled from the ad callbacks, or
                // at once when no rewarded ad has loaded by the time the timer ends.
                countDownTimer = new CountDownTimer(timerMilliseconds, 50) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // A loaded rewarded ad is shown first; its listeners extend the list and
                        // cancel the dialog.
                        if (rewardedInterstitialAd != null) {
                            rewardedInterstitialAd.show(getActivity(), new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                    // The reward is used once. With an ad shown, the next page
                                    // shows only after the user earns it, and a fresh rewarded ad
                                    // is requested for the next tap.
                                    rewardedInterstitialAd = null;
                                    adapterWallpaper.loaddata();
                                    adapterWallpaper.notifyDataSetChanged();
                                    loadmore.setVisibility(View.GONE);
                                    loadAd();
                                    addialog.cancel();
                                }
                            });

                            // Failing to show or finishing the display closes the loading dialog,
                            // so it does not stay above the ad or after an error.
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
                                    // Closing the ad without earning the reward still loads a new
                                    // ad, but the list is not extended. The shown ad is spent.
                                    rewardedInterstitialAd = null;
                                    loadAd();
                                    addialog.cancel();
                                }
                            });

                        } else {
                            // With no rewarded ad loaded, the list is extended at once and a new
                            // ad is requested for the next tap.
                            adapterWallpaper.loaddata();
                            adapterWallpaper.notifyDataSetChanged();
                            loadmore.setVisibility(View.GONE);
                            loadAd();
                            addialog.cancel();
                        }

                    }
                }.start();
                addialog.show();
            }
        });


        adapterWallpaper.setOnItemClickListener((view, obj, position) -> {
            // Only positions divisible by four go through the ad path: positions 0, 4 and 8 wait
            // under the dialog, while position 5 opens the detail screen at once.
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
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {

                        // The interstitial is read when the timer ends, not when the item was
                        // tapped, so an ad that loads during the wait is still used.
                        if (mInterstitialAd != null) {

                            mInterstitialAd.show(getActivity());

                            // The detail screen opens only after the ad is dismissed or fails to
                            // show, so it never appears behind the ad.
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // The detail screen gets the tapped position, the whole list
                                    // in a bundle and the tapped object.
                                    Intent intent = new Intent(getActivity(), ActivityWallpaperDetail.class);
                                    intent.putExtra("POSITION_ID", position);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("key.ARRAY_LIST", (Serializable) items);
                                    intent.putExtra("key.BUNDLE", bundle);
                                    intent.putExtra("key.EXTRA_OBJC", obj);
                                    startActivity(intent);
                                    addialog.cancel();
                                    mInterstitialAd = null;
                                    initInterstitialAd();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    Intent intent = new Intent(getActivity(), ActivityWallpaperDetail.class);
                                    intent.putExtra("POSITION_ID", position);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("key.ARRAY_LIST", (Serializable) items);
                                    intent.putExtra("key.BUNDLE", bundle);
                                    intent.putExtra("key.EXTRA_OBJC", obj);
                                    startActivity(intent);
                                    addialog.cancel();
                                    mInterstitialAd = null;
                                    initInterstitialAd();
                                }

                                // The ad is spent once shown, so the field is cleared and a new
                                // load starts while it is still on screen.
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    mInterstitialAd = null;
                                    initInterstitialAd();
                                }
                            });

                        } else {
                            Intent intent = new Intent(getActivity(), ActivityWallpaperDetail.class);
                            intent.putExtra("POSITION_ID", position);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("key.ARRAY_LIST", (Serializable) items);
                            intent.putExtra("key.BUNDLE", bundle);
                            intent.putExtra("key.EXTRA_OBJC", obj);
                            startActivity(intent);
                            addialog.cancel();
                            // No interstitial was ready: the detail screen opens directly and
                            // another load is tried.
                            initInterstitialAd();
                        }
                    }
                }.start();
                addialog.show();
            } else {
                Intent intent = new Intent(getActivity(), ActivityWallpaperDetail.class);
                intent.putExtra("POSITION_ID", position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("key.ARRAY_LIST", (Serializable) items);
                intent.putExtra("key.BUNDLE", bundle);
                intent.putExtra("key.EXTRA_OBJC", obj);
                startActivity(intent);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });

        // With native ads in the wallpaper list enabled, the check that subtracts currentPage from
        // the item count is used instead of the plain one.
        adapterWallpaper.setOnLoadMoreListener(currentPage -> {
            if (adsPref.getNativeAdWallpaperList() != 0) {
                setLoadMoreNativeAd(currentPage);
            } else {
                setLoadMore(currentPage);
            }
        });
        // Loads the first page; page 1 takes the shimmer path in requestAction.
        requestAction(1);

        return root_view;
    }


    /**
     * Each call starts a new rewarded interstitial load. Only success writes the field, so after a
     * failed load it stays null and the next tap extends the list without an ad.
     */
    public void loadAd() {

        RewardedInterstitialAd.load(getActivity(), getResources().getString(R.string.reward_in), new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedInterstitialAd ad) {
                rewardedInterstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

            }
        });

    }

    /**
     * A failed load sets the field to null, so tapping a qualifying item later opens the detail
     * screen without an ad.
     */
    private void initInterstitialAd() {
        adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(
                getActivity(),
                getResources().getString(R.string.inter_id),
                adRequest,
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

    /**
     * Requests the next page while post_total exceeds the item count minus currentPage. For
     * example, post_total 30, 21 items and page 2 give 30 > 19, so page 3 is requested.
     * currentPage 0 never requests.
     */
    public void setLoadMoreNativeAd(final int currentPage) {
        Log.d("page", "currentPage: " + currentPage);
        if (post_total > (adapterWallpaper.getItemCount() - currentPage) && currentPage != 0) {
            requestAction(currentPage + 1);
        } else {
            // Clears the adapter's loading state when no further page is requested.
            adapterWallpaper.setLoaded();
        }
    }

    /**
     * Example: post_total 25 with 20 items on page 2 requests page 3; once 25 items are shown, 25
     * > 25 fails and loading stops.
     */
    public void setLoadMore(final int currentPage) {
        if (post_total > adapterWallpaper.getItemCount() && currentPage != 0) {
            requestAction(currentPage + 1);
        } else {
            adapterWallpaper.setLoaded();
        }
    }

    /**
     * Builds the fragment with order and filter stored as arguments, which onCreate reads back.
     */
    public static FragmentWallpaper newInstance(String order, String filter) {
        FragmentWallpaper fragment = new FragmentWallpaper();
        Bundle args = new Bundle();
        args.putString(ARG_ORDER, order);
        args.putString(ARG_FILTER, filter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }

    /**
     * Appends a successfully fetched page and stops the first-page shimmer.
     */
    private void displayApiResult(final List<Wallpaper> items) {
        insertData(items);
        swipeProgress(false);
        // An empty page shows the no-item view only when no earlier page filled the list.
        if (adapterWallpaper.getItemCount() == 0) showNoItemView(true);
    }

    private void requestListPostApi(final int page_no) {
        // A new API client is built from the saved base URL on each request. It asks for page
        // page_no, 10 posts per page, with filter and order passed unchanged.
        callbackCall = RestAdapter.createAPI(sharedPref.getBaseUrl()).getCategoryDetails(page_no, 10, "28", filter, order);
        callbackCall.enqueue(new Callback<CallbackWallpaper>() {
            @Override
            public void onResponse(Call<CallbackWallpaper> call, Response<CallbackWallpaper> response) {
                CallbackWallpaper resp = response.body();
                // Success needs a non-null body whose status is "ok". Any other response shows the
                // failed view for that page without falling back to the database.
                if (resp != null && resp.status.equals("ok")) {
                    post_total = resp.count_total;
                    displayApiResult(resp.posts);
                } else {
                    onFailRequest(page_no);
                }
            }

            @Override
            public void onFailure(Call<CallbackWallpaper> call, Throwable t) {
                // Runs on network errors and on cancellation too, which is why
                // loadDataFromDatabase checks isCanceled before showing the failed view.
                swipeProgress(false);
                loadDataFromDatabase(call, page_no);
            }

        });
    }

    /**
     * Offline fallback used when the network request fails. It fills the list from the table
     * cached for the current order, and shows the failed view only if that table is empty and the
     * call was not cancelled, so leaving the screen does not raise an error view. The table is the
     * whole list, which only the first page falls back to; a later page shows the failure.
     */
    private void loadDataFromDatabase(Call<CallbackWallpaper> call, final int page_no) {
        // A failed later page does not touch the cache; it records the page for retry unless the
        // call was cancelled.
        if (page_no > 1) {
            if (!call.isCanceled()) onFailRequest(page_no);
            return;
        }
        // Order strings are matched exactly, each selecting one cache table; an order matching no
        // case inserts nothing and shows no view.
        switch (order) {

            case "ORDER BY g.id DESC":

                final List<Wallpaper> wallpaperList1 = dbHelper.getAllWallpaper("tbl_recent");
                insertData(wallpaperList1);
                if (wallpaperList1.size() == 0 && (!call.isCanceled())) onFailRequest(page_no);
                break;

            case "ORDER BY RAND()":

                final List<Wallpaper> wallpaperList2 = dbHelper.getAllWallpaper("tbl_random");
                insertData(wallpaperList2);
                if (wallpaperList2.size() == 0 && (!call.isCanceled())) onFailRequest(page_no);
                break;

            case "ORDER BY g.view_count DESC":

                final List<Wallpaper> wallpaperList3 = dbHelper.getAllWallpaper("tbl_popular");
                insertData(wallpaperList3);
                if (wallpaperList3.size() == 0 && (!call.isCanceled())) onFailRequest(page_no);
                break;

            case "AND g.featured = 'yes' ORDER BY g.last_update DESC":

                final List<Wallpaper> wallpaperList4 = dbHelper.getAllWallpaper("tbl_featured");
                insertData(wallpaperList4);
                if (wallpaperList4.size() == 0 && (!call.isCanceled())) onFailRequest(page_no);
                break;

            // the trailing space tells this order apart from the recent one
            case "ORDER BY g.id DESC ":

                final List<Wallpaper> wallpaperList5 = dbHelper.getAllWallpaper("tbl_gif");
                insertData(wallpaperList5);
                if (wallpaperList5.size() == 0 && (!call.isCanceled())) onFailRequest(page_no);
                break;
        }
    }

    /**
     * All pages, from the network or the cache, go through the adapter's native-ad insertion.
     */
    private void insertData(final List<Wallpaper> items) {
        adapterWallpaper.insertDataWithNativeAd(items);
    }

    /**
     * Records the page for the retry button, clears the adapter's loading state and hides the
     * shimmer before the failed view replaces the grid.
     */
    private void onFailRequest(int page_no) {
        failed_page = page_no;
        adapterWallpaper.setLoaded();
        swipeProgress(false);
        showFailedView(true, getString(R.string.failed_text));
    }

    /**
     * Entry point for every page load: the first page, load-more and retry.
     */
    public void requestAction(final int page_no) {
        // Both views are reset first, leaving the grid visible while the request runs.
        showFailedView(false, "");
        showNoItemView(false);
        // Page 1 uses the shimmer placeholder; later pages use the adapter's loading state
        // instead.
        if (page_no == 1) {
            swipeProgress(true);
        } else {
            adapterWallpaper.setLoading();
        }
        // The request runs after a 100 ms delay on the main looper, so the progress and loading
        // state set above is applied first; onDestroy drops it if it has not been sent.
        handler.postDelayed(() -> requestListPostApi(page_no), 100);
    }

    /**
     * Clearing the handler drops a request not yet sent. Only a call already executed is
     * cancelled, and it then reaches onFailure with isCanceled true.
     */
    public void onDestroy() {
        super.onDestroy();
        swipeProgress(false);
        handler.removeCallbacksAndMessages(null);
        if (callbackCall != null && callbackCall.isExecuted()) callbackCall.cancel();
        lyt_shimmer.stopShimmer();
    }

    /**
     * The retry listener is rebound on each call and reads failed_page when clicked, so it always
     * retries the latest failed page.
     */
    private void showFailedView(boolean show, String message) {
        View lyt_failed = root_view.findViewById(R.id.lyt_failed);
        ((TextView) root_view.findViewById(R.id.failed_message)).setText(message);
        // Showing hides the grid, hiding makes it visible again.
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_failed.setVisibility(View.GONE);
        }
        root_view.findViewById(R.id.failed_retry).setOnClickListener(view -> requestAction(failed_page));
    }

    /**
     * Sets the fixed no-item message and swaps visibility between the grid and the no-item layout.
     */
    private void showNoItemView(boolean show) {
        View lyt_no_item = root_view.findViewById(R.id.lyt_no_item);
        ((TextView) root_view.findViewById(R.id.no_item_message)).setText(R.string.msg_no_item);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_no_item.setVisibility(View.GONE);
        }
    }

    /**
     * Only false has an effect: it hides and stops the shimmer. Passing true changes nothing.
     */
    private void swipeProgress(final boolean show) {
        if (!show) {
            lyt_shimmer.setVisibility(View.GONE);
            lyt_shimmer.stopShimmer();
        }
    }

    /**
     * A saved column count of 3 shows the three-column placeholder; any other value shows the
     * two-column one.
     */
    public void initShimmerLayout() {
        View lyt_shimmer_columns_2 = root_view.findViewById(R.id.view_shimmer_2_columns);
        View lyt_shimmer_columns_3 = root_view.findViewById(R.id.view_shimmer_3_columns);
        root_view.findViewById(R.id.view_shimmer_2_columns_square);
        root_view.findViewById(R.id.view_shimmer_3_columns_square);
        if (sharedPref.getWallpaperColumns() == 3) {
            lyt_shimmer_columns_3.setVisibility(View.VISIBLE);
        } else {
            lyt_shimmer_columns_2.setVisibility(View.VISIBLE);
        }
    }


    public void onResume() {
        super.onResume();
    }
}
