package network;

import retrofit2.Retrofit;

/**
 * Holds the one Retrofit instance the app shares; whoever needs it first builds it.
 */
public final class RetrofitClient {
    public static Retrofit retrofit;
}
