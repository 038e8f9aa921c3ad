/*
 * Retrofit description of the single Instagram call, a GET on tags/search that carries the
 * searched tag and access token as query parameters.
 */
package com.welvodex.livepics.networking;

import com.welvodex.livepics.networking.models.responses.GetInstagramTagsResponse;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface InstagramWebApi {
    @GET("tags/search")
    Call<GetInstagramTagsResponse> getInstagramTags(@Query("q") String aSearchedTag, @Query("access_token") String aInstagramToken);

}
