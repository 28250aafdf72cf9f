/*
 * Wraps Glide image loading in static helpers. Each helper builds a RequestOptions with
 * placeholder and error drawables, and some add disk caching, a pixel size or a circle crop. The
 * options go to a Glide request bound to the given Context and target ImageView. Overloads that
 * take no drawable pass R.drawable.app_loading_pic to the fuller overload. clearMemory clears
 * Glide's disk cache on a short background thread from ThreadUtils and its memory cache on the
 * calling thread.
 */
package tsou.com.equipmentonline.utils;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import tsou.com.equipmentonline.R;

/**
 * 功能：加载图片工具类
 */

public class ImageLoadUtil {

    /**
     * Returns the same ImageView it was given so a caller can chain calls; Glide loads
     * asynchronously, so the picture may not be shown yet when this returns.
     */
    public static ImageView display(Context context, ImageView img, String url) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.app_loading_pic)
                .error(R.drawable.app_loading_pic);
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(img);
        return img;
    }

    public static ImageView display(Context context, ImageView img, File file) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.app_loading_pic)
                .error(R.drawable.app_loading_pic);
        Glide.with(context)
                .load(file)
                .apply(requestOptions)
                .into(img);
        return img;
    }


    /**
     * override(150, 150) asks Glide for a 150 by 150 pixel decode, which is then cropped to a
     * circle; the round placeholder shows while loading and on failure.
     */
    public static ImageView displayCircle(Context context, ImageView img, String url) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.app_loading_pic_round)
                .error(R.drawable.app_loading_pic_round)
                .override(150, 150)
                .circleCrop();
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(img);
        return img;
    }


    public static void display(Context context, String imgPath, ImageView imageView) {
        display(context, imgPath, imageView, R.drawable.app_loading_pic);
    }

    /**
     * DiskCacheStrategy.ALL keeps both the source data and the decoded result on disk, whereas the
     * URL and File overloads above use Glide's default strategy.
     */
    public static void display(Context context, String imgPath, ImageView imageView, @DrawableRes int resId) {
        RequestOptions requestOptions = new RequestOptions().error(resId)
                .placeholder(resId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(imgPath)
                .apply(requestOptions)
                .into(imageView);
    }


    public static void display(Context context, @DrawableRes int imgPath, ImageView imageView) {
        display(context, imgPath, imageView, R.drawable.app_loading_pic);
    }

    /**
     * A drawable resource id is also loaded through Glide, so the same placeholder, error drawable
     * and caching options apply as for a path.
     */
    public static void display(Context context, @DrawableRes int imgPath, ImageView imageView, @DrawableRes int resId) {
        RequestOptions requestOptions = new RequestOptions().error(resId)
                .placeholder(resId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(imgPath)
                .apply(requestOptions)
                .into(imageView);
    }


    public static void display(Context context, String imgPath, ImageView imageView, int width, int height
    ) {
        display(context, imgPath, imageView, R.drawable.app_loading_pic, width, height);
    }

    /**
     * override(width, height) makes Glide decode to the given pixel size instead of the size of
     * the target view.
     */
    public static void display(Context context, String imgPath, ImageView imageView,
                               @DrawableRes int resId, int width, int height) {
        RequestOptions requestOptions = new RequestOptions().error(resId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(width, height)
                .placeholder(resId);
        Glide.with(context)
                .load(imgPath)
                .apply(requestOptions)
                .into(imageView);
    }


    /**
     * 功能: 清除图片缓存
     */
    public static void clearMemory(final Context mContext) {
        // Glide's clearDiskCache has to run off the main thread, so it is handed to the short
        // pool.
        ThreadUtils.runOnShortBackThread(new Runnable() {
            @Override
            public void run() {
                Glide.get(mContext).clearDiskCache();
            }
        });
        // Glide's clearMemory has to run on the main thread, so this method is meant to be called
        // from the UI thread.
        Glide.get(mContext).clearMemory();
    }
}
