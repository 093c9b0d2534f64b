/*
 * Lazily creates one client for the service host and hands its ApiService to every caller.
 */
package com.privitor.sign.http;

import com.privitor.sign.http.aes.BaseRetrofitHelper;

public final class RetrofitHelper_Service extends BaseRetrofitHelper {

    private RetrofitHelper_Service() {
        super(false, "https://service.sign.example");
    }

    private static RetrofitHelper_Service RETROFIT_CLIENT;

    /**
     * The null test is repeated under the class lock so threads that race past the first test
     * still create only one client.
     */
    public static ApiService getInstance() {
        if (RETROFIT_CLIENT == null) {
            synchronized (RetrofitHelper_Service.class) {
                if (RETROFIT_CLIENT == null) {
                    RETROFIT_CLIENT = new RetrofitHelper_Service();
                }
            }
        }
        return RETROFIT_CLIENT.apiService;
    }

}
