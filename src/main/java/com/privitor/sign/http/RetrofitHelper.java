package com.privitor.sign.http;

import com.privitor.sign.http.aes.BaseRetrofitHelper;

/**
 * Holds one shared client bound to a fixed base URL, through the AES interceptor (session fields
 * and query in one encrypted APIDATA field).
 */
public final class RetrofitHelper extends BaseRetrofitHelper {

    private RetrofitHelper() {
        super(true, "https://api.sign.example");
    }

    private static RetrofitHelper RETROFIT_CLIENT;

    public static ApiService getInstance() {
        if (RETROFIT_CLIENT == null) {
            synchronized (RetrofitHelper.class) {
                if (RETROFIT_CLIENT == null) {
                    RETROFIT_CLIENT = new RetrofitHelper();
                }
            }
        }
        return RETROFIT_CLIENT.apiService;
    }

}
