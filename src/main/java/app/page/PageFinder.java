package app.page;

import android.view.View;
import android.view.ViewParent;

import app.data.DataBinder;
import app.data.DataEntity;

public final class PageFinder {

    /**
     * Walks from the view up its parents to the first view bound as a page; null when there is none.
     */
    public static ViewNode findPageNode(final View view) {
        View current = view;
        while (current != null) {
            final DataEntity page = DataBinder.getPageData(current);
            if (page != null) {
                final String key = page.pageId + "@" + Integer.toHexString(System.identityHashCode(current));
                PageContextManager.Holder.INSTANCE.put(key, new PageContext(page));
                return new ViewNode(current, key);
            }
            final ViewParent parent = current.getParent();
            current = (parent instanceof View) ? (View) parent : null;
        }
        return null;
    }
}
