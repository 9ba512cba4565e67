/*
 * Stand-in for ImagePicker's image loader interface (com.lzy.imagepicker, not served by any registry
 * here): what the app's GlideImageLoader implements.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
