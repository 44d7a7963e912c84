package com.PeldaTro.Nature.Photoeditor.rests;

import com.PeldaTro.Nature.Photoeditor.callbacks.CallbackWallpaper;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * RestAdapter.createAPI builds the implementation; each call returns a Retrofit Call, which sends
 * nothing until executed or enqueued.
 */
public interface ApiInterface {
    /** One page of a category; filter and order are SQL text the server puts in its query. */
    @GET("api/category")
    Call<CallbackWallpaper> getCategoryDetails(@Query("page") int page, @Query("count") int count,
                                               @Query("id") String category, @Query("filter") String filter,
                                               @Query("order") String order);
}
