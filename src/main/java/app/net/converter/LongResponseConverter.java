package app.net.converter;

import okhttp3.ResponseBody;

final class LongResponseConverter implements t4.f_2<ResponseBody, Long> {

    static final LongResponseConverter INSTANCE = new LongResponseConverter();


    @Override
    public Long a(ResponseBody value) {
        return Long.valueOf(value.string());
    }
}
