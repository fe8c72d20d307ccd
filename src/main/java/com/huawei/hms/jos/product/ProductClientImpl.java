/*
 * Starts the jos.getMissProductOrder request. It first reports an entry to obtain a transaction
 * id. If checkInit returns an exception, the request is never sent. Otherwise the base request
 * JSON goes through doWrite with a GetMissProductOrderTaskApiCall, which parses the reply.
 */
package com.huawei.hms.jos.product;

import android.content.Context;

import com.huawei.a.a.g;
import com.huawei.a.a.h;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.GamesBaseClientImpl;
import com.huawei.hms.support.api.game.util.Utils;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;

import org.json.JSONObject;

public class ProductClientImpl extends GamesBaseClientImpl implements ProductClient {
    public ProductClientImpl(Context context) {
        super(context, null);
    }

    @Override
    public g<ProductOrderBuffer> getMissProductOrder(Context context) {
        String transId = HiAnalyticsClient.reportEntry(getContext(), "jos.getMissProductOrder",
            Utils.getSDKVersionCode(getContext()));
        // On an init failure the exception goes into a new result object and is returned, and no
        // request is sent.
        ApiException exception = checkInit();
        if (exception != null) {
            h<ProductOrderBuffer> taskCompletionSource = new h<ProductOrderBuffer>();
            taskCompletionSource.a(exception);
            return taskCompletionSource.a();
        }
        JSONObject requestInfo = attachBaseRequest(new JSONObject());
        // Passes the same api name and transId, which ties the exit report to the entry report
        // above.
        return doWrite(new GetMissProductOrderTaskApiCall("jos.getMissProductOrder", requestInfo.toString(), transId));
    }
}
