// Stand-in for the UMeng share SDK (com.umeng.socialize), written for this project:
// there are no share platforms here, so open() hands the image to the first platform of the
// display list by writing it, before open() returns, as a PNG to share_<platform>.png (platform
// name in lower case) in the app's external cache dir (the cache dir when there is none). Then,
// on the main thread's next turn, each listener hears onResult(platform), or onError(platform, e)
// when there was no platform or image or the file could not be written. The target link is not
// used: no platform opens it.
package com.umeng.socialize;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMImage media;
    private UMShareListener[] listeners = new UMShareListener[0];

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        return this;
    }

    public ShareAction setListenerList(UMShareListener... list) {
        listeners = list;
        return this;
    }

    public void open() {
        final SHARE_MEDIA platform = displayList.length > 0 ? displayList[0] : null;
        Throwable failure = null;
        try {
            if (platform == null || media == null || media.asBitmap() == null) {
                throw new IOException("nothing to share");
            }
            File dir = activity.getExternalCacheDir();
            if (dir == null) dir = activity.getCacheDir();
            File file = new File(dir, "share_" + platform.name().toLowerCase(Locale.ROOT) + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (!media.asBitmap().compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("could not write " + file);
                }
            }
        } catch (IOException | RuntimeException e) {
            failure = e;
        }
        final Throwable error = failure;
        final UMShareListener[] targets = listeners;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (UMShareListener listener : targets) {
                    if (error == null) {
                        listener.onResult(platform);
                    } else {
                        listener.onError(platform, error);
                    }
                }
            }
        });
    }
}
