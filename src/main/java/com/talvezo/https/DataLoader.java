package com.talvezo.https;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;
import java.util.List;

/**
 * Sends the app's requests to the backend.
 */
public class DataLoader {

    /**
     * POSTs the pairs form-encoded to url; errors go to the caller.
     */
    public HttpResponse secureLoadData(String url, List<NameValuePair> nameValuePair) throws IOException {
        HttpPost httpPost = new HttpPost(url);
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePair, "UTF-8");
        entity.setContentType("application/x-www-form-urlencoded;charset=UTF-8");
        httpPost.setHeader("Accept", "application/json");
        httpPost.setEntity(entity);
        return new DefaultHttpClient().execute(httpPost);
    }
}
