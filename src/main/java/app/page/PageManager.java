/*
 * Singleton that holds the page now shown and a list of PageListener callbacks for page view
 * creation, page exposure and page out.
 */
package app.page;

import app.data.DataEntity;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PageManager {

    public interface PageListener {

        void onPgViewCreated(ViewNode pgNode, DataEntity pgContext, Set<ViewNode> pgNodeReference,
                             boolean isMergeExposePage);

        void onPageExposure(ViewNode pgNode, Set<ViewNode> pgNodes, int type);

        void onPageOut(ViewNode pgNode, int type);
    }

    public static final class Holder {
        public static final PageManager INSTANCE = new PageManager();
    }

    public static PageManager getInstance() {
        return Holder.INSTANCE;
    }

    /** The page now shown, or null. */
    public volatile ViewNode currentPageNode;

    /**
     * Copy-on-write, so the list can be iterated while register adds to it. register skips null
     * and any listener already present by equals.
     */
    private final List<PageListener> listeners = new CopyOnWriteArrayList<>();

    public void register(final PageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
