package com.huawei.ability.http;

import java.util.HashMap;

/**
 * HttpSender's answer: the HTTP status, or 1001 for a bad request and 1002 for a failed exchange;
 * the body's bytes and the response headers by name.
 */
public class HttpResponse {
    public long httpCode;
    public byte[] httpBody;
    public HashMap<String, String> httpHead;
}
