package api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zalvazo.videocallcoin.utils.Constant;

import network.RetrofitClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Hands out the ApiService of the shared Retrofit instance, building it as SplashActivity does
 * when no one has yet. Callbacks are posted to the main looper, as Retrofit does by itself only
 * when it finds a Dalvik VM.
 */
public final class ApiClient {
    private static ApiClient instance;

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public final ApiService getService() {
        if (RetrofitClient.retrofit == null) {
            RetrofitClient.retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.baseAppUrl())
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return RetrofitClient.retrofit.create(ApiService.class);
    }
}
