/*
 * Adapts Glide to the image picker's ImageLoader interface, so picked images are drawn with Glide.
 */
package com.milalia.tracker.respository;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

public class GlideImageLoader implements ImageLoader {
    public GlideImageLoader() {
    }

    /**
     * width and height are not passed on, so Glide sizes the load from the target ImageView.
     */
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {//显示图片的回调
        Glide.with(activity)//配置上下文
                .load(path)//设置图片路径
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
    }

    @Override
    public void clearMemoryCache() {
        //这里是清除缓存的方法,根据需要自己实现
    }
}
