/*
 * Links pages that carry a FlutterApi object to the page tracker. The singleton registers itself
 * with PageManager when built and then receives page callbacks. On page view creation it copies
 * the page id and params from getPageInfo into the page's DataEntity, then calls onFlutterReady.
 * On exposure it calls onFlutterReady for each node bound to a FlutterApi under "flutter_api".
 * Page-out events do nothing.
 */
package app.flutter;

import android.text.TextUtils;
import android.view.View;

import app.data.DataBinder;
import app.data.DataEntity;
import app.data.DataEntityOperator;
import app.page.PageInfo;
import app.page.PageManager;
import app.page.ViewNode;

import java.util.Map;
import java.util.Set;

/**
 * 提供对 Flutter 页面 API 的调用以及对 FlutterView 对象的处理
 */
public final class FlutterApiHandler implements PageManager.PageListener {

    //region Singleton
    public FlutterApiHandler() {

        // Registering in the constructor means every new instance, not just Holder's, adds another
        // listener.
        PageManager.getInstance().register(this);
    }

    public static final class Holder {
        /**
         * Built on first access to Holder, which is also when registration with PageManager
         * happens.
         */
        public static final FlutterApiHandler instance = new FlutterApiHandler();
    }
    //endregion

    @Override
    public void onPgViewCreated(final ViewNode pgNode, final DataEntity pgContext,
                                final Set<ViewNode> pgNodeReference, final boolean isMergeExposePage) {

        if ((pgContext == null) || TextUtils.isEmpty("flutter_api")) {
            return;
        }

        Map<String, Object> customPageParams = pgContext.customParams;
        final Object flutterApi =
                (customPageParams != null) ? customPageParams.get("flutter_api") : null;
        // instanceof is false for null, which covers both a missing params map and a missing key.
        if (flutterApi instanceof FlutterApi) {
            final FlutterApi api = (FlutterApi) flutterApi;
            // getPageInfo must not return null, since its fields are read directly.
            PageInfo pageInfo = api.getPageInfo();
            pgContext.pageId = pageInfo.pageId;
            DataEntityOperator.putParams(pgContext, pageInfo.pageParams);
            // Readiness is signalled only after the DataEntity holds the new page id and params.
            api.onFlutterReady();
        }
    }

    @Override
    public void onPageExposure(final ViewNode pgNode, final Set<ViewNode> pgNodes, final int type) {
        for (ViewNode node : pgNodes) {
            final Object flutterApi = DataBinder.getInnerParam(node.getView(), "flutter_api");
            if (flutterApi instanceof FlutterApi) {
                ((FlutterApi) flutterApi).onFlutterReady();
            }
        }
    }

    @Override
    public void onPageOut(final ViewNode pgNode, final int type) {}

    /** 判断 View 上是否绑定了 FlutterApi */
    public boolean hasFlutterApi(final View view) {
        return DataBinder.getInnerParam(view, "flutter_api") instanceof FlutterApi;
    }
}
