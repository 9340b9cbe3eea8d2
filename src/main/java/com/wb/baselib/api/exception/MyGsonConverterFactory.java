/*
 * Plugs Gson into Retrofit so that failure answers never reach the caller's typed result. Each
 * response body is parsed to a tree, checked for a non-200 status, and only then bound to the
 * declared type. Request bodies go out as JSON, except bare strings.
 */
package com.wb.baselib.api.exception;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson converter for the API's {status, msg, data} answers: an answer whose status is not 200
 * becomes an ApiException carrying the status, msg and data, so observers get it in onFail.
 * Form parts given as strings go as plain text.
 */
public class MyGsonConverterFactory extends Converter.Factory {
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=UTF-8");
    private final Gson gson;

    private MyGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static MyGsonConverterFactory create() {
        return new MyGsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws java.io.IOException {
                try {
                    // The whole body is read into memory once, so it can be both checked and
                    // bound.
                    JsonElement json = JsonParser.parseString(value.string());
                    if (json.isJsonObject()) {
                        JsonObject object = json.getAsJsonObject();
                        // Answers that are not objects, or objects with no status, skip the check
                        // and are bound as they are. For example, {"status":401,...} throws, while
                        // {"status":200,...} and a bare array pass.
                        if (object.has("status") && object.get("status").getAsInt() != 200) {
                            String msg = object.has("msg") && !object.get("msg").isJsonNull() ? object.get("msg").getAsString() : "";
                            // data has no known type here, so Gson gives its generic form of maps,
                            // lists, strings and doubles.
                            Object data = object.has("data") ? gson.fromJson(object.get("data"), Object.class) : null;
                            throw new ApiException(object.get("status").getAsInt(), msg, data);
                        }
                    }
                    return gson.fromJson(json, type);
                } finally {
                    // The body is closed on every path, including the thrown ApiException.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                // A string is sent as its raw text, so "abc" goes out as abc rather than as a
                // quoted JSON literal.
                if (value instanceof String) return RequestBody.create(TEXT, (String) value);
                return RequestBody.create(JSON, gson.toJson(value));
            }
        };
    }
}
