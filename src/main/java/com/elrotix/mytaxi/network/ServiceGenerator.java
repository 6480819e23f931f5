package com.elrotix.mytaxi.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds RestService on the app's REST server. The base URL is the system property
 * mytaxi.server, read at each call, by default a server on this machine.
 */
public class ServiceGenerator {

    public static <S> S createService(Class<S> serviceClass) {
        return create(System.getProperty("mytaxi.server", "http://localhost:8080/"), serviceClass);
    }

    /**
     * Callbacks are posted to the main thread, as Retrofit does on the phone.
     */
    static <S> S create(String baseUrl, Class<S> serviceClass) {
        final Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        main.post(command);
                    }
                })
                .build()
                .create(serviceClass);
    }
}
