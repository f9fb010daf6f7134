package com.huawei.ability.http;

import java.util.HashMap;

/**
 * One request for HttpSender. httpMethod defaults to POST when left null; httpBody is sent only
 * with POST.
 */
public class HttpRequest {
    public String invoker;
    public String httpUrl;
    public String httpMethod;
    public String httpBody;
    public HashMap<String, String> httpHead;
}
