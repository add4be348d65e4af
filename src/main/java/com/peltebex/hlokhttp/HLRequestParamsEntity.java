package com.peltebex.hlokhttp;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Parameters of one request: form fields (query string for GET, form body otherwise) and path
 * parts appended to the url, e.g. addUrlPart("order_id", "5").addUrlPart("pay") gives "/5/pay".
 */
public class HLRequestParamsEntity implements java.io.Serializable {
    public Map<String, String> paramsMap = new LinkedHashMap<>();
    private Map<String, String> paramsNeedSignMap = new HashMap<>();
    private Map<String, String> paramsHead;
    private String token;
    private StringBuilder urlPart = new StringBuilder();

    public HLRequestParamsEntity add(String key, String value) {
        paramsMap.put(key, value == null ? "" : value);
        return this;
    }

    public HLRequestParamsEntity addUrlPart(String part) {
        urlPart.append("/").append(part);
        return this;
    }

    /**
     * The name only documents the path segment; the value is what goes into the url.
     */
    public HLRequestParamsEntity addUrlPart(String name, String value) {
        return addUrlPart(value);
    }

    public HLRequestParamsEntity build() {
        return this;
    }

    public String getUrlPart() {
        return urlPart.toString();
    }

    public Map<String, String> getParamsNeedSignMap() {
        return paramsNeedSignMap;
    }

    public Map<String, String> getParamsHead() {
        return paramsHead;
    }

    public String getToken() {
        return token;
    }

    /**
     * Always a FormBody (possibly empty): the clients cast it and POST/PUT/PATCH need a body.
     */
    public RequestBody transmitParams() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}
