/*
 * Pages a staggered grid in two layers: items holds every wallpaper fetched so far, while shown
 * caps how many of them are bound. A scroll listener, and a one-shot layout listener after each
 * data change, both run checkEnd. When the last row is visible, checkEnd posts lastItemReached,
 * which either reveals the page's load-more button or calls the OnLoadMoreListener with the page
 * count. The fragment answers with insertDataWithNativeAd or setLoaded; both clear loading so the
 * next end can fire. showPicture is also used by the detail pager.
 */
package com.PeldaTro.Nature.Photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.PeldaTro.Nature.Photoeditor.databases.prefs.SharedPref;
import com.PeldaTro.Nature.Photoeditor.model.Wallpaper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The grid of a wallpaper page. It shows the loaded pictures ten at a time: at the grid's end it
 * shows the page's load-more button while loaded pictures are still hidden, or asks its listener
 * for the next page once all are shown.
 */
public class AdapterWallpaper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * VIEW_PROG is the full-span progress row, and VIEW_ITEM is a picture cell.
     */
    private static final int VIEW_PROG = 0;
    private static final int VIEW_ITEM = 1;
    /**
     * Each loaddata call reveals this many more loaded pictures; because shown starts here, a
     * fresh grid binds at most 10.
     */
    private static final int SHOWN_STEP = 10;
    /**
     * Static, so every adapter instance and the detail pager share it, and at most two downloads
     * run at once.
     */
    private static final ExecutorService decoder = Executors.newFixedThreadPool(2);

    private final Context context;
    private final RecyclerView recyclerView;
    /**
     * This is the caller's list itself, not a copy: insertDataWithNativeAd appends to it, so the
     * fragment and the adapter see the same wallpapers.
     */
    private final List<Wallpaper> items;
    private final SharedPref sharedPref;
    private int shown = SHOWN_STEP;
    /**
     * Counts the non-empty pages appended, and onLoadMore receives this value. After the first
     * page it is 1, so the next end-of-grid request passes 1.
     */
    private int pages = 0;
    /** a page is asked for */
    private boolean loading = false;
    /** the progress row is at the end */
    private boolean progress = false;
    private OnItemClickListener onItemClickListener;
    private OnLoadMoreListener onLoadMoreListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Wallpaper obj, int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int current_page);
    }

    public AdapterWallpaper(Context context, RecyclerView view, List<Wallpaper> items) {
        this.context = context;
        this.recyclerView = view;
        this.items = items;
        this.sharedPref = new SharedPref(context);
        // Any scroll, in either direction, rechecks the end.
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                checkEnd();
            }
        });
    }

    /** More pictures can leave the grid's end in view without any scrolling. */
    private void checkEndAfterLayout() {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed before acting so the check runs once per call instead of after every
                // later layout.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                checkEnd();
            }
        });
    }

    private void checkEnd() {
        int last = -1;
        // A staggered grid reports one last visible position per span; the largest is the lowest
        // visible item. The cast requires this RecyclerView to use a StaggeredGridLayoutManager.
        // With an empty grid both last and getItemCount() - 1 are -1, so an empty grid also counts
        // as at its end.
        for (int position : ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPositions(null)) {
            last = Math.max(last, position);
        }
        // acted on after the layout pass, which must not change the adapter
        if (!loading && last == getItemCount() - 1) {
            recyclerView.post(this::lastItemReached);
        }
    }

    /** The page's load-more button, beside its grid. */
    private Button loadmore() {
        // Looked up from the grid's parent view on each call, so the grid must sit in a layout
        // that also holds R.id.loadmore.
        return ((View) recyclerView.getParent()).findViewById(R.id.loadmore);
    }

    private void lastItemReached() {
        // Checked again because the post can run after another request has already started.
        if (loading) {
            return;
        }
        // Example: with 25 loaded and shown at 10, the button appears. After two loaddata calls
        // shown is 30, which is at least 25, so the next end asks the listener for a page instead.
        if (shown < items.size()) {
            loadmore().setVisibility(View.VISIBLE);
        } else if (onLoadMoreListener != null) {
            // Set before the call so scroll events during the request cannot ask again; only
            // setLoaded clears it.
            loading = true;
            onLoadMoreListener.onLoadMore(pages);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /** Appends one page of pictures. */
    public void insertDataWithNativeAd(List<Wallpaper> page) {
        // Clears loading and removes the progress row before appending, so the row's removal is
        // reported at the old last position.
        setLoaded();
        // An empty page leaves pages unchanged, so a later request repeats the same page number.
        if (!page.isEmpty()) {
            items.addAll(page);
            pages++;
            checkEndAfterLayout();
        }
        // Called even for an empty page, so the grid is refreshed after the progress row is
        // removed.
        notifyDataSetChanged();
    }

    /** Shows the progress row at the end while a page loads. */
    public void setLoading() {
        loading = true;
        // Guarded so repeated calls add only one row. The position is read after progress is set:
        // with 10 shown the count becomes 11 and the row is inserted at 10.
        if (!progress) {
            progress = true;
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void setLoaded() {
        loading = false;
        if (progress) {
            progress = false;
            // progress is cleared first, so getItemCount() here is the old row's index. Example:
            // with 10 shown the count drops from 11 to 10 and row 10 is removed.
            notifyItemRemoved(getItemCount());
        }
    }

    /** Reveals more of the loaded pictures. */
    public void loaddata() {
        // Sends no change notification; the caller has to call notifyDataSetChanged, as the
        // fragment does after each loaddata.
        shown += SHOWN_STEP;
        checkEndAfterLayout();
    }

    @Override
    public int getItemCount() {
        // Bound pictures are capped by shown, plus one progress row. Example: 25 items, shown 10
        // and a page loading gives 11.
        return Math.min(shown, items.size()) + (progress ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the visible pictures can only be the progress row.
        return position < Math.min(shown, items.size()) ? VIEW_ITEM : VIEW_PROG;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view;
        if (viewType == VIEW_ITEM) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(0xFFDDDDDD);
            // 160 dp converted to pixels gives every cell the same height; the margins are raw
            // pixels, not dp.
            params.height = (int) (160 * context.getResources().getDisplayMetrics().density);
            params.setMargins(4, 4, 4, 4);
            view = image;
        } else {
            FrameLayout row = new FrameLayout(context);
            row.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
            // Full span stretches the progress row across every column instead of one cell.
            params.setFullSpan(true);
            view = row;
        }
        view.setLayoutParams(params);
        // ViewHolder is abstract, so an empty anonymous subclass is enough when no extra fields
        // are kept.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_ITEM) {
            // The position equals the list index because no other rows come before the pictures.
            Wallpaper wallpaper = items.get(position);
            showPicture((ImageView) holder.itemView, wallpaper, sharedPref.getBaseUrl());
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at tap time, so the reported position is current
                    // even if rows shifted after binding.
                    onItemClickListener.onItemClick(v, wallpaper, holder.getAdapterPosition());
                }
            });
        }
    }

    /**
     * Decodes the picture off the main thread, from the address its page builds: the full address
     * for type "url", else the server's /upload/ file.
     */
    public static void showPicture(ImageView image, Wallpaper wallpaper, String baseUrl) {
        // Cleared and tagged first, so a recycled view shows no stale picture and an older
        // request's result for this view can be told apart.
        image.setImageDrawable(null);
        image.setTag(wallpaper);
        String address = wallpaper.type.equals("url") ? wallpaper.image_url
                : baseUrl + "/upload/" + wallpaper.image_upload;
        decoder.execute(() -> {
            Bitmap bitmap = null;
            // Only spaces are encoded as %20; other characters go into the URL unchanged.
            try (InputStream in = new URL(address.replace(" ", "%20")).openConnection().getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                System.out.println(e);
            }
            // Copied to an effectively final local for the lambda. A failed download posts null,
            // which leaves the view blank.
            Bitmap decoded = bitmap;
            new Handler(Looper.getMainLooper()).post(() -> {
                // The tag is compared by identity: if the view was rebound to another wallpaper
                // meanwhile, this late result is dropped.
                if (image.getTag() == wallpaper) {
                    image.setImageBitmap(decoded);
                }
            });
        });
    }
}
