/*
 * Declares the server's HTTP endpoints as a Retrofit interface. Each method maps to a GET or POST
 * path relative to the Retrofit base URL and returns a Call that the caller runs with execute or
 * enqueue. Path arguments fill the {name} segments, and responses are parsed into the model types
 * by the instance's converter, which is Gson in both Retrofit builders in ApiClient.
 */
package com.ixdera.api;

import com.ixdera.model.ApiResponse;
import com.ixdera.model.BackgroundItem;
import com.ixdera.model.Category;
import com.ixdera.model.Slide;
import com.ixdera.model.Tag;
import com.ixdera.model.User;

import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface ApiService {

    @GET("category/all/YOUR_API_KEY/YOUR_APP_ID/")
    Call<List<Category>> getAllCategories();

    @GET("category/by/{id}/YOUR_API_KEY/YOUR_APP_ID/")
    Call<List<Category>> getCategoriesByParent(@Path("id") Integer categoryId);

    @GET("category/popular/YOUR_API_KEY/YOUR_APP_ID/")
    Call<List<Category>> getPopularCategories();

    @GET("tags/all/YOUR_API_KEY/YOUR_APP_ID/")
    Call<List<Tag>> getAllTags();

    @GET("category/list/{id}/YOUR_API_KEY/YOUR_APP_ID/")
    Call<List<Category>> getSubCategories(@Path("id") Integer categoryId);

    @GET("slide/all/YOUR_API_KEY/YOUR_APP_ID/")
    Call<List<Slide>> getSlides();

    @GET("ringtone/all/{order}/{page}/YOUR_API_KEY/YOUR_APP_ID/")
    Call<List<BackgroundItem>> getAllRingtones(@Path("order") String order, @Path("page") Integer page);

    @GET("ringtone/category/{page}/{category}/YOUR_API_KEY/YOUR_APP_ID/")
    Call<List<BackgroundItem>> getRingtonesByCategory(@Path("page") Integer page, @Path("category") Integer categoryId);

    @GET("ringtone/get/{id}/YOUR_API_KEY/YOUR_APP_ID/")
    Call<BackgroundItem> getRingtone(@Path("id") Integer ringtoneId);

    @GET("ringtone/user/{page}/{user}/YOUR_API_KEY/YOUR_APP_ID/")
    Call<List<BackgroundItem>> getRingtonesByUser(@Path("page") Integer page, @Path("user") Integer userId);

    @GET("ringtone/related/{id}/YOUR_API_KEY/YOUR_APP_ID/")
    Call<List<BackgroundItem>> getRelatedRingtones(@Path("id") Integer ringtoneId);

    @GET("ringtone/me/{page}/{user}/YOUR_API_KEY/YOUR_APP_ID/")
    Call<List<BackgroundItem>> getUserRingtones(@Path("page") Integer page, @Path("user") Integer userId);

    /**
     * The search text becomes a single path segment, so Retrofit percent-encodes characters such
     * as spaces instead of building a query string.
     */
    @GET("ringtone/query/{page}/{query}/YOUR_API_KEY/YOUR_APP_ID/")
    Call<List<BackgroundItem>> searchRingtones(@Path("page") Integer page, @Path("query") String query);

    @GET("rate/get/{user}/{ringtone}/YOUR_API_KEY/YOUR_APP_ID/")
    Call<ApiResponse> getRating(@Path("user") String userId, @Path("ringtone") Integer ringtoneId);

    /**
     * The float is converted to text for the path, so 4.5f becomes the segment 4.5.
     */
    @GET("rate/add/{user}/{ringtone}/{value}/YOUR_API_KEY/YOUR_APP_ID/")
    Call<ApiResponse> addRating(@Path("user") String userId, @Path("ringtone") Integer ringtoneId, @Path("value") float value);

    /**
     * Sends id as an application/x-www-form-urlencoded body, where Retrofit leaves out a field
     * whose value is null; the reply body is parsed as a bare integer.
     */
    @FormUrlEncoded
    @POST("ringtone/add/download/YOUR_API_KEY/YOUR_APP_ID/")
    Call<Integer> addDownload(@Field("id") Integer ringtoneId);


    @GET("user/get/{user}/{me}/YOUR_API_KEY/YOUR_APP_ID/")
    Call<ApiResponse> getUser(@Path("user") Integer userId, @Path("me") Integer meId);

    /**
     * Each argument becomes one form field, and null arguments are dropped from the body rather
     * than sent empty.
     */
    @FormUrlEncoded
    @POST("user/edit/YOUR_API_KEY/YOUR_APP_ID/")
    Call<ApiResponse> editUser(@Field("user") Integer userId, @Field("key") String userKey, @Field("name") String userName, @Field("email") String userEmail, @Field("facebook") String userFb, @Field("twitter") String userTwitter, @Field("instagram") String userInstagram);

    /**
     * The file Part carries its own name and headers. The other parts are named here and, through
     * the Gson converter, written as JSON values, so a title string is sent in quotes.
     */
    @Multipart
    @POST("ringtone/upload/YOUR_API_KEY/YOUR_APP_ID/")
    Call<ApiResponse> uploadRingtone(@Part MultipartBody.Part file, @Part("duration") long duration, @Part("id") String userId, @Part("key") String userKey, @Part("title") String title, @Part("description") String description, @Part("categories") String categoryIds);

    @FormUrlEncoded
    @POST("support/add/YOUR_API_KEY/YOUR_APP_ID/")
    Call<ApiResponse> addSupportRequest(@Field("email") String supportEmail, @Field("name") String supportName, @Field("message") String supportMessage);

    @FormUrlEncoded
    @POST("report/add/YOUR_API_KEY/YOUR_APP_ID/")
    Call<ApiResponse> addReport(@Field("ringtone") Integer ringtoneId, @Field("message") String message);

    @GET("user/followings/{user}/YOUR_API_KEY/YOUR_APP_ID/")
    Call<List<User>> getFollowings(@Path("user") Integer userId);

    @GET("user/followers/{user}/YOUR_API_KEY/YOUR_APP_ID/")
    Call<List<User>> getFollowers(@Path("user") Integer userId);

    /**
     * The user key travels as a path segment of a GET request, so it is part of the request URL.
     */
    @GET("user/follow/{user}/{follower}/{key}/YOUR_API_KEY/YOUR_APP_ID/")
    Call<ApiResponse> followUser(@Path("user") Integer userId, @Path("follower") Integer followerId, @Path("key") String userKey);

    /**
     * Called by ApiClient.sendInstallRecord with the app's package name as the id segment.
     */
    @GET("install/add/{id}/YOUR_API_KEY/YOUR_APP_ID/")
    Call<ApiResponse> addInstall(@Path("id") String appPackage);
}
