package app.page;

import java.util.Map;

/** Page id and params a Flutter page reports. */
public final class PageInfo {

    public final String pageId;

    public final Map<String, Object> pageParams;

    public PageInfo(final String pageId, final Map<String, Object> pageParams) {
        this.pageId = pageId;
        this.pageParams = pageParams;
    }
}
