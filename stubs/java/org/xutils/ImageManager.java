// Stand-in for xUtils 3 (org.xutils), written for this project: loads an image from a URL or a file on a
// background thread and shows it in an ImageView on the main thread.
package org.xutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.widget.ImageView;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Here ImageManager is a class that only x creates, while in xUtils 3 it is an interface and
 * x.image() returns its implementation.
 */
public class ImageManager {

    private static final ImageOptions DEFAULT_OPTIONS = new ImageOptions.Builder().build();

    private final LruCache<String, Bitmap> memCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    ImageManager() {
    }

    public void bind(ImageView view, String url) {
        bind(view, url, null, null);
    }

    public void bind(ImageView view, String url, ImageOptions options) {
        bind(view, url, options, null);
    }

    public void bind(final ImageView view, final String url, ImageOptions options,
                     final Callback.CommonCallback<Drawable> callback) {
        final ImageOptions opts = options == null ? DEFAULT_OPTIONS : options;
        view.setTag(url);
        if (opts.getImageScaleType() != null) {
            view.setScaleType(opts.getImageScaleType());
        }
        if (opts.getLoadingDrawableId() != 0) {
            view.setImageResource(opts.getLoadingDrawableId());
        }
        x.executor().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Throwable error = null;
                try {
                    bitmap = load(url, opts);
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap finalBitmap = bitmap;
                final Throwable finalError = error;
                x.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        deliver(view, url, opts, callback, finalBitmap, finalError);
                    }
                });
            }
        });
    }

    private void deliver(ImageView view, String url, ImageOptions opts, Callback.CommonCallback<Drawable> callback,
                         Bitmap bitmap, Throwable error) {
        boolean current = url == null ? view.getTag() == null : url.equals(view.getTag());
        if (error != null) {
            if (current && opts.getFailureDrawableId() != 0) {
                view.setImageResource(opts.getFailureDrawableId());
            }
            if (callback != null) {
                callback.onError(error, false);
                callback.onFinished();
            }
            return;
        }
        Drawable drawable = new BitmapDrawable(view.getResources(), bitmap);
        if (current) {
            view.setImageDrawable(drawable);
        }
        if (callback != null) {
            try {
                callback.onSuccess(drawable);
            } catch (Throwable t) {
                callback.onError(t, true);
            }
            callback.onFinished();
        }
    }

    private Bitmap load(String url, ImageOptions opts) throws IOException {
        if (url == null || url.isEmpty()) {
            throw new IOException("empty image url");
        }
        // This stub caches only in memory, keyed by URL plus the circular flag, while xUtils 3
        // also keeps a disk cache of downloaded images.
        String key = url + "#" + opts.isCircular();
        if (opts.isUseMemCache()) {
            Bitmap cached = memCache.get(key);
            if (cached != null) {
                return cached;
            }
        }
        Bitmap bitmap;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(30000);
                int code = conn.getResponseCode();
                if (code >= 300) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                byte[] data = HttpManager.readAll(conn.getInputStream());
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            } finally {
                conn.disconnect();
            }
        } else {
            String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
            bitmap = BitmapFactory.decodeFile(path);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode image " + url);
        }
        if (opts.isCircular()) {
            bitmap = toCircle(bitmap);
        }
        if (opts.isUseMemCache()) {
            memCache.put(key, bitmap);
        }
        return bitmap;
    }

    private static Bitmap toCircle(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        canvas.translate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        paint.setShader(shader);
        float r = size / 2f;
        canvas.drawCircle(source.getWidth() / 2f, source.getHeight() / 2f, r, paint);
        return out;
    }
}
