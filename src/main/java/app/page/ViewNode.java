package app.page;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A view bound as a page, with the key of its {@link PageContext}.
 */
public final class ViewNode {

    public final WeakReference<View> viewRef;

    public final String contextKey;

    public ViewNode(final View view, final String contextKey) {
        this.viewRef = new WeakReference<>(view);
        this.contextKey = contextKey;
    }

    public View getView() {
        return viewRef.get();
    }
}
