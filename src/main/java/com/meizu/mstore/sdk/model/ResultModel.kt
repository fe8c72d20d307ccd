package com.meizu.mstore.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * CH:请求结果转化实体类
 * @param code 返回的结果码
 * @param message 请求成功或失败的提示信息
 * @param value 返回的数据
 */
data class ResultModel<T>(@SerializedName("code") val code: Int,
                          @SerializedName("message") val message: String,
                          @SerializedName("value") val value: T,
                          // 接口返回后的跳转地址
                          @SerializedName("redirect") val redirect: String = "") {
    /**
     * 返回的结果码是否标志着成功
     */
    fun isSuccess(): Boolean {
        // Only an exact 200 counts as success; any other code, including other 2xx values, is a
        // failure.
        return code == 200
    }
}
