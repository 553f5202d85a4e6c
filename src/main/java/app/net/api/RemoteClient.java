package app.net.api;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import t4.u_2;

import u4.h_2;

import app.net.converter.ScalarConverterFactory;

/*
This singleton class handles remote
 */
public class RemoteClient {

    private static RemoteClient INSTANCE = null;

    private OkHttpClient httpClient;
    private u_2 retrofit;

    //prevent direct creation
    private RemoteClient() {
        httpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(RemoteClient::interceptWithLog)
                .build();

        retrofit = new u_2.b_2()
                .g(httpClient)
                .b(ScalarConverterFactory.create())
                .b(v4.a_2.f())
                .a(h_2.d())
                .c("http://203.0.113.10")
                .e();

        //global error handler
        a4.a_2.v(Throwable::printStackTrace);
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

    private static Response interceptWithLog(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        Response response = chain.proceed(original);

        Log.d("RemoteHelper", "intercept: " + original.url().toString());

        return response;
    }


    public u_2 getRetrofit() {
        return retrofit;
    }
}
