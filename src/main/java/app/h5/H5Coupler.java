package app.h5;

import java.util.Map;

/** Holds the page params an H5 page hands over to native pages, and its cross-page step. */
public final class H5Coupler {

    public static final class Holder {
        public static final H5Coupler INSTANCE = new H5Coupler();
    }

    public volatile Map<String, Object> crossRefPageParams;

    public volatile int pageCrossStep;
}
