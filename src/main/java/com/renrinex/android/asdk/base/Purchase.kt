package com.renrinex.android.asdk.base

import app.asdk.util.DateFormats
import java.text.SimpleDateFormat

/**
 * Only status and confirmStatus have defaults. Because channelExtraData and createTime follow
 * without defaults, skipping the defaults requires named arguments.
 */
class Purchase(
    /**
     * 获得订单号
     * @return 订单号
     */
    val orderId: String,

    /**
     * 获得商品标识号。
     * @return 商品id
     */
    val productId: String,

    /**
     * 获得付费用户id。
     * @return 用户id
     */
    val userId: String,

    /**
     * 获得商品原价。
     * @return price 商品原价
     */
    val price: String,

    /**
     * 获得付费验证token。
     * @return token
     */
    val token: String,

    /**
     * 获得支付方式
     *
     * @return 支付方式id
     */
    val channelId: Long,

    /**
     * 获得支付方式订单号
     * @return 支付方式订单号
     */
    val channelOrderId: String,

    /**
     * 获得支付订单状态
     * @return 支付订单状态
     */
    val status: Int = 0,

    val confirmStatus: Int = 0,

    /**
     * 获得第三方支付方式设置的额外数据
     * @return 支付方式额外数据
     */
    val channelExtraData: String?,

    val createTime: Long
) : ASDKPublic {

    /**
     * A Long passed to DateFormat.format is read as epoch milliseconds. The cast throws if
     * dateFormat holds another type.
     */
    override fun toString() =
        "${(DateFormats.dateFormat.get() as SimpleDateFormat).format(createTime)}\n" +
                "productId:$productId, price:$price\n" +
                "userId:" + userId + "\ntoken:" + token + "\n" +
                "channelOrderId:" + channelOrderId + "\n" +
                "channelExtraData:" + channelExtraData

    /**
     * This empty companion lets extensions be declared on Purchase.Companion.
     */
    companion object
}
