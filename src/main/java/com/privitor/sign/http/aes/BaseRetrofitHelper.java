package com.privitor.sign.http.aes;

import com.privitor.sign.app.Constant;
import com.privitor.sign.http.ApiService;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the OkHttp client (AES or plain request interceptor, then the logger) and the Retrofit
 * ApiService for one base URL. The System property sign.server.url, when set, replaces the
 * scheme, host and port of the base URL (the path stays), so runs and tests reach the server
 * replacement on this machine.
 */
public class BaseRetrofitHelper {

    private static final String SERVER_URL_PROPERTY = "sign.server.url";

    public ApiService apiService;

    public BaseRetrofitHelper(boolean isAes, String baseUrl) {
        HttpLoggingInterceptor logInterceptor = InterceptorUtil.LogInterceptor();
        logInterceptor.setLevel(Constant.DEBUGABLE ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(InterceptorUtil.isAesInterceptor(isAes))
                .addInterceptor(logInterceptor)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        apiService = new Retrofit.Builder()
                .baseUrl(resolveBaseUrl(baseUrl))
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    static String resolveBaseUrl(String baseUrl) {
        String server = System.getProperty(SERVER_URL_PROPERTY);
        if (server == null || server.trim().isEmpty()) {
            return baseUrl;
        }
        HttpUrl target = HttpUrl.get(server.trim());
        return HttpUrl.get(baseUrl).newBuilder()
                .scheme(target.scheme()).host(target.host()).port(target.port())
                .build().toString();
    }
}
