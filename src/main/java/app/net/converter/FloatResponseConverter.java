package app.net.converter;

import okhttp3.ResponseBody;

final class FloatResponseConverter implements t4.f_2<ResponseBody, Float> {

    static final FloatResponseConverter INSTANCE = new FloatResponseConverter();


    @Override
    public Float a(ResponseBody value) {
        return Float.valueOf(value.string());
    }
}
