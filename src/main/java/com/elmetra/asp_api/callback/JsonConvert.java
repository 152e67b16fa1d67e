/*
 * Turns an OkHttp response body into the typed object an OkGo success callback receives. It reads
 * the type argument a subclass declares. It then picks a JSON shape: a Void inner argument is read
 * as SimpleResponse and wrapped as BaseDatasResponse, otherwise a BaseDatasResponse or
 * BaseDataResponse raw type is read with the full generic type. An error of zero returns the
 * object. Any other value throws with the server message.
 */
package com.elmetra.asp_api.callback;

import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;
import com.elmetra.asp_api.model.BaseDataResponse;
import com.elmetra.asp_api.model.BaseDatasResponse;
import com.elmetra.asp_api.model.SimpleResponse;
import com.elmetra.asp_api.utils.Convert;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public class JsonConvert<T> implements Converter<T> {
    /*
     * 解析网络返回的 response 对象,生成 onSuccess 回调中需要的数据对象
     */
    @Override
    public T convertSuccess(Response response) throws Exception {

        //取出子类声明的泛型参数
        Type genType = getClass().getGenericSuperclass();
        // Only a subclass that fixes the argument, e.g. new JsonConvert<BaseDataResponse<X>>(){},
        // yields a ParameterizedType here; on a plain JsonConvert this cast throws
        // ClassCastException.
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();

        Type type = params[0];
        if (!(type instanceof ParameterizedType))
            throw new IllegalStateException("没有填写泛型参数");

        //基类类型及其内部的数据类型
        Type rawType = ((ParameterizedType) type).getRawType();
        Type typeArgument = ((ParameterizedType) type).getActualTypeArguments()[0];
        JsonReader jsonReader = new JsonReader(response.body().charStream());
        // Void is tested before the raw type, so BaseDatasResponse<Void> is parsed as the smaller
        // SimpleResponse shape.
        if (typeArgument == Void.class) {
            SimpleResponse simpleResponse = Convert.fromJson(jsonReader, SimpleResponse.class);
            // The body is closed right after parsing and before the error check, so a thrown error
            // never leaves it open.
            response.close();
            int code = simpleResponse.error;
            if (code == 0) {
                //noinspection unchecked
                return (T) simpleResponse.toBaseDatasResponse();
            } else {
                throw new IllegalStateException(simpleResponse.message);
            }
        } else if (rawType == BaseDatasResponse.class) {

            BaseDatasResponse datasResponse = Convert.fromJson(jsonReader, type);
            response.close();
            int code = datasResponse.error;
            if (code == 0) {
                //noinspection unchecked
                return (T) datasResponse;
            } else {
                throw new IllegalStateException(datasResponse.message);
            }


        } else if (rawType == BaseDataResponse.class) {

            BaseDataResponse baseDataResponse = Convert.fromJson(jsonReader, type);
            response.close();
            int code = baseDataResponse.error;
            if (code == 0) {
                //noinspection unchecked
                return (T) baseDataResponse;
            } else {
                throw new IllegalStateException(baseDataResponse.message);
            }
        } else {
            // An unsupported base type is closed unread before throwing.
            response.close();
            throw new IllegalStateException("基类错误无法解析!");
        }
    }
}
