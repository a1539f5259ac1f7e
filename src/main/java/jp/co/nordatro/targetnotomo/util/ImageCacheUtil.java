/*
 * Keeps loaded bitmaps in one process-wide LRU cache keyed by URL, sized in KB against an eighth
 * of the maximum heap, so the least recently used images are evicted first.
 */
package jp.co.nordatro.targetnotomo.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 読み込んだ画像のメモリキャッシュ（URLごと）
 */
public class ImageCacheUtil {

    /** 使用可能メモリの1/8をキャッシュに使う（KB単位） */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount() / 1024;
        }
    };

    public static Bitmap get(String url) {
        return CACHE.get(url);
    }

    public static void put(String url, Bitmap image) {
        // LruCache rejects null values, so a failed load is simply not stored and get keeps
        // returning null for that URL.
        if (image != null) {
            CACHE.put(url, image);
        }
    }
}
