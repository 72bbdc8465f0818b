package app.view;

import android.graphics.Rect;
import android.view.View;

public final class ViewRectHelper {

    /** The view's bounds in its window's coordinates. */
    public static Rect getViewRect(final View view) {
        final int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Rect(location[0], location[1],
                location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /** The visible frame of the window the view is in. */
    public static Rect getWindowRect(final View view) {
        final Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        return rect;
    }
}
