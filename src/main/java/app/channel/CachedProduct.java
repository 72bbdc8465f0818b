package app.channel;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.renrinex.android.asdk.base.Payment;
import com.renrinex.android.asdk.base.Purchase;
import com.renrinex.android.asdk.base.PurchaseConfirmListener;

/**
 * A pay channel. ASDKManager creates one per entry of the pay list from its class name, inits it
 * with the entry's params, and routes payments, confirmations, deep-link callbacks and activity
 * pause/resume to it. Written in Java so Kotlin channels read {@code id} and call {@code getId()}.
 */
public interface CachedProduct {
    long getId();

    void init(long id, Context context, ParamsHolder params);

    void pay(Context context, Payment payment, PaymentListener listener);

    void confirmPurchase(Purchase purchase, PurchaseConfirmListener listener);

    /**
     * Looks for purchases the channel holds as paid and hands them to ASDKManager.tryRecoverPurchases.
     */
    void checkPurchasesNeedRecover();

    void onOutsidePayCallback(Context context, Uri data);

    void onActivityPause(Activity activity);

    void onActivityResume(Activity activity);
}
