/*
 * Declares the six backend calls, each paired with its own request and response types; initSdk
 * alone takes no request.
 */
package api.request

import com.renrinex.android.asdk.core.net.entity.CreateOrderReq
import com.renrinex.android.asdk.core.net.entity.CreateOrderRsp
import com.renrinex.android.asdk.core.net.entity.GetPayListReq
import com.renrinex.android.asdk.core.net.entity.GetPayListRsp
import com.renrinex.android.asdk.core.net.entity.GetProductReq
import com.renrinex.android.asdk.core.net.entity.GetProductRsp
import com.renrinex.android.asdk.core.net.entity.QueryOrderReq
import com.renrinex.android.asdk.core.net.entity.QueryOrderRsp
import com.renrinex.android.asdk.core.net.entity.SDKInitRsp
import com.renrinex.android.asdk.core.net.entity.VerifyReq
import com.renrinex.android.asdk.core.net.entity.VerifyRsp

/**
 * The SDK's backend methods; each call suspends until the decoded reply or throws its failure.
 */
interface ApiRequester {
    /**
     * AsdkApiClient builds this request from ASDKManager.getAppId() when the call is made, before
     * the send task is queued.
     */
    suspend fun initSdk(): SDKInitRsp
    suspend fun getPayList(req: GetPayListReq): GetPayListRsp
    /**
     * In AsdkApiClient each call posts a send task to the JNI report handler. Cancelling stops the
     * caller's wait, but the request is still sent.
     */
    suspend fun getProduct(req: GetProductReq): GetProductRsp
    suspend fun createOrder(req: CreateOrderReq): CreateOrderRsp
    suspend fun queryOrder(req: QueryOrderReq): QueryOrderRsp
    suspend fun verify(req: VerifyReq): VerifyRsp
}
