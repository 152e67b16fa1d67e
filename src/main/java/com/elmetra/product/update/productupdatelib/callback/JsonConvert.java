/*
 * Turns an OkGo HTTP response into the envelope type named by a subclass's type argument. It reads
 * the body with Gson and fails unless the envelope's error code is 0.
 */
package com.elmetra.product.update.productupdatelib.callback;

import com.elmetra.product.update.productupdatelib.model.BaseDataResponse;
import com.elmetra.product.update.productupdatelib.model.BaseDatasResponse;
import com.elmetra.product.update.productupdatelib.model.SimpleResponse;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Parses the server's envelope into the type argument of the anonymous subclass, e.g.
 * new JsonConvert<BaseDataResponse<ProductUpdateModel>>() {}: a Void payload reads only error and
 * message; error 0 is success, any other code an IllegalStateException with the server's message.
 */
public class JsonConvert<T> implements Converter<T> {

    @Override
    public T convertSuccess(Response response) throws Exception {
        // T is read from the declared generic superclass, so the converter only works through a
        // subclass that fixes T.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // T must itself be generic, such as BaseDataResponse<X>; a plain class is rejected here.
        if (!(type instanceof ParameterizedType))
            throw new IllegalStateException("没有填写泛型参数");
        Type rawType = ((ParameterizedType) type).getRawType();
        Type typeArgument = ((ParameterizedType) type).getActualTypeArguments()[0];
        JsonReader jsonReader = new JsonReader(response.body().charStream());
        Gson gson = new Gson();
        int code;
        String message;
        Object result;
        // A Void payload is read as SimpleResponse and converted, so the caller still gets a
        // BaseDatasResponse.
        if (typeArgument == Void.class) {
            SimpleResponse simpleResponse = gson.fromJson(jsonReader, SimpleResponse.class);
            code = simpleResponse.error;
            message = simpleResponse.message;
            result = simpleResponse.toBaseDatasResponse();
        } else if (rawType == BaseDatasResponse.class) {
            BaseDatasResponse datasResponse = gson.fromJson(jsonReader, type);
            code = datasResponse.error;
            message = datasResponse.message;
            result = datasResponse;
        } else if (rawType == BaseDataResponse.class) {
            BaseDataResponse dataResponse = gson.fromJson(jsonReader, type);
            code = dataResponse.error;
            message = dataResponse.message;
            result = dataResponse;
        } else {
            // The body is closed before throwing, as on the success path.
            response.close();
            throw new IllegalStateException("基类错误无法解析!");
        }
        response.close();
        // The code is checked only after closing. A nonzero code such as 3 becomes an
        // IllegalStateException carrying the server's message.
        if (code != 0) {
            throw new IllegalStateException(message);
        }
        //noinspection unchecked
        return (T) result;
    }
}
