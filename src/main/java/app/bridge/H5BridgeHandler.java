/*
 * Handles keyed bundle requests that move cross-page reference parameters through the shared
 * H5Coupler singleton. "key_arg_h5_params" stores a reference map and step in the coupler.
 * "key_arg_h5_clc_params" merges click parameters into that map only when the page ids match.
 * "key_arg_native_params" builds parameters from the current native page only when no map is
 * stored, and writes them back as JSON. The same bundle, created if null, is returned.
 */
package app.bridge;

import android.os.Bundle;

import app.data.DataEntity;
import app.data.DataEntityOperator;
import app.h5.H5Coupler;
import app.ipc.BundleHandler;
import app.json.JsonUtils;
import app.page.PageContext;
import app.page.PageContextManager;
import app.page.PageManager;
import app.page.PagePathHelper;
import app.page.ViewNode;
import app.report.DtLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class H5BridgeHandler implements BundleHandler {

	@Override
	public Bundle handle(String key, Bundle data) {

		// A null bundle is replaced so that a null or unknown key still gets a non-null bundle
		// back.
		if (null == data) data = new Bundle();

		if (key == null) return data;

		switch (key) {
			case "key_arg_h5_params":
				Map<String, Object> crossParams = JsonUtils.fromJson(data.getString("dt_cro_ref_pg"));
				int crossStep = data.getInt("dt_pgcrostp");
				final H5Coupler coupler = H5Coupler.Holder.INSTANCE;
				// Both coupler fields are overwritten, replacing whatever an earlier request
				// stored.
				coupler.crossRefPageParams = crossParams;
				coupler.pageCrossStep = crossStep;
				break;
			case "key_arg_h5_clc_params":
				Map<String, Object> clickParams = JsonUtils.fromJson(data.getString("last_clck_ele"));
				String pageId = data.getString("pgid");
				final H5Coupler clickCoupler = H5Coupler.Holder.INSTANCE;
				Map<String, Object> refPageParams = clickCoupler.crossRefPageParams;
				// Merges only when a map is stored and its "pgid" equals the bundle's "pgid";
				// otherwise the click parameters are dropped, and same-named keys are overwritten
				// by the click values.
				if (refPageParams != null && pageId != null && pageId.equals(refPageParams.get("pgid"))) {
					clickCoupler.crossRefPageParams.putAll(clickParams);
				}
				break;
			case "key_arg_native_params":
				HashMap<String, Object> nativeParams = new HashMap<>();
				// When a map is already stored, or no page node or context is found, the reply
				// carries an empty map.
				if (null == H5Coupler.Holder.INSTANCE.crossRefPageParams) {
					final ViewNode pageNode = PageManager.Holder.INSTANCE.currentPageNode;
					if (null != pageNode) {
						final PageContext pageContext =
								PageContextManager.Holder.INSTANCE.getPageContext(pageNode.contextKey);
						if (null == pageContext) {
							DtLog.debug("a", "page context == null");
						} else {
							final DataEntity page = pageContext.dataEntity;
							HashMap<String, Object> pageParams = new HashMap<>();
							pageParams.put("pgid", DataEntityOperator.getPageId(page));
							pageParams.put("pg_path", PagePathHelper.getPagePath(page));
							pageParams.put("data_src", 1);
							PagePathHelper.appendParams(page, pageParams);
							DtLog.debug("a", new JSONObject(pageParams).toString());
							// Nested under the same "dt_cro_ref_pg" key that the first case reads
							// back.
							nativeParams.put("dt_cro_ref_pg", pageParams);
						}
					}
				}
				data.putString("key_web_view_cro_params", JsonUtils.toJson(nativeParams));
				break;
			default:
				break;
		}

		return data;
	}

}
