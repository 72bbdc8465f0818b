/*
 * Confirms one purchase against the active purchases from a successful query. A match is
 * acknowledged through the SDK dispatcher; otherwise the channel's own record decides, and each
 * branch reports to the listener once.
 */
package com.renrinex.android.asdk.channel.jalnotro

import com.renrinex.android.asdk.base.PaymentChannelInternalError
import com.renrinex.android.asdk.base.Purchase
import com.renrinex.android.asdk.base.PurchaseConfirmException
import com.renrinex.android.asdk.base.PurchaseConfirmListener
import ru.jalnotro.sdk.api.SdkApiClientDispatcher
import ru.jalnotro.sdk.model.NewPurchaseResult
import ru.jalnotro.sdk.model.SdkRequestResult
import ru.jalnotro.sdk.model.networkrequest.ActivePurchase

/**
 * 确认购买：在APPBAZAR返回的有效购买中查找该订单并确认；找不到时检查该订单是否已被确认。
 */
internal suspend fun confirmPurchaseCoroutine(
  result: SdkRequestResult<Array<ActivePurchase>>,
  channel: JalnotroChannel,
  purchase: Purchase,
  listener: PurchaseConfirmListener,
  ) {
  // The caller must pass a Success result, because any other variant makes this cast throw.
  val purchases = (result as SdkRequestResult.Success).value
  // Matching uses the channel's order ID, not the local order ID.
  val purchaseLocal = purchases.firstOrNull { it.order.id == purchase.channelOrderId }

  when {
    purchaseLocal != null -> {
      val newPurchaseLocal = NewPurchaseResult.from(purchaseLocal)
      SdkApiClientDispatcher.get().acknowledgePurchase(newPurchaseLocal)
      listener.onSucceed(purchase.orderId)
    }
    channel.isPurchaseConfirmed(purchase) -> {
      listener.onSucceed(purchase.orderId)
    }
    else -> {
      // Reached when the order is neither active nor already confirmed.
      listener.onFailed(
        PaymentChannelInternalError(
          channel.getId(),
          PurchaseConfirmException("Purchase of order '${purchase.orderId}' no need confirm or not existing.")
        )
      )
    }
  }
}
