/*
 * Returns the whole reply body as a string, decoded by OkHttp using the body's declared charset.
 */
package app.net.converter;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

final class StringResponseConverter implements Converter<ResponseBody, String> {

    static final StringResponseConverter INSTANCE = new StringResponseConverter();


    @Override
    public String convert(ResponseBody value) throws IOException {
        return value.string();
    }
}
