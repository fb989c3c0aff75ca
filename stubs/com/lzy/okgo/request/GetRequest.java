// Stand-in for OkGo (com.lzy.okgo), not served from a Maven registry: a GET request; params go
// into the query string.
package com.lzy.okgo.request;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest {

    private final String url;
    private final Headers.Builder headers = new Headers.Builder();
    private final HttpUrl.Builder urlBuilder;

    public GetRequest(String url) {
        this.url = url;
        HttpUrl parsed = HttpUrl.parse(url);
        urlBuilder = parsed == null ? null : parsed.newBuilder();
    }

    public GetRequest headers(String key, String value) {
        headers.add(key, value);
        return this;
    }

    public GetRequest params(String key, String value) {
        if (urlBuilder != null) {
            urlBuilder.addQueryParameter(key, value);
        }
        return this;
    }

    /** The OkHttp request; throws IllegalArgumentException for a URL OkHttp can't parse. */
    public Request generateRequest() {
        if (urlBuilder == null) {
            throw new IllegalArgumentException("unexpected url: " + url);
        }
        return new Request.Builder().url(urlBuilder.build()).headers(headers.build()).get().build();
    }
}
