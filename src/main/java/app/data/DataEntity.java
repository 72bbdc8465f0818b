package app.data;

import java.util.Map;

/**
 * Report data bound on a view: its element id, the page id when the view is bound as a page, and
 * custom params.
 */
public final class DataEntity {

    public String elementId;

    public String pageId;

    public Map<String, Object> customParams;
}
