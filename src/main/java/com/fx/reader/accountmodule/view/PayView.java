package com.fx.reader.accountmodule.view;

import com.fx.reader.accountmodule.entity.HuaWeiOrderEntity;
import com.fx.reader.accountmodule.entity.VipTokenEntity;
import com.fx.reader.accountmodule.entity.VivoOrderEntiry;
import com.fx.reader.accountmodule.entity.XiaoMiOrderEntiry;
import com.lantelix.commonlibrary.base.view.BaseView;

/**
 * The membership page as the pay presenter sees it: pay each created order in its store, open the
 * page with its token, finish with the payment's result.
 */
public interface PayView extends BaseView {
    void onTokenReceived(VipTokenEntity tokenEntity);

    void startHuaweiPay(HuaWeiOrderEntity order);

    void startOppoPay(HuaWeiOrderEntity order);

    /** A default order was created: it is paid in the store of this install's channel. */
    void onOrderCreated(HuaWeiOrderEntity order);

    void startXiaomiPay(XiaoMiOrderEntiry order);

    void startVivoPay(VivoOrderEntiry order);

    void consumePurchase(String purchaseData, boolean isSubscription);

    /** The purchase was credited to accountName; isCheck when it was only a check of old ones. */
    void onRecharged(String accountName, boolean isCheck);

    void finishWithPayResult(boolean paySuccess);
}
