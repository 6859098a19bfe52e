package com.ixdera.api;

import com.ixdera.model.ApiResponse;
import com.ixdera.model.BackgroundItem;
import com.ixdera.model.Category;
import com.ixdera.model.Slide;
import com.ixdera.model.Tag;
import com.ixdera.model.User;

import g.v;

import i.q.d_2;
import i.q.e_2;
import i.q.j_2;
import i.q.m;
import i.q.o;
import i.q.q;

import java.util.List;

public interface ApiService {

    @e_2("category/all/YOUR_API_KEY/YOUR_APP_ID/")
    i.b_2<List<Category>> getAllCategories();

    @e_2("category/by/{id}/YOUR_API_KEY/YOUR_APP_ID/")
    i.b_2<List<Category>> getCategoriesByParent(@q("id") Integer categoryId);

    @e_2("category/popular/YOUR_API_KEY/YOUR_APP_ID/")
    i.b_2<List<Category>> getPopularCategories();

    @e_2("tags/all/YOUR_API_KEY/YOUR_APP_ID/")
    i.b_2<List<Tag>> getAllTags();

    @e_2("category/list/{id}/YOUR_API_KEY/YOUR_APP_ID/")
    i.b_2<List<Category>> getSubCategories(@q("id") Integer categoryId);

    @e_2("slide/all/YOUR_API_KEY/YOUR_APP_ID/")
    i.b_2<List<Slide>> getSlides();

    @e_2("ringtone/all/{order}/{page}/YOUR_API_KEY/YOUR_APP_ID/")
    i.b_2<List<BackgroundItem>> getAllRingtones(@q("order") String order, @q("page") Integer page);

    @e_2("ringtone/category/{page}/{category}/YOUR_API_KEY/YOUR_APP_ID/")
    i.b_2<List<BackgroundItem>> getRingtonesByCategory(@q("page") Integer page, @q("category") Integer categoryId);

    @e_2("ringtone/get/{id}/YOUR_API_KEY/YOUR_APP_ID/")
    i.b_2<BackgroundItem> getRingtone(@q("id") Integer ringtoneId);

    @e_2("ringtone/user/{page}/{user}/YOUR_API_KEY/YOUR_APP_ID/")
    i.b_2<List<BackgroundItem>> getRingtonesByUser(@q("page") Integer page, @q("user") Integer userId);

    @e_2("ringtone/related/{id}/YOUR_API_KEY/YOUR_APP_ID/")
    i.b_2<List<BackgroundItem>> getRelatedRingtones(@q("id") Integer ringtoneId);

    @e_2("ringtone/me/{page}/{user}/YOUR_API_KEY/YOUR_APP_ID/")
    i.b_2<List<BackgroundItem>> getUserRingtones(@q("page") Integer page, @q("user") Integer userId);

    @e_2("ringtone/query/{page}/{query}/YOUR_API_KEY/YOUR_APP_ID/")
    i.b_2<List<BackgroundItem>> searchRingtones(@q("page") Integer page, @q("query") String query);

    @e_2("rate/get/{user}/{ringtone}/YOUR_API_KEY/YOUR_APP_ID/")
    i.b_2<ApiResponse> getRating(@q("user") String userId, @q("ringtone") Integer ringtoneId);

    @e_2("rate/add/{user}/{ringtone}/{value}/YOUR_API_KEY/YOUR_APP_ID/")
    i.b_2<ApiResponse> addRating(@q("user") String userId, @q("ringtone") Integer ringtoneId, @q("value") float value);

    @d_2
    @m("ringtone/add/download/YOUR_API_KEY/YOUR_APP_ID/")
    i.b_2<Integer> addDownload(@i.q.b_2("id") Integer ringtoneId);


    @e_2("user/get/{user}/{me}/YOUR_API_KEY/YOUR_APP_ID/")
    i.b_2<ApiResponse> getUser(@q("user") Integer userId, @q("me") Integer meId);

    @d_2
    @m("user/edit/YOUR_API_KEY/YOUR_APP_ID/")
    i.b_2<ApiResponse> editUser(@i.q.b_2("user") Integer userId, @i.q.b_2("key") String userKey, @i.q.b_2("name") String userName, @i.q.b_2("email") String userEmail, @i.q.b_2("facebook") String userFb, @i.q.b_2("twitter") String userTwitter, @i.q.b_2("instagram") String userInstagram);

    @j_2
    @m("ringtone/upload/YOUR_API_KEY/YOUR_APP_ID/")
    i.b_2<ApiResponse> uploadRingtone(@o v.b_2 file, @o("duration") long duration, @o("id") String userId, @o("key") String userKey, @o("title") String title, @o("description") String description, @o("categories") String categoryIds);

    @d_2
    @m("support/add/YOUR_API_KEY/YOUR_APP_ID/")
    i.b_2<ApiResponse> addSupportRequest(@i.q.b_2("email") String supportEmail, @i.q.b_2("name") String supportName, @i.q.b_2("message") String supportMessage);

    @d_2
    @m("report/add/YOUR_API_KEY/YOUR_APP_ID/")
    i.b_2<ApiResponse> addReport(@i.q.b_2("ringtone") Integer ringtoneId, @i.q.b_2("message") String message);

    @e_2("user/followings/{user}/YOUR_API_KEY/YOUR_APP_ID/")
    i.b_2<List<User>> getFollowings(@q("user") Integer userId);

    @e_2("user/followers/{user}/YOUR_API_KEY/YOUR_APP_ID/")
    i.b_2<List<User>> getFollowers(@q("user") Integer userId);

    @e_2("user/follow/{user}/{follower}/{key}/YOUR_API_KEY/YOUR_APP_ID/")
    i.b_2<ApiResponse> followUser(@q("user") Integer userId, @q("follower") Integer followerId, @q("key") String userKey);

    @e_2("install/add/{id}/YOUR_API_KEY/YOUR_APP_ID/")
    i.b_2<ApiResponse> addInstall(@q("id") String appPackage);
}
