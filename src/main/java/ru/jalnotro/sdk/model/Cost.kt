/*
 * A money amount with a currency sign that Android can parcel, keeping a BigDecimal alongside a
 * deprecated Float copy.
 */
package ru.jalnotro.sdk.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class Cost(
        @Deprecated("Do not use, because Float value has not enough precision", ReplaceWith("this.valueExact", "import java.math.BigDecimal"))
        val value: Float,
        val valueExact: BigDecimal,
        val currencySign: String
): Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order (float, BigDecimal, string) must match the read order in
     * Creator.createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeFloat(value)
        out.writeSerializable(valueExact)
        out.writeString(currencySign)
    }

    class Creator : Parcelable.Creator<Cost> {
        /**
         * readString()!! throws if the parcel holds a null currencySign.
         */
        override fun createFromParcel(parcel: Parcel) = Cost(
                parcel.readFloat(),
                parcel.readSerializable() as BigDecimal,
                parcel.readString()!!
        )
        override fun newArray(size: Int) = arrayOfNulls<Cost>(size)
    }

    companion object {
        /**
         * Android looks up a static CREATOR field, which JvmField exposes.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Cost> = Creator()
    }
}
