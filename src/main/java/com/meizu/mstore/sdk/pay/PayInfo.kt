package com.meizu.mstore.sdk.pay

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.meizu.mstore.sdk.util.text.StringChecker
import com.meizu.mstore.sdk.util.log.SdkLogger

/**
 * EN:The product's info you are going to sell.
 * Developers must assemble a PayInfo object for the payment process.
 *
 * CH:商品的信息，PayInfo 对象必须由开发者生成，以完成支付过程
 *
 * @param productId EN:The product id. CH:商品编号
 * @param productName EN:The name of this product, MUST NOT contain white space. Such as "梅喵". CH:商品名称，不可包含空白字符，如“梅喵”
 * @param productBody EN:The description of this product, MUST NOT contain white space. Such as "梅喵100斤"
 * CH:商品描述，不可包含空白字符，如“梅喵100斤”
 * @param productUnit EN:The unit of this product, such as "斤".
 * CH:商品单位，如“斤”
 * @param buyAmount EN:The number you buy of this product. Such as "120" 斤"梅喵". CH:商品购买数量，如“120”"斤"的"梅喵"
 * @param perPrice EN:The price per unit of this product. Such as 100
 * CH:商品单价，如100
 * @param totalFee EN:The total price of this product. Such as 12000.
 * CH:商品总价，如12000
 * @param notifyUrl EN:The url to notify the payment result, MUST NOT be empty. CH:支付结果通知地址，不可为空
 * @param [attach] The attach param you want to get in [notifyUrl] callback
 */
data class PayInfo @JvmOverloads constructor(
        val createTime: Long,
        val tradeNo: String,
        val productId: String,
        val productName: String,
        val productBody: String,
        val productUnit: String,
        val buyAmount: Int,
        /** Price per unit  */
        val perPrice: Double,
        val totalFee: Double,
        /** Url notified of the payment result  */
        val notifyUrl: String,
        /**
         * The param you get back in the [notifyUrl] callback,
         * this is added by Developers
         */
        val attach: String? = ""
) : Parcelable {

    /**
     * Every construction runs this check, including rebuilding from a Parcel, and throws
     * IllegalArgumentException on invalid fields.
     */
    init {
        checkValidation()
    }

    private fun checkValidation() {
        // Check the products' name or body
        var invalidChars = ""
        // An empty name or body passes. The name is checked before the body, so only the first
        // offending field is reported.
        if (!TextUtils.isEmpty(productName) && StringChecker.containsWhiteSpace(productName)) {
            invalidChars = "productName"
        } else if (!TextUtils.isEmpty(productBody) && StringChecker.containsWhiteSpace(productBody)) {
            invalidChars = "productBody"
        }
        if (!TextUtils.isEmpty(invalidChars)) {
            val ex = IllegalArgumentException("$invalidChars MUST NOT contain white space")
            SdkLogger.error(ex.message!!)
            throw ex
        }
        // Reset so this check reports only missing fields. It is reached only when the whitespace
        // check passed.
        invalidChars = ""
        // Only tradeNo and notifyUrl must be non-empty. No check ties totalFee to perPrice times
        // buyAmount, for example 100 × 120 = 12000.
        if (TextUtils.isEmpty(tradeNo)) {
            invalidChars = "tradeNo"
        } else if (TextUtils.isEmpty(notifyUrl)) {
            invalidChars = "notifyUrl"
        }
        if (!TextUtils.isEmpty(invalidChars)) {
            val ex = IllegalArgumentException("$invalidChars can neither be null nor empty String")
            SdkLogger.error(ex.message!!)
            throw ex
        }
    }

    /**
     * The write order and types must match the Parcel constructor exactly, or fields are read into
     * the wrong slots.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(createTime)
        parcel.writeString(tradeNo)
        parcel.writeString(productId)
        parcel.writeString(productName)
        parcel.writeString(productBody)
        parcel.writeString(productUnit)
        parcel.writeInt(buyAmount)
        parcel.writeDouble(perPrice)
        parcel.writeDouble(totalFee)
        parcel.writeString(notifyUrl)
        parcel.writeString(attach)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Null strings read back as "". A null attach returns empty, and an empty tradeNo or notifyUrl
     * makes createFromParcel throw.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString()?:"",
            parcel.readString()?:"",
            parcel.readString()?:"",
            parcel.readString()?:"",
            parcel.readString()?:"",
            parcel.readInt(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readString()?:"",
            parcel.readString()?:"") {
    }

    /**
     * Android looks up a static field named CREATOR, which this companion name provides.
     */
    companion object CREATOR : Parcelable.Creator<PayInfo> {
        override fun createFromParcel(parcel: Parcel): PayInfo {
            return PayInfo(parcel)
        }

        override fun newArray(size: Int): Array<PayInfo?> {
            return arrayOfNulls(size)
        }
    }
}
