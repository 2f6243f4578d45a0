/*
 * Retrofit endpoint that POSTs to a full URL and streams the response body.
 */
package com.nortara.sya.base.download;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {
    @POST
    @Streaming
    Call<ResponseBody> downloadWithDynamicUrl(@Url String fileUrl);
}
