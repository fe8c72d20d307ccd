package com.meizu.mstore.sdk

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.meizu.mstore.sdk.account.FlymeAccountHelper
import com.meizu.mstore.sdk.account.ILoginResultListener
import com.meizu.mstore.sdk.util.MeizuDeviceChecker
import com.meizu.mstore.sdk.util.log.SdkLogger
import com.meizu.mstore.sdk.pay.IPayResultListener
import com.meizu.mstore.sdk.pay.PayInfo
import com.meizu.mstore.sdk.pay.controller.PayController

/**
 * EN:The entry class of SDK. This class provides interface of payment and getting openId
 * CH:SDK 的统一入口，提供支付和获取openId的接口
 */
class MzAppCenterPlatform private constructor(private val appKey: String) {
    /**
     * EN:The instance of FlymeAccountHelper
     * CH:FlymeAccountHelper 对象
     */
    private var mFlymeAccountHelper: FlymeAccountHelper? = null
    /**
     * EN:The instance of PayController
     * CH:PayController 对象
     */
    private var mPayController: PayController? = null

    /**
     * EN:Final interface when paying, developers must pass [PayInfo] to this method
     * CH:真正实行支付的接口，开发者必须向此方法传入 [PayInfo]
     *
     * @param activity EN:Current activity. CH:当前的activity
     * @param payInfo EN:Products info. CH:商品信息
     * @param listener EN:the callback
     */
    fun payV2(activity: Activity, payInfo: PayInfo, listener: IPayResultListener) {
        // The controller is built once, with the first Activity and the appKey; later calls reuse
        // it and ignore the Activity they pass.
        if (mPayController == null) {
            mPayController = PayController(appKey, activity)
        }
        mPayController?.run {
            // Without a prior login, or when getOpenId yields null, the payment goes ahead with an
            // empty openId.
            val openId = mFlymeAccountHelper?.getOpenId() ?: ""
            pay(openId, payInfo, listener)
        }
    }

    /**
     * EN:Get openId
     * CH:获取openId
     *
     * @param activity EN:The Activity to invoke. CH:调用者的Activity
     * @param listener login result callback
     */
    fun login(activity: Activity, listener: ILoginResultListener) {
        // The helper is built once, with the first Activity; later logins reuse it.
        if (mFlymeAccountHelper == null) {
            mFlymeAccountHelper = FlymeAccountHelper(activity)
        }
        mFlymeAccountHelper?.login(listener)
    }

    /**
     * EN:Call this method in `override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)` method in your Activity
     * CH:需要在调用此SDK的对应的Activity的 `override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)` 方法中回调
     *
     * @param requestCode EN:The request code passed to startActivityForResult(Intent, int)
     * CH:开发者传入SDK的请求码
     * @param resultCode EN:The integer result code returned by the child activity through its setResult()
     * CH:子Activity通过setResult()返回数据的结果码
     * @param data EN:An Intent, which can return result data to the caller (various data can be attached to Intent "extras")
     * CH:承载结果数据的Intent
     * @return EN:Whether the result was handled CH:是否处理了回调的结果
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Request codes the SDK starts its activities with
        when (requestCode) {
            // Results with either SDK request code count as handled only on RESULT_OK. A cancelled
            // or failed result returns false, as does any other request code.
            1216 -> return resultCode == Activity.RESULT_OK
            1217 -> return resultCode == Activity.RESULT_OK
        }
        return false
    }

    companion object {
        private var instance: MzAppCenterPlatform? = null

        /**
         * EN:Developers must call this method to initializing all the configurations
         * CH:开发者在使用此SDK前必须首先调用的初始化方法
         *
         * @param application EN:Your Application instance. CH:调用SDK的Application,传入时必须是调用者的Application实例
         * @param appKey EN:The appKey of your application. CH:应用的appKey
         * @param debug EN:Whether to enable debug logging. CH:是否开启打印日志开关
         */
        @JvmOverloads
        @JvmStatic
        fun init(application: Application, appKey: String, debug: Boolean = false): MzAppCenterPlatform {
            return initInstance(application, appKey, debug)
        }

        /**
         * EN:Access this SDK instance, just after [init]
         * CH:获取此SDK的 实例，必须在被 [init] 方法初始化后使用
         */
        @JvmStatic
        fun getInstance(): MzAppCenterPlatform {
            // Throws if init was never called or if it threw, for example on a non-Meizu device.
            return instance
                    ?: throw IllegalStateException("MzAppCenterPlatform INSTANCE is null, have you called MzAppCenterPlatform.init() before?")
        }

        private fun initInstance(application: Application, appKey: String, debug: Boolean): MzAppCenterPlatform {
            // Only the first successful init creates the instance. Later calls return it unchanged
            // and ignore their appKey and debug arguments.
            return instance ?: synchronized(this) {
                instance ?: createPlatform(application, appKey, debug)
                        .also { instance = it }
            }
        }

        private fun createPlatform(application: Application, appKey: String, debug: Boolean): MzAppCenterPlatform {
            // The device check throws before an instance is stored, so getInstance keeps throwing
            // and init can be retried.
            val mz = MeizuDeviceChecker.isMeizuDevice()
            if (!mz) {
                throw IllegalStateException("MzAppCenterPlatform 2.0.0 can only run on Meizu phone, please contact your app's vendor.")
            }
                // The debug flag is applied only by the init call that creates the instance.
                SdkLogger.setDebug(debug)
                return MzAppCenterPlatform(appKey)
            }
        }
    }
