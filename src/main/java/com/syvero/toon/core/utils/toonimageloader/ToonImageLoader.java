/*
 * Each call stores the URL as the view's tag, downloads the picture on the pool, and posts it to
 * the main thread. There, the tag is compared with the URL so that only the view's latest request
 * is shown. A failed download or decode is logged and leaves the view unchanged, and every call
 * downloads again.
 */
package com.syvero.toon.core.utils.toonimageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.syvero.toon.common.utils.ThreadPool;
import com.toon.logger.log.ToonLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads pictures from URLs into ImageViews: the download runs off the main thread and the
 * picture is set on the main thread, unless the view was given another URL meanwhile.
 */
public class ToonImageLoader {

    private static final ToonImageLoader INSTANCE = new ToonImageLoader();

    public static ToonImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayImage(final String url, final ImageView imageView) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        // The tag is set before the download starts. Example: URL A, then B, on one recycled row;
        // if A finishes last, the tag is B and A's picture is dropped.
        imageView.setTag(url);
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                // A null result keeps whatever picture the view already shows.
                if (bitmap == null) {
                    return;
                }
                ThreadPool.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each give up after 10 seconds, which ends in the catch below.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data it cannot decode, which the caller treats
                // like a failure.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            ToonLog.log_e("ToonImageLoader", url + ": " + e);
            return null;
        } finally {
            // The connection is released on success and on failure alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
