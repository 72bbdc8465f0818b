package app.page;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Page contexts by {@link ViewNode#contextKey}; {@link PageFinder} puts one for each page it finds. */
public final class PageContextManager {

    public static final class Holder {
        public static final PageContextManager INSTANCE = new PageContextManager();
    }

    private final Map<String, PageContext> contexts = new ConcurrentHashMap<>();

    void put(final String contextKey, final PageContext context) {
        contexts.put(contextKey, context);
    }

    public PageContext getPageContext(final String contextKey) {
        return contextKey == null ? null : contexts.get(contextKey);
    }
}
