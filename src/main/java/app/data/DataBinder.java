package app.data;

import android.text.TextUtils;
import android.view.View;

import java.util.Map;

/**
 * Reads the {@link DataEntity} a view carries on its tag.
 */
public final class DataBinder {

    /** Tag key of the bound DataEntity; package byte 0x7e keeps it clear of app (0x7f) and framework ids. */
    private static final int TAG_DATA_ENTITY = 0x7e0d0001;

    public static String getElementId(final View view) {
        final DataEntity entity = getDataEntity(view, false);
        return entity == null ? null : entity.elementId;
    }

    /**
     * Returns the view's entity; when it has none, a new one is bound if {@code create} is set,
     * otherwise null.
     */
    public static DataEntity getDataEntity(final View view, final boolean create) {
        if (view == null) {
            return null;
        }
        final Object tag = view.getTag(TAG_DATA_ENTITY);
        if (tag instanceof DataEntity) {
            return (DataEntity) tag;
        }
        if (!create) {
            return null;
        }
        final DataEntity entity = new DataEntity();
        view.setTag(TAG_DATA_ENTITY, entity);
        return entity;
    }

    /** The entity of a view bound as a page (one with a page id), else null. */
    public static DataEntity getPageData(final View view) {
        final DataEntity entity = getDataEntity(view, false);
        return (entity == null || TextUtils.isEmpty(entity.pageId)) ? null : entity;
    }

    public static Object getInnerParam(final View view, final String key) {
        final DataEntity entity = getDataEntity(view, false);
        final Map<String, Object> params = (entity == null) ? null : entity.customParams;
        return params == null ? null : params.get(key);
    }
}
