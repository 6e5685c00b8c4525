/*
 * Holds one process-wide Volley queue and image loader, created lazily on the first getInstance
 * call. The loader sends its fetches through that queue. Before going to the network it checks a
 * small in-memory cache keyed by URL, and after a fetch it stores the result there.
 */
package com.ZALBERIO.punchcard_release.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the whole process, with an image loader that keeps the last 20
 * bitmaps in memory (office logos and avatars).
 */
public class CostumVolleyRequest {
    /**
     * Stays null until the first getInstance call builds it.
     */
    private static CostumVolleyRequest costumVolleyRequest;
    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    private CostumVolleyRequest(Context context) {
        // The application context lets the queue outlive whichever activity first asks for the
        // instance.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // sizeOf is not overridden, so each bitmap counts as 1 and the limit is a number of
            // entries, not bytes.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * Synchronized so two threads calling at the same time cannot both see null and build two
     * queues.
     */
    public static synchronized CostumVolleyRequest getInstance(Context context) {
        if (costumVolleyRequest == null) {
            costumVolleyRequest = new CostumVolleyRequest(context);
        }
        return costumVolleyRequest;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
