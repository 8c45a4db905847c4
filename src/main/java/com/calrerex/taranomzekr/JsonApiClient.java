/*
 * Fetches a JSON object from a URL with an HTTP POST and keeps a copy of each response in the
 * cache directory. It falls back to that copy when the device is offline or useCache is set.
 * fetchJson picks a cache name from cacheFileName or the URL's MD5 and asks loadCache to fill
 * cachedJson. It goes to the network only when cachedJson holds two characters or fewer, and a
 * network response replaces the cache file. State lives in instance fields, so a client reused for
 * another URL keeps its earlier cacheFileName and cachedJson.
 */
package com.calrerex.taranomzekr;

import android.net.ConnectivityManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonApiClient {
    InputStream responseStream = null;
    JSONObject jsonResult = null;
    String responseText = "";

    public String cachedJson = "";
    public boolean useCache = false;
    public String cacheFileName = "";
    protected boolean cacheEnabled = true;

    /**
     * Online only when an active network is both available and connected; any exception counts as
     * offline.
     */
    private boolean isOnline() {
        try {
            ConnectivityManager cm = (ConnectivityManager)G.appContext.getSystemService(G.appContext.CONNECTIVITY_SERVICE);
            if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void loadCache(String url) {
        try {
            // The cache is read only when offline or forced, and only while caching is enabled
            if ((isOnline() && !useCache) || !cacheEnabled) {
                return;
            }

            File cacheDir = new File(G.cacheDirPath);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            // Lines are rejoined with '\n', matching the newline fetchJson adds after each line it
            // writes.
            File cache = new File(G.cacheDirPath + cacheFileName + ".json");
            if (cache.exists()) {
                StringBuilder contentBuilder = new StringBuilder();

                BufferedReader in = null;

                try {
                    in = new BufferedReader(new FileReader(cache));
                    String line = null;

                    while ((line = in.readLine()) != null) {
                        contentBuilder.append(line);
                        contentBuilder.append('\n');
                    }

                    cachedJson = contentBuilder.toString();
                    in.close();

                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // With no cache file, cachedJson is cleared so fetchJson goes to the network.
                cachedJson = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same hex encoding as G.md5: 32 lowercase hex characters.
     */
    private static final String md5 (final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }

            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    public JSONObject fetchJson(String jsonUrl) {
        // A cache name the caller set with two or more characters is kept. Otherwise the URL's MD5
        // names the file; for example, cacheFileName "news" maps to news.json in the cache
        // directory.
        if (cacheFileName.length() < 2) {
            cacheFileName = md5(jsonUrl);
        }

        loadCache(jsonUrl);

        // An empty cached file counts as no cache and triggers a network request.
        if (cachedJson.length() <= 2) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(jsonUrl);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                responseStream = httpEntity.getContent();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                responseStream.close();
                responseText = sb.toString();

                try {
                    // The old file is deleted first because the writer below opens in append mode;
                    // otherwise each response would be added after the previous one.
                    File fd = new File(G.cacheDirPath + cacheFileName + ".json");
                    fd.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    BufferedWriter writer = new BufferedWriter(new FileWriter(G.cacheDirPath + cacheFileName + ".json", true));
                    writer.write(responseText);
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                Log.e("Buffer Error", "Error converting result " + e.toString());
            }
        } else {
            responseText = cachedJson;
        }

        // If the request or read failed, responseText keeps its previous value. If parsing fails,
        // jsonResult keeps its previous value. Either way the result may be an earlier object or
        // null.
        try {
            jsonResult = new JSONObject(responseText);
        } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        }

        return jsonResult;
    }
}
