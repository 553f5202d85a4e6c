package app.net.converter;

import okhttp3.ResponseBody;

final class DoubleResponseConverter implements t4.f_2<ResponseBody, Double> {

    static final DoubleResponseConverter INSTANCE = new DoubleResponseConverter();


    @Override
    public Double a(ResponseBody value) {
        return Double.valueOf(value.string());
    }
}
