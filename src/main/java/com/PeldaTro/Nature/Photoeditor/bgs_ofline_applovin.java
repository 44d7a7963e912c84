/*
 * Adapter for a staggered grid of built-in pictures. Each row is an ImageView built in code that
 * shows the drawable resource of a newMovie item. A tap reports that resource id and the row's
 * current position to the listener, if one has been set.
 */
package com.PeldaTro.Nature.Photoeditor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

/** The offline grid of built-in pictures (newMovie items); a tap hands on the picture's drawable. */
public class bgs_ofline_applovin extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Every element must be a newMovie; any other type causes a ClassCastException in
     * onBindViewHolder.
     */
    private final List<Object> items;
    /**
     * May stay null, in which case taps do nothing.
     */
    private OnRecyclerViewItemClickListener onItemClickListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int resId, int position);
    }

    public bgs_ofline_applovin(Context context, List<Object> items, List<NativeAd> nativeAds) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (160 * context.getResources().getDisplayMetrics().density));
        // These margins are raw pixels, not dp, so they look smaller on dense screens.
        params.setMargins(4, 4, 4, 4);
        image.setLayoutParams(params);
        // ViewHolder is abstract, so an empty anonymous subclass is used to wrap the image.
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        newMovie movie = (newMovie) items.get(position);
        ((ImageView) holder.itemView).setImageResource(movie.resId);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at tap time, so it reflects any moves since binding; it is
                // -1 (NO_POSITION) if the row has been removed.
                onItemClickListener.onItemClick(v, movie.resId, holder.getAdapterPosition());
            }
        });
    }
}
