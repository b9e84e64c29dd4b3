// Stand-in for xUtils 3 (org.xutils), written for this project: how x.image() shows an image.
package org.xutils.image;

import android.widget.ImageView;

/**
 * Only five settings exist in this stub, while the xUtils 3 class also offers others such as size,
 * corner radius and fade-in.
 */
public class ImageOptions {

    private boolean useMemCache = true;
    private ImageView.ScaleType imageScaleType;
    private int loadingDrawableId;
    private int failureDrawableId;
    private boolean circular;

    public boolean isUseMemCache() {
        return useMemCache;
    }

    public ImageView.ScaleType getImageScaleType() {
        return imageScaleType;
    }

    public int getLoadingDrawableId() {
        return loadingDrawableId;
    }

    public int getFailureDrawableId() {
        return failureDrawableId;
    }

    public boolean isCircular() {
        return circular;
    }

    public static class Builder {
        private final ImageOptions options = new ImageOptions();

        public Builder setUseMemCache(boolean useMemCache) {
            options.useMemCache = useMemCache;
            return this;
        }

        public Builder setImageScaleType(ImageView.ScaleType scaleType) {
            options.imageScaleType = scaleType;
            return this;
        }

        public Builder setLoadingDrawableId(int id) {
            options.loadingDrawableId = id;
            return this;
        }

        public Builder setFailureDrawableId(int id) {
            options.failureDrawableId = id;
            return this;
        }

        public Builder setCircular(boolean circular) {
            options.circular = circular;
            return this;
        }

        public ImageOptions build() {
            ImageOptions copy = new ImageOptions();
            copy.useMemCache = options.useMemCache;
            copy.imageScaleType = options.imageScaleType;
            copy.loadingDrawableId = options.loadingDrawableId;
            copy.failureDrawableId = options.failureDrawableId;
            copy.circular = options.circular;
            return copy;
        }
    }
}
