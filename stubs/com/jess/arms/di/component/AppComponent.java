/*
 * Stand-in for MVPArms (me.jessyan:arms, not served): the app-wide objects, built once from the
 * GlobalConfigModule (written by hand; no Dagger compiler).
 */
package com.jess.arms.di.component;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.http.RequestInterceptor;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.RepositoryManager;
import com.jess.arms.integration.cache.Cache;

import io.rx_cache2.internal.RxCache;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app-wide Gson, OkHttp client, Retrofit and error handler once, and lets each optional
 * hook from the GlobalConfigModule adjust its builder before that builder is built.
 */
public class AppComponent {
    private final Application mApplication;
    private final AppManager mAppManager;
    private final IRepositoryManager mRepositoryManager;
    private final RxErrorHandler mRxErrorHandler;
    private final ImageLoader mImageLoader = new ImageLoader();
    private final Gson mGson;
    private final Cache<String, Object> mExtras = new Cache<>();

    public AppComponent(Application application, GlobalConfigModule config) {
        mApplication = application;
        mAppManager = new AppManager(application);
        GsonBuilder gsonBuilder = new GsonBuilder();
        if (config.gsonConfiguration != null) config.gsonConfiguration.configGson(application, gsonBuilder);
        mGson = gsonBuilder.create();

        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .addNetworkInterceptor(new RequestInterceptor(config.handler));
        if (config.okhttpConfiguration != null) config.okhttpConfiguration.configOkhttp(application, okBuilder);

        // The converter uses the same Gson that gson() returns, so the Gson hook's settings also
        // apply when responses are parsed.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(config.baseUrl)
                .client(okBuilder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(mGson));
        if (config.retrofitConfiguration != null) config.retrofitConfiguration.configRetrofit(application, retrofitBuilder);
        mRepositoryManager = new RepositoryManager(retrofitBuilder.build());

        if (config.rxCacheConfiguration != null) config.rxCacheConfiguration.configRxCache(application, new RxCache.Builder());
        mRxErrorHandler = new RxErrorHandler(application, config.errorListener);
    }

    public Application application() {
        return mApplication;
    }

    public AppManager appManager() {
        return mAppManager;
    }

    public IRepositoryManager repositoryManager() {
        return mRepositoryManager;
    }

    public RxErrorHandler rxErrorHandler() {
        return mRxErrorHandler;
    }

    public ImageLoader imageLoader() {
        return mImageLoader;
    }

    public Gson gson() {
        return mGson;
    }

    public Cache<String, Object> extras() {
        return mExtras;
    }
}
