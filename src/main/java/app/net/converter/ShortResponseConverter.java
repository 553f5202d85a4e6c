/*
 * Parses the whole reply body as a decimal short; "40000" is beyond the short range and throws
 * NumberFormatException.
 */
package app.net.converter;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

final class ShortResponseConverter implements Converter<ResponseBody, Short> {

    static final ShortResponseConverter INSTANCE = new ShortResponseConverter();


    @Override
    public Short convert(ResponseBody value) throws IOException {
        return Short.valueOf(value.string());
    }

}
