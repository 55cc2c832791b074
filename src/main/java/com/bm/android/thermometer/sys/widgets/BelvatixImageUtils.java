/*
 * Static helpers that load images into ImageViews with Glide and compress photo files with Luban.
 * Each load method first returns early when its Context is a destroyed Activity. It then builds
 * one Glide request from a URL, Uri, resource id or Bitmap, with an optional placeholder and error
 * drawable. The result is either shown directly or, through an overridden target, wrapped in a
 * circular or rounded-corner drawable. URL sources pass through getThumbUrl, which appends a
 * width-based query taken from the view's size. The compress methods only forward Luban's success
 * and error callbacks to a CompressListener.
 */
package com.bm.android.thermometer.sys.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class BelvatixImageUtils {
    /**
     * Shows an in-memory Bitmap by encoding it to PNG bytes and letting Glide decode them again,
     * so the same placeholder and error handling apply as for other sources; the bitmap must be
     * non-null, and since PNG is lossless the quality 100 does not change the output.
     */
    public static void load(Context context, Bitmap bitmap, int holdIcon, ImageView imageView) {
        // Glide throws when a load is started for a destroyed Activity, so the call is dropped
        // instead; a Context that is not an Activity always passes this check.
        if ((context instanceof Activity) && ((Activity) context).isDestroyed()) {
            return;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        Glide.with(context)
                .setDefaultRequestOptions(new RequestOptions().placeholder(holdIcon)
                        .error(holdIcon))
                .load(byteArray)
                .into(imageView);
    }

    /**
     * Delegates with holdIcon 0, which Glide treats as no placeholder or error resource.
     */
    public static void load(Context context, String url, ImageView imageView) {
        BelvatixImageUtils.load(context, url, imageView, 0);
    }

    public static void load(Context context, Uri uri, ImageView imageView) {
        BelvatixImageUtils.load(context, uri, imageView, 0);
    }

    public static void load(Context context, Uri uri, ImageView imageView, int holdIcon) {
        if ((context instanceof Activity) && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.with(context)
                .setDefaultRequestOptions(new RequestOptions().placeholder(holdIcon)
                        .error(holdIcon))
                .load(uri)
                .into(imageView);
    }

    public static void load(Context context, Integer sourceId, ImageView imageView) {
        BelvatixImageUtils.load(context, sourceId, imageView, 0);
    }

    /**
     * The fallback width is the view's current width, which is 0 before layout, in which case
     * getThumbUrl leaves the URL unchanged.
     */
    public static void load(Context context, String url, ImageView imageView, int holdIcon) {
        load(context, url, imageView, holdIcon, imageView.getWidth());
    }

    /**
     * defaultWidth sets the thumbnail width only while the view is unmeasured; asBitmap means an
     * animated image at the URL shows as a still frame.
     */
    public static void load(Context context, String url, ImageView imageView, int holdIcon, int defaultWidth) {
        if ((context instanceof Activity) && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.with(context)
                .setDefaultRequestOptions(new RequestOptions().placeholder(holdIcon)
                        .error(holdIcon))
                .asBitmap()
                .load(BelvatixImageUtils.getThumbUrl(url, imageView, defaultWidth))
                .into(imageView);
    }

    public static void load(Context context, Integer sourceId, ImageView imageView, int holdIcon) {
        if ((context instanceof Activity) && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.with(context)
                .setDefaultRequestOptions(new RequestOptions().placeholder(holdIcon)
                        .error(holdIcon))
                .asBitmap()
                .load(sourceId)
                .into(imageView);
    }

    /**
     * Plays a GIF resource once: the target sets the loop count to 1 right after the drawable is
     * attached, and the decoded result is kept in the disk cache.
     */
    public static void loadGif(Context context, Integer sourceId, ImageView imageView) {
        if ((context instanceof Activity) && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.with(context).setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .load(sourceId)
                .into(new DrawableImageViewTarget(imageView) {
                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        super.setResource(resource);
                        // Only animated results are GifDrawable; a static image from the same id
                        // is shown as is.
                        if (resource instanceof GifDrawable) {
                            GifDrawable gifDrawable = (GifDrawable) resource;
                            gifDrawable.setLoopCount(1);
                        }
                    }
                });
    }

    /**
     * Same as the one-shot version, but the GIF loops time times; time must be positive or one of
     * GifDrawable's LOOP_FOREVER or LOOP_INTRINSIC constants.
     */
    public static void loadGif(Context context, Integer sourceId, ImageView imageView, int time) {
        if ((context instanceof Activity) && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.with(context).setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .load(sourceId)
                .into(new DrawableImageViewTarget(imageView) {
                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        super.setResource(resource);
                        if (resource instanceof GifDrawable) {
                            GifDrawable gifDrawable = (GifDrawable) resource;
                            gifDrawable.setLoopCount(time);
                        }
                    }
                });
    }

    public static void loadAsRoundImage(final Context context, String url, final ImageView icon) {
        BelvatixImageUtils.loadAsRoundImage(context, url, icon, 0);
    }

    /**
     * Loads a URL thumbnail, center-crops it and shows it as a circular RoundedBitmapDrawable,
     * whose diameter is the shorter side of the decoded bitmap.
     */
    public static void loadAsRoundImage(final Context context, String url, final ImageView icon, int holdIcon) {
        if ((context instanceof Activity) && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.with(context)
                .setDefaultRequestOptions(new RequestOptions().placeholder(holdIcon)
                        .error(holdIcon)
                        .centerCrop())
                .asBitmap()
                .load(BelvatixImageUtils.getThumbUrl(url, icon))
                .into(new BitmapImageViewTarget(icon) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(),resource);
                        circularBitmapDrawable.setCircular(true);
                        icon.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * Circular version of the Bitmap overload: the bitmap is PNG-encoded and decoded by Glide
     * again before being wrapped in a circular drawable.
     */
    public static void loadAsRoundImage(final Context context, Bitmap bitmap, int holdIcon, final ImageView imageView) {
        if ((context instanceof Activity) && ((Activity) context).isDestroyed()) {
            return;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        Glide.with(context)
                .setDefaultRequestOptions(new RequestOptions().placeholder(holdIcon)
                        .error(holdIcon))
                .asBitmap()
                .load(byteArray)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(),resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * Shows a resource id center-cropped with corners rounded by cornerRadius, in pixels; no
     * placeholder or error drawable is set.
     */
    public static void loadAsCornerRadiusImage(final Context context, final float cornerRadius, Integer sourceId, final ImageView icon) {
        if ((context instanceof Activity) && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.with(context)
                .setDefaultRequestOptions(new RequestOptions().centerCrop())
                .asBitmap()
                .load(sourceId)
                .into(new BitmapImageViewTarget(icon) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(),resource);
                        circularBitmapDrawable.setCornerRadius(cornerRadius);
                        icon.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * The URL passes through getThumbUrl before loading; there is still no placeholder.
     */
    public static void loadAsCornerRadiusImage(final Context context, final float cornerRadius, String url, final ImageView icon) {
        if ((context instanceof Activity) && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.with(context)
                .setDefaultRequestOptions(new RequestOptions().centerCrop())
                .asBitmap()
                .load(BelvatixImageUtils.getThumbUrl(url, icon))
                .into(new BitmapImageViewTarget(icon) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(cornerRadius);
                        icon.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * holdIcon serves as both placeholder and error drawable, shown without rounding because only
     * setResource builds the rounded drawable.
     */
    public static void loadAsCornerRadiusImage(final Context context, final float cornerRadius, String url, final ImageView icon, int holdIcon) {
        if ((context instanceof Activity) && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.with(context)
                .setDefaultRequestOptions(new RequestOptions().centerCrop()
                        .placeholder(holdIcon)
                        .error(holdIcon)
                )
                .asBitmap()
                .load(BelvatixImageUtils.getThumbUrl(url, icon))
                .into(new BitmapImageViewTarget(icon) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(cornerRadius);
                        icon.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * Uri sources skip getThumbUrl, so the image is requested without a width suffix.
     */
    public static void loadAsCornerRadiusImage(final Context context, final float cornerRadius, Uri uri, final ImageView icon, int holdIcon) {
        if ((context instanceof Activity) && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.with(context)
                .setDefaultRequestOptions(new RequestOptions().centerCrop()
                        .placeholder(holdIcon)
                        .error(holdIcon)
                )
                .asBitmap()
                .load(uri)
                .into(new BitmapImageViewTarget(icon) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(cornerRadius);
                        icon.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * Circular URL load that skips the memory cache and turns off the disk cache, so each call
     * fetches and decodes the image again.
     */
    public static void loadAsRoundImageWithoutCache(final Context context, String url, final ImageView icon, int holdIcon) {
        if ((context instanceof Activity) && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.with(context)
                .setDefaultRequestOptions(new RequestOptions().centerCrop()
                        .placeholder(holdIcon)
                        .error(holdIcon)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .asBitmap()
                .load(BelvatixImageUtils.getThumbUrl(url, icon))
                .into(new BitmapImageViewTarget(icon) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(),resource);
                        circularBitmapDrawable.setCircular(true);
                        icon.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * Uses the view's own width, so an unmeasured view gives size 0 and an unchanged URL.
     */
    private static String getThumbUrl(String url, ImageView iv) {
        return BelvatixImageUtils.getThumbUrl(url, iv, iv.getWidth());
    }

    private static String getThumbUrl(String url, ImageView iv, int defaultWidth) {
        // A measured view takes precedence; only when getWidth() is 0 is the caller's width used.
        int size = iv.getWidth() == 0 ? defaultWidth : iv.getWidth();
        // Only a non-empty URL starting with "http" (which covers https) and a nonzero size get a
        // suffix; null, empty, file or content strings come back unchanged. Example: width 200 and
        // no query appends "?imageView2/2/w/200", and a URL already holding "?" gets
        // "&imageView2/2/w/200".
        if (size != 0 && !TextUtils.isEmpty(url) && url.startsWith("http")) {
            if (url.contains("?")) {
                url += "&";
            } else {
                url += "?";
            }
            url += "imageView2/2/w/" + size;
        }
        return url;
    }

    /**
     * Compresses one image file with Luban, leaving files under its ignoreBy threshold of 100 KB
     * uncompressed; launch() starts the work asynchronously and the outcome goes to listener.
     */
    public static void compressSingle(Context context, String filePath, CompressListener listener) {
        Luban.with(context).load(filePath).ignoreBy(100).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                listener.doCompressSuccess(file);
            }

            @Override
            public void onError(Throwable e) {
                listener.doCompressError(e);
            }
        }).launch();
    }

    /**
     * Same as compressSingle for a list of paths; Luban reports each file separately, so the
     * listener can get one call per photo.
     */
    public static void compressMulti(Context context, List<String> photos, CompressListener listener) {
        Luban.with(context).load(photos).ignoreBy(100).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                listener.doCompressSuccess(file);
            }

            @Override
            public void onError(Throwable e) {
                listener.doCompressError(e);
            }
        }).launch();
    }

    /**
     * Receives Luban's outcome: the resulting file on success or the throwable on failure.
     */
    public interface CompressListener{
        void doCompressSuccess(File file);
        void doCompressError(Throwable e);
    }
}
