package app.net.converter;

import okhttp3.ResponseBody;

final class StringResponseConverter implements t4.f_2<ResponseBody, String> {

    static final StringResponseConverter INSTANCE = new StringResponseConverter();


    @Override
    public String a(ResponseBody value) {
        return value.string();
    }
}
