/*
 * Parses the whole reply body as a decimal long; whitespace or values beyond the long range throw
 * NumberFormatException.
 */
package app.net.converter;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

final class LongResponseConverter implements Converter<ResponseBody, Long> {

    static final LongResponseConverter INSTANCE = new LongResponseConverter();


    @Override
    public Long convert(ResponseBody value) throws IOException {
        return Long.valueOf(value.string());
    }
}
