/*
 * Parses the whole reply body as a decimal int without trimming, so "42\n" throws
 * NumberFormatException, and so does overflow.
 */
package app.net.converter;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

final class IntegerResponseConverter implements Converter<ResponseBody, Integer> {

    static final IntegerResponseConverter INSTANCE = new IntegerResponseConverter();


    @Override
    public Integer convert(ResponseBody value) throws IOException {
        return Integer.valueOf(value.string());
    }
}
