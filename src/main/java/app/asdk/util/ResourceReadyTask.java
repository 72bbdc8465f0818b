/*
 * Runnable posted to the main thread after a successful load; it calls onLoadSuccess on the
 * listener's callback, reading that callback when it runs.
 */
package app.asdk.util;

import android.graphics.drawable.Drawable;

public final class ResourceReadyTask implements Runnable {

    public final GlideLoadListener listener;
    public final Drawable drawable;

    public ResourceReadyTask(GlideLoadListener listener, Drawable drawable) {
        this.listener = listener;
        this.drawable = drawable;
    }

    @Override public final void run() {
        listener.callback.onLoadSuccess();
    }
}
