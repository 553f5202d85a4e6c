/*
 * Builds and holds the single OkHttp client and Retrofit instance that the API layer shares,
 * created on the first getInstance call. That construction also replaces RxJava's global error
 * handler with one that prints stack traces, so this side effect happens whenever the class is
 * first used.
 */
package app.net.api;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import io.reactivex.plugins.RxJavaPlugins;

import app.net.converter.ScalarConverterFactory;

/*
This singleton class handles remote
 */
public class RemoteClient {

    private static RemoteClient INSTANCE = null;

    private OkHttpClient httpClient;
    /**
     * The scalar factory is registered before Gson because Retrofit uses the first factory that
     * accepts a type, and Gson accepts every type. The scalar factory returns null for other
     * types, so they fall through to Gson.
     */
    private Retrofit retrofit;

    //prevent direct creation
    private RemoteClient() {
        httpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(RemoteClient::interceptWithLog)
                .build();

        // The system property gloryreader.server, when set, replaces the server address.
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .addConverterFactory(ScalarConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(System.getProperty("gloryreader.server", "http://203.0.113.10"))
                .build();

        //global error handler
        RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);
    }

    public static RemoteClient getInstance() {
        if (INSTANCE == null) {
            synchronized (RemoteClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RemoteClient();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Logs the URL only after proceed returns, so a request whose proceed throws IOException is
     * never logged.
     */
    private static Response interceptWithLog(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        Response response = chain.proceed(original);

        Log.d("RemoteHelper", "intercept: " + original.url().toString());

        return response;
    }


    public Retrofit getRetrofit() {
        return retrofit;
    }
}
