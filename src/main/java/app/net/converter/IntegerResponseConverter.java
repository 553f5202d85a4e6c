package app.net.converter;

import okhttp3.ResponseBody;

final class IntegerResponseConverter implements t4.f_2<ResponseBody, Integer> {

    static final IntegerResponseConverter INSTANCE = new IntegerResponseConverter();


    @Override
    public Integer a(ResponseBody value) {
        return Integer.valueOf(value.string());
    }
}
