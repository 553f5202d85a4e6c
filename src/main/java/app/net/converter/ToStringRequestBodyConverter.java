package app.net.converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

final class ToStringRequestBodyConverter<T> implements t4.f_2<T, RequestBody> {

    static final ToStringRequestBodyConverter<Object> INSTANCE = new ToStringRequestBodyConverter<>();
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.get("text/plain; charset=UTF-8");

    private ToStringRequestBodyConverter() {
    }

    @Override
    public RequestBody a(T value) {
        return RequestBody.create(MEDIA_TYPE_PLAIN, String.valueOf(value));
    }
}
