/*
 * Holds the app's one DYHApi. Models call getInstance and compose the returned Observables with
 * RetrofitScheduler.
 */
package com.jalrevio.dyhmaintenance.net;

import android.content.Context;

import com.jalrevio.dyhmaintenance.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the backend API once, at the base_url setting, with Gson bodies and RxJava2 Observables.
 */
public class RetrofitClient {

    private static DYHApi api;

    private RetrofitClient() {
    }

    /**
     * Synchronized so that two first calls cannot both build a client. The context is read only on
     * that first call, for the base_url string; the contexts of later calls are ignored.
     */
    public static synchronized DYHApi getInstance(Context context) {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(DYHApi.class);
        }
        return api;
    }
}
