/*
 * Checks the offline paths of JsonApiClient and G.loadImage. Fetched JSON is written to the cache
 * folder under the MD5 of its URL and is served from there when no network is active. A loaded
 * image is shown and also saved under the MD5 of its base URL followed by its file name.
 */
package com.calrerex.taranomzekr;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

public class OfflineTest extends AppTestBase {

    /** Each answer is kept as <md5>.json and read back from there when offline; an uncached one is not had. */
    @Test
    public void answersAreCachedAndReadBackOffline() throws Exception {
        String url = G.baseUrl + "GetNewsDetails.php?id=3";
        JSONObject online = new JsonApiClient().fetchJson(url);
        assertEquals("خبر شماره ۳", online.getJSONArray("news").getJSONObject(0).getString("title"));
        // The cache file is named by G.md5 of the full URL, so each query string gets its own
        // file.
        File cache = new File(G.cacheDirPath + G.md5(url) + ".json");
        assertEquals(online.toString(), new JSONObject(new String(Files.readAllBytes(cache.toPath()), "UTF-8")).toString());

        // Overwriting the cached file with different content proves that the offline answer comes
        // from the file and not from the server.
        try (FileWriter writer = new FileWriter(cache)) {
            writer.write("{\"news\":[{\"title\":\"kept\",\"image\":\"\",\"description\":\"\"}]}");
        }
        setOnline(false);
        assertEquals("kept", new JsonApiClient().fetchJson(url).getJSONArray("news").getJSONObject(0).getString("title"));

        // The new base URL changes the request URL, so there is no cache entry for it. The screen
        // stays empty and shows the no-internet toast.
        G.baseUrl = unreachableUrl();
        ActivityDetailsNews uncached = open(ActivityDetailsNews.class, new Intent(G.appContext, ActivityDetailsNews.class).putExtra("ID", 3));
        waitForToast("دستگاه به اینترنت متصل نیست.");
        assertEquals("", text(uncached, R.id.title_details));
    }

    /** The server's image is shown in its view, also one hidden before, and a copy is kept in the cache folder. */
    @Test
    public void imagesAreShownAndKept() throws Exception {
        ImageView view = new ImageView(G.appContext);
        // Deleting the kept file first means only a fresh download can make it non-empty again.
        File kept = new File(G.cacheDirPath + "/" + G.md5(G.smallImageUrl) + "pack.png");
        kept.delete();
        G.loadImage(G.smallImageUrl, "pack.png", view, true);
        waitUntil(() -> view.getDrawable() != null && kept.length() > 0);

        ImageView again = new ImageView(G.appContext);
        G.loadImage(G.smallImageUrl, "pack.png", again, false);
        waitUntil(() -> again.getDrawable() != null);

        ImageView none = new ImageView(G.appContext);
        // An empty image name hides the view, and a later call with a name shows it again.
        G.loadImage(G.smallImageUrl, "", none, false);
        assertEquals(View.GONE, none.getVisibility());
        G.loadImage(G.smallImageUrl, "pack.png", none, false);
        assertEquals(View.VISIBLE, none.getVisibility());
    }
}
