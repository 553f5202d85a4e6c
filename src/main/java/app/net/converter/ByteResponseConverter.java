package app.net.converter;

import okhttp3.ResponseBody;

final class ByteResponseConverter implements t4.f_2<ResponseBody, Byte> {

    static final ByteResponseConverter INSTANCE = new ByteResponseConverter();

    @Override
    public Byte a(ResponseBody value) {
        return Byte.valueOf(value.string());
    }
}
