package app.page;

import app.data.DataEntity;

import java.util.Map;

public final class PagePathHelper {

    /** A page entity links to no parent page, so its path is its own page id. */
    public static String getPagePath(final DataEntity page) {
        return page == null ? null : page.pageId;
    }

    /** Copies the page's custom params into {@code params}. */
    public static void appendParams(final DataEntity page, final Map<String, Object> params) {
        if (page != null && page.customParams != null && params != null) {
            params.putAll(page.customParams);
        }
    }
}
