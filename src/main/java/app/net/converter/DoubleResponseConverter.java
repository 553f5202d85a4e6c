/*
 * Parses the whole reply body as a double; surrounding whitespace is ignored, and non-numeric text
 * throws NumberFormatException.
 */
package app.net.converter;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

final class DoubleResponseConverter implements Converter<ResponseBody, Double> {

    static final DoubleResponseConverter INSTANCE = new DoubleResponseConverter();


    @Override
    public Double convert(ResponseBody value) throws IOException {
        return Double.valueOf(value.string());
    }
}
