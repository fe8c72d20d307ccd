/*
 * Handles the reply to a missing-product-order request. On success the client parses the JSON
 * response into a ProductOrderBuffer and passes it to taskCompletionSource. Otherwise it builds an
 * ApiException from the error code and reason and passes that instead. In both cases the call's
 * exit is reported.
 */
package com.huawei.hms.jos.product;

import com.huawei.a.a.h;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.Utils;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;

public class GetMissProductOrderTaskApiCall extends TaskApiCall<GameHmsClient, ProductOrderBuffer> {
    GetMissProductOrderTaskApiCall(String api, String jsonParams, String transactionId) {
        super(api, jsonParams, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode error, String jsonResponse, h<ProductOrderBuffer> taskCompletionSource) {
        // Both codes must be zero; for example, status 0 with error code 1 goes to the failure
        // branch.
        if (error.getStatusCode() == 0 && error.getErrorCode() == 0) {
            ProductOrderBuffer buffer = client.parseProductOrderInfo(jsonResponse);
            taskCompletionSource.a(buffer);
        } else {
            ApiException apiException = new ApiException(new Status(error.getErrorCode(), error.getErrorReason()));
            taskCompletionSource.a(apiException);
        }

        // Runs after either branch, so every response is reported with its status and error codes.
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(), error.getStatusCode(), error.getErrorCode(),
            Utils.getSDKVersionCode(client.getContext()));
    }
}
