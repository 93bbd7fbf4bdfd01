package com.zenvorix.weixin.net.client;

import com.zenvorix.weixin.net.AppUrl;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds the Retrofit IApiServices, built on the server named by AppUrl.APP_URL.
 */
public class ApiHttpClient {

    private static final String CALL_PATH = "minfo/call.action";
    private static final ApiHttpClient instance = new ApiHttpClient();

    private IApiServices apiService;

    public static ApiHttpClient getInstance() {
        return instance;
    }

    /**
     * (Re)builds the service; the base URL is APP_URL without its trailing "minfo/call.action",
     * read anew on every call so a changed APP_URL takes effect.
     */
    public void init() {
        String baseUrl = AppUrl.APP_URL.substring(0, AppUrl.APP_URL.length() - CALL_PATH.length());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient())
                // Scalars first: Gson would otherwise claim the String answers too.
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        apiService = retrofit.create(IApiServices.class);
    }

    public IApiServices getApiService() {
        if (apiService == null) {
            init();
        }
        return apiService;
    }
}
