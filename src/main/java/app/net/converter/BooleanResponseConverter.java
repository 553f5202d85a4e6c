/*
 * Reads the whole reply body as text and returns true only when it equals "true", ignoring case;
 * any other text gives false.
 */
package app.net.converter;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

final class BooleanResponseConverter implements Converter<ResponseBody, Boolean> {

    static final BooleanResponseConverter INSTANCE = new BooleanResponseConverter();


    @Override
    public Boolean convert(ResponseBody value) throws IOException {
        return Boolean.valueOf(value.string());
    }
}
