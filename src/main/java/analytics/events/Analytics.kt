/*
 * Analytics is a singleton that turns payment-flow events into flat string-keyed parameter maps
 * and passes each one to ConfigMapHolder.report under a fixed event name. The first time the
 * object is accessed, its init block registers foreground and background listeners with
 * AppLifecycle. It also starts an IO coroutine that reports a heartbeat every 60 seconds. Most log
 * methods first call fillErrorFields, so their events carry return_code, error_msg and
 * error_stack, and then add the ids for that call. Property initializers and init run in
 * declaration order, so startTimeSeconds is set before the heartbeat loop first reads it.
 */
package analytics.events

import app.tracking.ConfigMapHolder
import app.network.AppLifecycle
import app.asdk.util.LoadStatus as PurchaseSource
import com.renrinex.android.asdk.base.Purchase
import com.renrinex.android.asdk.core.net.entity.GetPayListRsp
import com.renrinex.android.asdk.core.net.entity.GetProductRsp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object Analytics {
	/**
	 * Returns the object itself, so Analytics.instance and Analytics are the same singleton.
	 */
	val instance get() = this
	/**
	 * Captured once, in whole seconds, when the object is initialized; the heartbeat duration is
	 * measured from this point.
	 */
	private val startTimeSeconds = System.currentTimeMillis() / 1000
	private fun sendHeartbeat() {
		// Integer division drops the milliseconds: an object created at 1000 s that sends a
		// heartbeat at 1125.9 s reports a duration of 125.
		val duration = System.currentTimeMillis() / 1000 - startTimeSeconds
		ConfigMapHolder.report("heartbeat", mutableMapOf<String, Any>("duration" to duration))
	}

	init {
		// Runs with AppLifecycle as the receiver, so logger, inListeners and outListeners resolve
		// to its members.
		AppLifecycle.run {
			val inCallback = TurnForegroundListener()
			logger.debug("addInListener callback len: {}. addIsBackgroundListen {}", inListeners.size, inCallback)
			// The contains check depends on the listener type's equals; a new instance is built on
			// each pass, so it is skipped only if it compares equal to one already registered.
			if (!inListeners.contains(inCallback)) {
				inListeners.add(inCallback)
			}
			val outCallback = TurnBackgroundListener()
			logger.debug("addOutListener callback len: {}. addIsBackgroundListen {}", outListeners.size, outCallback)
			if (!outListeners.contains(outCallback)) {
				outListeners.add(outCallback)
			}
		}

		// The scope is created here and kept by nothing, so the loop runs for the life of the
		// process; the first heartbeat goes out at once and then one every 60 seconds.
		CoroutineScope(Dispatchers.IO).launch {
			while (true) {
				sendHeartbeat()
				delay(60_000)
			}
		}
	}


	/**
	 * channels_size is 0 when rsp or its channels is null; the two list keys are added only for a
	 * non-null rsp and hold an empty string when there are no channels.
	 */
	fun logPayChannelList(rsp: GetPayListRsp?, error: Throwable? = null) {
		val params = mutableMapOf<String, Any>().fillErrorFields(error)
		params["channels_size"] = rsp?.channels?.size ?: 0

		if (rsp != null) {
			// Sorting makes the string independent of server order, so channels B and A give "[A,
			// B]".
			params["pay_channel_class_name_list"] = rsp.channels?.takeIf { it.isNotEmpty() }?.map { it.className }?.sorted()?.toString() ?: ""
			params["pay_channel_channel_id_list"] = rsp.channels?.takeIf { it.isNotEmpty() }?.map { it.id }?.sorted()?.toString() ?: ""
		}

		ConfigMapHolder.report("get_pay_channel_list", params)
	}

	fun logPurchaseResult(orderId: String, productId: String, payChannelId: String, error: Throwable? = null, unconfirmedOrders: String = "") {
		val params = mutableMapOf<String, Any>().fillErrorFields(error)
		params["order_id"] = orderId
		params["product_id"] = productId
		params["pay_channel_id"] = payChannelId
		params["unconfirmed_order_list"] = unconfirmedOrders
		ConfigMapHolder.report("purchase_result", params)
	}

	/**
	 * 记录订单恢复事件
	 * @param orderId 订单ID
	 * @param recoveredStatus 订单的支付状态
	 */
	fun logOrderRecover(orderId: String, recoveredStatus: Int, returnCode: String = "", errMsg: String = "") {
		// Unlike most of these methods it skips fillErrorFields, so return_code is whatever the
		// caller passes, not a class name.
		val params = mutableMapOf<String, Any>("order_id" to orderId, "return_code" to returnCode, "recovered_status" to recoveredStatus)
		params["error_msg"] = errMsg
		ConfigMapHolder.report("order_recover", params)
	}

	/**
	 * 记录支付页面启动结果
	 * @param payChannelId 支付渠道ID
	 * @param returnCode 返回码
	 */
	fun logChannelPageLaunch(payChannelId: Long, returnCode: String, costTime: Long) {
		// costTime is passed through unchanged; the caller chooses its unit.
		val params = mutableMapOf<String, Any>("return_code" to returnCode, "pay_channel_id" to payChannelId, "cost_time" to costTime)
		ConfigMapHolder.report("channel_pay_page_launch_result", params)
	}

	fun logConfirmPurchase(purchase: Purchase, source: PurchaseSource, throwable: Throwable?) {
		val params = mutableMapOf<String, Any>().fillErrorFields(throwable)
		params["order_id"] = purchase.orderId
		// Records the enum constant's name, not its ordinal.
		params["source"] = source.name
		params["product_id"] = purchase.productId
		params["pay_channel_id"] = purchase.channelId
		ConfigMapHolder.report("sdk_confirm_purchase_result", params)
	}

	fun logPaymentResult(orderId: String, productId: String, payChannelId: String, throwable: Throwable?) {
		val params = mutableMapOf<String, Any>().fillErrorFields(throwable)
		params["order_id"] = orderId
		params["product_id"] = productId
		params["pay_channel_id"] = payChannelId
		ConfigMapHolder.report("payment_result", params)
	}

	/**
	 * 渠道初始化结果上报
	 * @param className 渠道类名
	 * @param payChannelId 支付渠道ID
	 */
	fun logChannelInit(className: String, payChannelId: String, throwable: Throwable? = null) {
		val params = mutableMapOf<String, Any>().fillErrorFields(throwable)
		params["pay_channel_class_name"] = className
		params["pay_channel_id"] = payChannelId
		ConfigMapHolder.report("channel_init_result", params)
	}

	fun logVerifyResult(orderId: String, productId: String, source: PurchaseSource, payChannelId: String, payStatus: Int?, throwable: Throwable? = null) {
		val params = mutableMapOf<String, Any>().fillErrorFields(throwable)
		params["order_id"] = orderId
		params["product_id"] = productId
		params["source"] = source.name
		params["pay_channel_id"] = payChannelId
		// Map values are non-null Any, so a null payStatus is stored as an empty string.
		params["pay_status"] = payStatus ?: ""
		ConfigMapHolder.report("verify_result", params)
	}

	fun logVerifyStart(orderId: String, productId: String, source: PurchaseSource, payChannelId: String, channelOrderId: String, throwable: Throwable? = null) {
		val params = mutableMapOf<String, Any>().fillErrorFields(throwable)
		params["order_id"] = orderId
		params["product_id"] = productId
		params["source"] = source.name
		params["pay_channel_id"] = payChannelId
		params["channel_order_Id"] = channelOrderId
		ConfigMapHolder.report("verify_start_result", params)
	}

	fun logInitContext(throwable: Throwable? = null) {
		val params = mutableMapOf<String, Any>().fillErrorFields(throwable)
		ConfigMapHolder.report("init_context_result", params)
	}

	fun logGetProducts(ids: List<String>, rsp: GetProductRsp?, throwable: Throwable? = null) {
		val params = mutableMapOf<String, Any>().fillErrorFields(throwable)
		params["request_list"] = ids.sorted().toString()

		// isNullOrEmpty on the safe-call chain covers both a null rsp and a null or empty products
		// map, so result_size and result_products_list appear only when there are products.
		if (!rsp?.products.isNullOrEmpty()) {
			params["result_size"] = rsp?.products?.size ?: 0
			// products is a map, so ids come from its values and are sorted; ids ["b","a"] give
			// "[a, b]".
			params["result_products_list"] = rsp?.products?.values?.map { it.id }?.sorted()?.toString() ?: ""
		}

		ConfigMapHolder.report("get_products", params)
	}

	fun logStoreLaunchDialogClick(isPositiveBtn: Boolean) {
		val params = mutableMapOf<String, Any>()
		params["target_package_name"] = "ru.vk.store"
		// Positive button maps to 0 and any other click to 1; the target package is a fixed
		// constant.
		params["click_type"] = if (isPositiveBtn) 0 else 1
		ConfigMapHolder.report("store_launch_dialog_click", params)
	}

	/**
	 * 创建订单
	 * @param productId 商品ID
	 * @param payChannelId 支付渠道ID
	 * @param orderId 生成的订单ID
	 * @param throwable 创建过程中的异常
	 */
	fun logCreateOrder(orderId: String, productId: String, payChannelId: String, throwable: Throwable? = null) {
		val params = mutableMapOf<String, Any>().fillErrorFields(throwable)
		params["order_id"] = orderId
		params["product_id"] = productId
		params["pay_channel_id"] = payChannelId
		ConfigMapHolder.report("create_order_result", params)
	}

	fun logStartConfirmPurchase(orderId: String, payChannelId: String, throwable: Throwable?) {
		val params = mutableMapOf<String, Any>().fillErrorFields(throwable)
		params["order_id"] = orderId
		params["pay_channel_id"] = payChannelId
		ConfigMapHolder.report("start_confirm_purchase", params)
	}

	fun logAsdkInit(throwable: Throwable? = null) {
		val params = mutableMapOf<String, Any>().fillErrorFields(throwable)
		ConfigMapHolder.report("asdk_init_result", params)
	}
}
