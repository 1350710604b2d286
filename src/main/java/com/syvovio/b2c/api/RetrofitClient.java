package com.syvovio.b2c.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit instance for the app's own API.
 */
public class RetrofitClient {

    /**
     * Builds a new Retrofit on every call. BajajApplication.BASE_URL is read here, so a value set
     * before the call is the one used; BajajApplication.getmAPIService keeps the first service it
     * gets from this.
     */
    public static Retrofit getClient() {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.MINUTES)
                .connectTimeout(5, TimeUnit.MINUTES)
                .retryOnConnectionFailure(true)
                .followSslRedirects(true)
                .build();
        Gson gson = new GsonBuilder().setLenient().create();
        // Retrofit tries converters in the order added. The scalars converter comes first so that
        // String bodies go out as written and Call<String> answers come back as raw text; every
        // model type falls through to Gson.
        return new Retrofit.Builder().baseUrl(BajajApplication.BASE_URL)
                .client(httpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }
}
