/*
 * Builds an ElementInfo only for a view that has a non-empty element id and lies under a page
 * node, and returns null otherwise. Each of the three report flags uses the view's own policy,
 * falling back to the global configuration's default when the view has none. A flag is true unless
 * the chosen policy is REPORT_NONE.
 */
package app.element;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import app.data.DataBinder;
import app.data.DataEntityOperator;
import app.page.PageFinder;
import app.page.ViewNode;
import app.policy.ClickPolicy;
import app.policy.EndExposurePolicy;
import app.policy.ExposurePolicy;

import com.tencent.qqlive.module.videoreport.inner.VideoReportInner;

/**
 * 构造 {@link ElementInfo} 对象的工厂
 */
public final class ElementInfoFactory {

    public static ElementInfo buildElementInfo(final View view) {
        final String elementId = DataBinder.getElementId(view);
        // Checked before the page lookup, so a view without an id is rejected without searching
        // for its page.
        if (TextUtils.isEmpty(elementId)) {
            return null;
        }

        final ViewNode pgNode = PageFinder.findPageNode(view);
        if (pgNode == null) {
            return null;
        }

        final ElementInfo elementInfo = new ElementInfo(view);
        elementInfo.elementId = elementId;

        DataEntityOperator.getElementParams(DataBinder.getDataEntity(view, false));

        DataBinder.getPageData(pgNode.viewRef.get());

        // 读取元素自身的点击上报策略，如果没有则取全局默认的策略
        ClickPolicy clickPolicy = VideoReportInner.getInstance().getElementClickPolicy(view);
        if (clickPolicy == null) {
            clickPolicy = VideoReportInner.getInstance().getConfiguration().h;
        }
        // Example: a null view policy with a global default of REPORT_NONE gives false;
        // REPORT_NONE set on the view gives false whatever the default; any other policy gives
        // true.
        elementInfo.clickReportEnabled = clickPolicy != ClickPolicy.REPORT_NONE;

        // 读取元素自身的曝光上报策略，如果没有则取全局默认的策略
        ExposurePolicy exposePolicy = VideoReportInner.getInstance().getElementExposePolicy(view);
        if (exposePolicy == null) {
            exposePolicy = VideoReportInner.getInstance().getConfiguration().i;
        }
        elementInfo.exposeReportEnabled = exposePolicy != ExposurePolicy.REPORT_NONE;

        // 读取元素自身的曝光结束上报策略，如果没有则取全局默认的策略
        EndExposurePolicy endExposePolicy = VideoReportInner.getInstance().getElementEndExposePolicy(view);
        if (endExposePolicy == null) {
            endExposePolicy = VideoReportInner.getInstance().getConfiguration().j_3;
        }
        elementInfo.endExposeReportEnabled = endExposePolicy != EndExposurePolicy.REPORT_NONE;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            view.hasOnClickListeners();
        }

        // parent is not set here and stays null until a caller assigns it.
        return elementInfo;
    }
}
