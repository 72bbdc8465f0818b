/*
 * Holds an element's view, its two rectangles taken once at construction, and report flags, an
 * element id and a parent that callers fill in afterwards.
 */
package app.element;

import android.graphics.Rect;
import android.view.View;

import app.view.ViewRectHelper;

import java.lang.ref.WeakReference;

/**
 * View 元素信息
 */
public final class ElementInfo {

    // 元素对象(弱引用)
    public final WeakReference<View> viewRef;
    /**
     * Computed only in the constructor and never refreshed, so both rects describe the view as it
     * was when built.
     */
    public final Rect viewRect;
    public final Rect windowRect;

    // 元素上报流程是否启用
    public boolean clickReportEnabled;
    public boolean exposeReportEnabled;
    public boolean endExposeReportEnabled;

    // 元素ID
    public String elementId;

    public ElementInfo parent;

    public ElementInfo(final View view) {
        // Held weakly, so viewRef.get() may later return null.
        viewRef = new WeakReference<>(view);
        viewRect = ViewRectHelper.getViewRect(view);
        windowRect = ViewRectHelper.getWindowRect(view);
    }
}
