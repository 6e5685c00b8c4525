/*
 * Retrofit service that posts a body to a URL and headers chosen by the caller and returns the raw
 * response as a String. updateUserInfo2 accepts a body of any object type.
 */
package com.ZALBERIO.punchcard_release.data;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface sampleinterface {
    @POST
    Call<String> updateUserInfo(@Body String body, @HeaderMap Map<String, String> headers, @Url String url);

    @POST
    Call<String> updateUserInfo2(@Body Object body, @HeaderMap Map<String, String> headers, @Url String url);
}
