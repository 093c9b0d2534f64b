/*
 * Builds OkHttp interceptors that attach the stored login user id and token, plus the package
 * name, version code and channel from PackageUtil, to every request. isAesInterceptor picks one of
 * two modes. The first folds those values and all URL query parameters into a JSON object,
 * encrypts it and sends it as the single APIDATA form field of a POST. The second appends the same
 * values as plain query parameters plus noAes=1. LogInterceptor writes to Logcat only while
 * Constant.DEBUGABLE is set.
 */
package com.privitor.sign.http.aes;

import android.util.Log;

import com.privitor.sign.app.Constant;
import com.privitor.sign.config.PreferenceConfig;
import com.privitor.sign.util.PackageUtil;

import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class InterceptorUtil {

    public static String TAG = "InterceptorUtil";

    /**
     * OkHttp的LoggingInterceptor
     */
    public static HttpLoggingInterceptor LogInterceptor() {
        // The library's default level logs nothing, so the caller must set a level before any
        // message reaches this callback.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {

            if (Constant.DEBUGABLE) {
                Log.d(TAG, message);
            }

        });
        return loggingInterceptor;
    }


    public static Interceptor isAesInterceptor(boolean isAes) {
        if (isAes) {
            return aesInterceptor();
        } else {
            return NoAesInterceptor();
        }
    }

    /**
     * OKhttp请求Aes拦截器
     */
    private static Interceptor aesInterceptor() {
        Interceptor aesInterceptor = chain -> {
            // Login values are read on every request, so a login or logout applies to the next
            // call without rebuilding the client.
            String userId = PreferenceConfig.getKeyValue("use_of_login", String.class);
            String userToken = PreferenceConfig.getKeyValue("token_of_login", String.class);

            Request oldRequest = chain.request();

            HttpUrl.Builder authorizedUrlBuilder = oldRequest.url()
                    .newBuilder();

            //获取URL上面的所有参数名
            HttpUrl httpUrl = authorizedUrlBuilder.build();
            // Only the names are collected, and queryParameter returns the first value for each,
            // so a repeated query name keeps just its first value.
            Set<String> stringSet = httpUrl.queryParameterNames();

            JSONObject params = new JSONObject();

            String resultDataStr = null;
            try {
                // The fixed fields go in first and the URL parameters after, so JSONObject.put
                // lets a query parameter of the same name, such as token, replace the stored
                // value.
                params.put("user_id", userId);
                params.put("token", userToken);
                params.put("package_name", PackageUtil.getInstance().getPackageName());
                params.put("version", PackageUtil.getInstance().getVersionCode() + "");
                params.put("channel", PackageUtil.getInstance().getChannel());

                //把所有遍历到的参数名从URL对象里面取出来，再添加进一个新的JSONObject对象里
                for (String ps : stringSet) {
                    // For getConfig the URL carries type=icon, so the JSON ends up with type set
                    // to icon alongside user_id, token, package_name, version and channel.
                    params.put(ps, httpUrl.queryParameter(ps));
                }

                if (Constant.DEBUGABLE) {
                    Log.d(TAG + "host:", httpUrl.toString());
                    Log.d(TAG + "----加密前的请求参数----", params.toString());
                }
                FH_CipherUtilWithPHP cipherUtil = new FH_CipherUtilWithPHP();
                String input = params.toString();
                // getBytes uses the platform default charset, which is UTF-8 on Android, so
                // non-ASCII parameter text reaches the cipher as UTF-8 bytes.
                resultDataStr = cipherUtil.encrypt(input.getBytes());
                if (Constant.DEBUGABLE) {
                    Log.d(TAG + "----加密后的请求参数----", resultDataStr);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            FormBody.Builder formBody = new FormBody.Builder();
            //传递键值对参数
            formBody.add("APIDATA", resultDataStr);

            // The new request takes only the old URL. It is always a POST whose only form field,
            // APIDATA, holds the encrypted JSON, and the old method, headers and body are not
            // carried over. The query string stays in the URL as well.
            Request.Builder request = new Request.Builder().url(oldRequest.url().toString()).post(formBody.build());

            Request newRequest = request.build();

            return chain.proceed(newRequest);

        };

        return aesInterceptor;
    }

    private static Interceptor NoAesInterceptor() {
        Interceptor noAesInterceptor = chain -> {
            Request oldRequest = chain.request();

            Log.d("=======", "oldRequest:" + oldRequest.url());

            String uid = PreferenceConfig.getKeyValue("use_of_login", String.class);
            String token = PreferenceConfig.getKeyValue("token_of_login", String.class);


            // 添加新的参数
            HttpUrl.Builder authorizedUrlBuilder = oldRequest.url()
                    .newBuilder()
                    .scheme(oldRequest.url().scheme())
                    .host(oldRequest.url().host())
                    .addQueryParameter("user_id", uid)
                    .addQueryParameter("token", token)
                    .addQueryParameter("package_name", PackageUtil.getInstance().getPackageName())
                    .addQueryParameter("version", PackageUtil.getInstance().getVersionCode() + "")
                    .addQueryParameter("channel", PackageUtil.getInstance().getChannel())
                    .addQueryParameter("noAes", "1");

            // 新的请求
            Request newRequest = oldRequest.newBuilder()
                    .method(oldRequest.method(), oldRequest.body())
                    .url(authorizedUrlBuilder.build())
                    .build();
            // Method and body are kept and only the URL changes. addQueryParameter appends, so a
            // name already in the query is sent twice rather than replaced.
            return chain.proceed(newRequest);
        };

        return noAesInterceptor;
    }

}
