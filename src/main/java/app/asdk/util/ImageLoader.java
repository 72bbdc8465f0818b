/*
 * Starts a Glide load into an ImageView, choosing the request manager from the host so the load
 * follows that host's lifecycle, and falling back to the application context.
 */
package app.asdk.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.renrinex.android.asdk.core.ASDKManager;

public abstract class ImageLoader {

    public interface LoadCallback {
        void onLoadError();
        void onLoadSuccess();
    }

    /**
     * host may be of any type; a type that matches no branch, such as a fragment not yet added,
     * gets the ASDKManager.app manager.
     */
    public static <T> void load(T host, Object model, ImageView view, RequestOptions options) {
        RequestManager manager = null;
        try {
            // Fragments are used only while added, because Glide rejects a fragment that is not
            // attached.
            if (host instanceof Fragment && ((Fragment)host).isAdded()) {
                manager = Glide.with((Fragment)host);
            } else if (host instanceof android.app.Fragment && ((android.app.Fragment) host).isAdded()) {
                manager = Glide.with((android.app.Fragment)host);
            } else if (host instanceof FragmentActivity) {
                manager = Glide.with((FragmentActivity)host);
            } else if (host instanceof Activity) {
                manager = Glide.with((Activity) host);
            } else if (host instanceof View) {
                manager = Glide.with((View)host);
            } else if (host instanceof Context) {
                manager = Glide.with((Context) host);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block guarantees a manager: if no branch matched or Glide.with threw,
            // the app-wide manager is used, so the chain below never sees null.
            if (manager == null) {
                manager = Glide.with(ASDKManager.app);
            }
        }
        manager.load(model)
            .apply(options)
            .listener(new GlideLoadListener())
            .thumbnail((RequestBuilder) null)
            .into(view);
    }
}
