package app.net.converter;

import okhttp3.ResponseBody;

final class BooleanResponseConverter implements t4.f_2<ResponseBody, Boolean> {

    static final BooleanResponseConverter INSTANCE = new BooleanResponseConverter();


    @Override
    public Boolean a(ResponseBody value) {
        return Boolean.valueOf(value.string());
    }
}
