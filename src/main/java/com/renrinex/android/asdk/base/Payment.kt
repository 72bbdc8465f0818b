/*
 * Immutable payment record that can travel through Android Parcels. equals and hashCode compare
 * all eight fields. writeToParcel and PaymentCreator must keep the same field order: channelId as
 * a long, then the seven strings. Only payUrl and customData may be null.
 */
package com.renrinex.android.asdk.base

import android.os.Parcel
import android.os.Parcelable

class Payment(
    val channelId: Long,
    val orderId: String,
    val productId: String,
    val channelProductId: String,
    val userId: String,
    val price: String,
    val payUrl: String?,
    val customData: String?
) : Parcelable {

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents() = 0
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Payment) return false
        if (channelId != other.channelId) return false
        if (orderId != other.orderId) return false
        if (productId != other.productId) return false
        if (channelProductId != other.channelProductId) return false
        if (userId != other.userId) return false
        if (price != other.price) return false
        if (payUrl != other.payUrl) return false
        if (customData != other.customData) return false

        return true
    }

    override fun hashCode(): Int {
        var result = channelId.hashCode()
        result = 31 * result + orderId.hashCode()
        result = 31 * result + productId.hashCode()
        result = 31 * result + channelProductId.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + price.hashCode()
        // A null optional field contributes 0, which matches equals treating two nulls as equal.
        result = 31 * result + (payUrl?.hashCode() ?: 0)
        result = 31 * result + (customData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Payment(" +
                "channelId=" + channelId +
                ", orderId=" + orderId +
                ", productId=" + productId +
                ", channelProductId=" + channelProductId +
                ", userId=" + userId +
                ", price=" + price +
                ", payUrl=" + payUrl +
                ", customData=" + customData +
                ')'
    }

    /**
     * This field order is the wire format; reordering or adding a field needs the same change in
     * createFromParcel, or values land in the wrong properties.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(channelId)
        out.writeString(orderId)
        out.writeString(productId)
        out.writeString(channelProductId)
        out.writeString(userId)
        out.writeString(price)
        out.writeString(payUrl)
        out.writeString(customData)
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<Payment?> = PaymentCreator()
    }

    internal class PaymentCreator : Parcelable.Creator<Payment?> {
        /**
         * The !! on the first five strings throws NullPointerException if the parcel holds null
         * there; payUrl and customData are read as nullable.
         */
        override fun createFromParcel(`in`: Parcel) =
            Payment(
                `in`.readLong(),
                `in`.readString()!!,
                `in`.readString()!!,
                `in`.readString()!!,
                `in`.readString()!!,
                `in`.readString()!!,
                `in`.readString(),
                `in`.readString()
            )

        override fun newArray(size: Int) = arrayOfNulls<Payment?>(size)
    }
}
