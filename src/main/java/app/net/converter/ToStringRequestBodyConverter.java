/*
 * Turns any value into a text/plain UTF-8 request body holding its String.valueOf form.
 */
package app.net.converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;

final class ToStringRequestBodyConverter<T> implements Converter<T, RequestBody> {

    static final ToStringRequestBodyConverter<Object> INSTANCE = new ToStringRequestBodyConverter<>();
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.get("text/plain; charset=UTF-8");

    private ToStringRequestBodyConverter() {
    }

    @Override
    public RequestBody convert(T value) {
        // A null value is sent as the four characters "null".
        return RequestBody.create(MEDIA_TYPE_PLAIN, String.valueOf(value));
    }
}
