/*
 * Constructing one asks ViewRectHelper for the view's rectangle; the object holds no state.
 */
package app.element;

import android.view.View;

import app.view.ViewRectHelper;

public final class ViewBinder {

    public ViewBinder(final Object o, final View view) {
        ViewRectHelper.getViewRect(view);
    }
}
