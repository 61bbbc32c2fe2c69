/*
 * Wraps Glide so a caller passes any lifecycle owner, an ImageView and a source, and gets one
 * fixed request shape for each kind of image. Every public load goes through with(), which picks
 * the Glide request manager from the owner's runtime type, then builds a single request and ends
 * it with into(view), which replaces any earlier request on that view. The chat and local loaders
 * only route a string to the URL or File loader. The placeholder loader keeps per-view state in a
 * view tag, so the first load on a view fixes that view's placeholder for good.
 */
package com.bratetix.commonapp.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratetix.commonapp.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import lib.okhttp.simple.HttpCallback;

/**
 * Loads images into views with Glide. The first argument is what the image's lifetime follows: a
 * Fragment, an Activity, a View or any Context.
 */
public class ImageLoader {

    /**
     * Checks run from most to least specific: Fragment, FragmentActivity before plain Activity,
     * then View, then Context, so each owner reaches the most specific Glide overload. Anything
     * else, null included, falls back to the target view itself.
     */
    private static RequestManager with(Object owner, ImageView view) {
        if (owner instanceof Fragment) {
            return Glide.with((Fragment) owner);
        } else if (owner instanceof FragmentActivity) {
            return Glide.with((FragmentActivity) owner);
        } else if (owner instanceof Activity) {
            return Glide.with((Activity) owner);
        } else if (owner instanceof View) {
            return Glide.with((View) owner);
        } else if (owner instanceof Context) {
            return Glide.with((Context) owner);
        }
        return Glide.with(view);
    }

    // The view's placeholder (what it showed before its first load) shows while loading and when
    // the load fails. It is kept on the view: a picture loaded before is Glide's to reuse.
    public static void loadImage(Object owner, ImageView view, String url) {
        // The tag is written only once per view, so later calls keep the drawable captured on the
        // first call even after Glide has shown other pictures. Wrapping it in a one-element array
        // keeps the tag non-null even when the view had no drawable, so the capture is not
        // retried.
        if (view.getTag(R.id.image_placeholder) == null) {
            view.setTag(R.id.image_placeholder, new Drawable[]{view.getDrawable()});
        }
        Drawable placeholder = ((Drawable[]) view.getTag(R.id.image_placeholder))[0];
        with(owner, view).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    // The placeholder shows while loading and when the load fails.
    public static void loadImage(Object owner, ImageView view, String url, int placeholderRes) {
        with(owner, view).load(url).placeholder(placeholderRes).error(placeholderRes).into(view);
    }

    // An avatar, cut to a circle.
    public static void loadAvatar(Object owner, ImageView view, String url) {
        with(owner, view).load(url).circleCrop().into(view);
    }

    // A cover, cropped to fill the view.
    public static void loadCover(Object owner, ImageView view, String url) {
        with(owner, view).load(url).centerCrop().into(view);
    }

    // An image from the app's assets, path relative to the assets folder.
    public static void loadAssetImage(Object owner, ImageView view, String path) {
        with(owner, view).load(Uri.parse("file:///android_asset/" + path)).into(view);
    }

    // A chat picture: a web address, or a file received or sent by this device.
    public static void loadChatImage(Object owner, ImageView view, String file) {
        if (file != null && (file.startsWith("http://") || file.startsWith("https://"))) {
            loadImage(owner, view, file);
        } else {
            loadFile(owner, view, file);
        }
    }

    public static void loadLocalImage(Object owner, ImageView view, String path) {
        loadFile(owner, view, path);
    }

    public static void loadFile(Object owner, ImageView view, String path) {
        // A null path is passed on as a null model instead of being wrapped in a File.
        with(owner, view).load(path == null ? null : new File(path)).into(view);
    }

    /**
     * Loads url and tells listener how it ended; progress hears the whole size once the image is
     * ready.
     */
    public static void loadImageWithProgress(Object owner, ImageView view, String url, final HttpCallback progress,
                                             final RequestListener<Drawable> listener) {
        // With no listener the wrapper returns false, so Glide goes on to set the drawable or the
        // error itself; a listener returning true takes that step over.
        with(owner, view).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return listener != null && listener.onLoadFailed(e, model, target, isFirstResource);
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (progress != null) {
                    // Glide gives no byte counts here, so completion is reported as 1 of 1 with
                    // the done flag set; nothing reaches progress on failure.
                    progress.downloadProgress(1, 1, true);
                }
                return listener != null && listener.onResourceReady(resource, model, target, dataSource, isFirstResource);
            }
        }).into(view);
    }

    // Cancels any load for view and frees what it showed.
    public static void clear(ImageView view) {
        // Uses the view's own request manager, so no owner is needed.
        Glide.with(view).clear(view);
    }
}
