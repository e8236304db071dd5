/*
 * Stand-in for xUtils 2's BitmapUtils, which no registry here serves:
 * display() shows the loading image, fetches and decodes the url on a worker
 * thread and sets the bitmap, or the failed image, on the main thread.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.net.URL;

public class BitmapUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private int loadingImage, loadFailedImage;

    public BitmapUtils(Context context) {
    }

    public void configDefaultLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
    }

    /**
     * Every call starts a new thread and downloads the url again, because this stub keeps no
     * memory or disk cache and no thread pool, unlike xUtils BitmapUtils, which caches loaded
     * bitmaps and runs its loads on a pool.
     */
    public void display(final ImageView view, final String url) {
        view.setImageResource(loadingImage);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    byte[] data = HttpUtils.readAll(new URL(url).openStream());
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                } catch (IOException e) {
                    // 显示加载失败的图片
                }
                final Bitmap result = bitmap;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            view.setImageBitmap(result);
                        } else {
                            view.setImageResource(loadFailedImage);
                        }
                    }
                });
            }
        }).start();
    }
}
