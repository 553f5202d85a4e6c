package app.net.converter;

import okhttp3.ResponseBody;

final class ShortResponseConverter implements t4.f_2<ResponseBody, Short> {

    static final ShortResponseConverter INSTANCE = new ShortResponseConverter();


    @Override
    public Short a(ResponseBody value) {
        return Short.valueOf(value.string());
    }

}
