/*
 * Stand-in for MVPArms (me.jessyan:arms, not served): the options a ConfigModule applies.
 */
package com.jess.arms.di.module;

import com.jess.arms.http.GlobalHttpHandler;
import com.jess.arms.http.RequestInterceptor;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

public class GlobalConfigModule {
    public final String baseUrl;
    public final GlobalHttpHandler handler;
    public final ResponseErrorListener errorListener;
    public final AppModule.GsonConfiguration gsonConfiguration;
    public final ClientModule.RetrofitConfiguration retrofitConfiguration;
    public final ClientModule.OkhttpConfiguration okhttpConfiguration;
    public final ClientModule.RxCacheConfiguration rxCacheConfiguration;

    private GlobalConfigModule(Builder builder) {
        baseUrl = builder.baseUrl;
        handler = builder.handler;
        errorListener = builder.errorListener;
        gsonConfiguration = builder.gsonConfiguration;
        retrofitConfiguration = builder.retrofitConfiguration;
        okhttpConfiguration = builder.okhttpConfiguration;
        rxCacheConfiguration = builder.rxCacheConfiguration;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String baseUrl;
        private GlobalHttpHandler handler;
        private ResponseErrorListener errorListener;
        private AppModule.GsonConfiguration gsonConfiguration;
        private ClientModule.RetrofitConfiguration retrofitConfiguration;
        private ClientModule.OkhttpConfiguration okhttpConfiguration;
        private ClientModule.RxCacheConfiguration rxCacheConfiguration;

        /**
         * In MVPArms this method throws when the URL is empty; this stub keeps any value,
         * including null or an empty string.
         */
        public Builder baseurl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * The level is ignored in this stub, while MVPArms keeps it and uses it to set how much
         * HTTP traffic RequestInterceptor logs.
         */
        public Builder printHttpLogLevel(RequestInterceptor.Level level) {
            return this;
        }

        public Builder globalHttpHandler(GlobalHttpHandler handler) {
            this.handler = handler;
            return this;
        }

        public Builder responseErrorListener(ResponseErrorListener listener) {
            this.errorListener = listener;
            return this;
        }

        public Builder gsonConfiguration(AppModule.GsonConfiguration configuration) {
            this.gsonConfiguration = configuration;
            return this;
        }

        public Builder retrofitConfiguration(ClientModule.RetrofitConfiguration configuration) {
            this.retrofitConfiguration = configuration;
            return this;
        }

        public Builder okhttpConfiguration(ClientModule.OkhttpConfiguration configuration) {
            this.okhttpConfiguration = configuration;
            return this;
        }

        public Builder rxCacheConfiguration(ClientModule.RxCacheConfiguration configuration) {
            this.rxCacheConfiguration = configuration;
            return this;
        }

        public GlobalConfigModule build() {
            return new GlobalConfigModule(this);
        }
    }
}
