package com.privitor.sign.http;

import com.privitor.sign.http.aes.BaseRetrofitHelper;

/**
 * Holds one shared client bound to a fixed base URL, through the plain interceptor (app update,
 * ad control, click reports).
 */
public final class RetrofitHelper_Buss extends BaseRetrofitHelper {

    private RetrofitHelper_Buss() {
        super(false, "https://buss.sign.example");
    }

    private static RetrofitHelper_Buss RETROFIT_CLIENT;

    public static ApiService getInstance() {
        if (RETROFIT_CLIENT == null) {
            synchronized (RetrofitHelper_Buss.class) {
                if (RETROFIT_CLIENT == null) {
                    RETROFIT_CLIENT = new RetrofitHelper_Buss();
                }
            }
        }
        return RETROFIT_CLIENT.apiService;
    }

}
