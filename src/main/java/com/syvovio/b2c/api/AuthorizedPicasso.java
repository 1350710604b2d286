package com.syvovio.b2c.api;

import android.content.Context;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Builds the clients that load the app's own images. The image server answers a request without a
 * token with a 401 challenge; OkHttp then calls the authenticator, which repeats the request once
 * with the bearer header, and gives up when the rejected request already carried it (an expired
 * token would otherwise be resent until OkHttp stops following).
 */
public class AuthorizedPicasso {

    public static OkHttpClient client(final String authorization) {
        return new OkHttpClient.Builder().authenticator(new Authenticator() {
            @Override
            public Request authenticate(Route route, Response response) {
                if (response.request().header("Authorization") != null) {
                    return null;
                }
                return response.request().newBuilder().header("Authorization", authorization).build();
            }
        }).build();
    }

    /** A Picasso builder whose downloader uses client(authorization); callers may add more. */
    public static Picasso.Builder builder(Context context, String authorization) {
        return new Picasso.Builder(context).downloader(new OkHttp3Downloader(client(authorization)));
    }
}
