package com.privitor.sign.http;

import com.privitor.sign.http.aes.BaseRetrofitHelper;

/**
 * Holds one shared client bound to a fixed base URL, through the plain interceptor, for multipart
 * uploads that the AES interceptor would rewrite.
 */
public final class RetrofitHelper_Img extends BaseRetrofitHelper {

    private RetrofitHelper_Img() {
        super(false, "https://img.sign.example");
    }

    private static RetrofitHelper_Img RETROFIT_CLIENT;

    public static ApiService getInstance() {
        if (RETROFIT_CLIENT == null) {
            synchronized (RetrofitHelper_Img.class) {
                if (RETROFIT_CLIENT == null) {
                    RETROFIT_CLIENT = new RetrofitHelper_Img();
                }
            }
        }
        return RETROFIT_CLIENT.apiService;
    }

}
