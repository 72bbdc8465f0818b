package app.ipc;

import android.os.Bundle;

/** Answers a keyed request carried in a Bundle. */
public interface BundleHandler {

    Bundle handle(String key, Bundle data);
}
