/*
 * Glide request listener that, when callback is non-null, posts load success or failure to it on
 * the main thread.
 */
package app.asdk.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class GlideLoadListener implements RequestListener {
    public final ImageLoader.LoadCallback callback = null;

    /**
     * Returning false lets Glide go on to deliver the resource to its target, so the callback only
     * observes the result.
     */
    @Override public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        if (callback != null) {
            // Posting through a main-looper Handler keeps callback code on the UI thread,
            // whichever thread Glide reports from.
            new Handler(Looper.getMainLooper()).post(new ResourceReadyTask(GlideLoadListener.this, drawable));
        }
        return false;
    }

    /**
     * As with success, returning false leaves Glide to handle the failure itself, for example by
     * showing an error placeholder.
     */
    @Override public final boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        if (callback != null) new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public final void run() {
                callback.onLoadError();
            }
        });
        return false;
    }

}
