/*
 * Keeps the one Application instance in a static field so any code can reach a shared Volley
 * request queue and image loader. Both are built lazily on first use, the loader on top of the
 * queue, and the loader keeps decoded bitmaps in an LRU cache whose size comes from the heap
 * limit.
 */
package com.privozo.sabthing2;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application: one Volley queue and one image loader, with an in-memory bitmap cache, for
 * every screen.
 */
public class AppController extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the platform has created the application.
     */
    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            // Goes through getRequestQueue, so image requests and form requests share one queue.
            mImageLoader = new ImageLoader(getRequestQueue(), new LruBitmapCache());
        }
        return mImageLoader;
    }

    /**
     * Keeps recent bitmaps up to an eighth of the heap, counted in kilobytes.
     */
    static class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        LruBitmapCache() {
            // The capacity is in kilobytes: a 256 MB heap gives 268435456 / 1024 / 8 = 32768 KB.
            super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Must use the same unit as the capacity, kilobytes: a bitmap 100 rows high at 4000
            // bytes per row counts 400000 / 1024 = 390.
            return value.getRowBytes() * value.getHeight() / 1024;
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
