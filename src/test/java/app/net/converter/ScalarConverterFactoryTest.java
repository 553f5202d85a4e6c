/*
 * Checks ScalarConverterFactory in both directions through a real Retrofit call. Each Echo method
 * serialises its argument as the request body, a local HttpServer sends those bytes straight back,
 * and the same factory turns the response into the declared return type. A fresh server on a free
 * port is started before each test and stopped after it.
 */
package app.net.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class ScalarConverterFactoryTest {

    /** The server answers with the body it was sent, so both converter directions are on the path. */
    interface Echo {
        @POST("echo") Call<String> string(@Body String value);
        @POST("echo") Call<Boolean> bool(@Body boolean value);
        @POST("echo") Call<Byte> aByte(@Body byte value);
        @POST("echo") Call<Character> aChar(@Body char value);
        @POST("echo") Call<Double> aDouble(@Body double value);
        @POST("echo") Call<Float> aFloat(@Body float value);
        @POST("echo") Call<Integer> anInt(@Body int value);
        @POST("echo") Call<Long> aLong(@Body long value);
        @POST("echo") Call<Short> aShort(@Body short value);
        @POST("echo") Call<Character> charFromText(@Body String value);
    }

    private HttpServer server;
    private Echo echo;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            // Echoing the request's Content-Type gives the response the same media type the
            // request converter chose.
            exchange.getResponseHeaders().add("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
            // HttpServer treats a length of 0 as chunked, so an empty body is sent as -1, which
            // means no body at all.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        echo = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .addConverterFactory(ScalarConverterFactory.create())
                .build()
                .create(Echo.class);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void stringAndEachPrimitiveTravelThroughARealCall() throws IOException {
        // The non-ASCII letter makes a charset mismatch between the two directions show up as a
        // changed string. The values below include a negative byte, a long past the int range and
        // a short past the byte range.
        assertEquals("héllo", echo.string("héllo").execute().body());
        assertEquals(Boolean.TRUE, echo.bool(true).execute().body());
        assertEquals(Byte.valueOf((byte) -7), echo.aByte((byte) -7).execute().body());
        assertEquals(Character.valueOf('z'), echo.aChar('z').execute().body());
        assertEquals(Double.valueOf(2.5), echo.aDouble(2.5).execute().body());
        assertEquals(Float.valueOf(1.25f), echo.aFloat(1.25f).execute().body());
        assertEquals(Integer.valueOf(42), echo.anInt(42).execute().body());
        assertEquals(Long.valueOf(9_000_000_000L), echo.aLong(9_000_000_000L).execute().body());
        assertEquals(Short.valueOf((short) 300), echo.aShort((short) 300).execute().body());
    }

    @Test
    public void characterOfALongerBodyFails() {
        try {
            // The String "ab" is written as two characters but read back as a Character, so the
            // response conversion must fail with an IOException whose message mentions length 1.
            echo.charFromText("ab").execute();
            fail("a two-character body must not convert to a Character");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().contains("length 1"));
        }
    }
}
