/*
 * Null-tolerant helpers on a DataEntity. The getters return null for a null entity, and putParams
 * merges params into customParams, creating a HashMap the first time.
 */
package app.data;

import java.util.HashMap;
import java.util.Map;

public final class DataEntityOperator {

    public static Map<String, Object> getElementParams(final DataEntity entity) {
        return entity == null ? null : entity.customParams;
    }

    public static void putParams(final DataEntity entity, final Map<String, Object> params) {
        if (entity == null || params == null) {
            return;
        }
        if (entity.customParams == null) {
            entity.customParams = new HashMap<>();
        }
        // Existing keys are overwritten, so {a=1} merged with {a=2, b=3} holds a=2 and b=3.
        entity.customParams.putAll(params);
    }

    public static String getPageId(final DataEntity entity) {
        return entity == null ? null : entity.pageId;
    }
}
