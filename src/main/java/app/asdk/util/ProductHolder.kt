/*
 * Caches products by id and fetches missing ones. getProduct answers from the map when it can;
 * otherwise it suspends while a GetProductTask runs on the JNI report handler thread, stores the
 * returned products through addProducts, then reads the map again.
 */
package app.asdk.util

import api.request.GetProductTask
import app.handler.HandlerManager
import com.renrinex.android.asdk.core.ASDKManager
import com.renrinex.android.asdk.core.log.LoggerFactory
import com.renrinex.android.asdk.core.net.entity.GetProductReq
import com.renrinex.android.asdk.core.net.entity.GetProductRsp
import com.renrinex.android.asdk.core.net.entity.Product
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.LinkedHashMap

internal class ProductHolder {

    private val logger = LoggerFactory.getLogger("ProductionHolderLog")
    private val productMap = LinkedHashMap<String, Product>()
    /**
     * Alias of productMap, not a copy; reads go through it and writes through productMap.
     */
    private val productCache = productMap

    suspend fun getProduct(productId: String, timeout: Long): Product? {
        val product: Product? = productCache[productId]
        if (product != null) {
            logger.info("get product: $productId by cache, show select dialog.")
            return product
        }

        val application = ASDKManager.app
        // 在 JNI 上报线程中发起请求，等待结果回调
        val getProductRsp = suspendCancellableCoroutine<GetProductRsp> { continuation ->
            HandlerManager.getJniReportHandler()!!.post(
                GetProductTask(
                    GetProductReq(listOf(productId), timeout),
                    application,
                    continuation
                )
            )
        }

        // Map keys are dropped and a null products map gives an empty list.
        val productList = getProductRsp.products?.values?.toList() ?: listOf()
        logger.info("get product: $productId by fetch, result: ${productList.map { it.id }}")

        addProducts(productions = productList)

        // Null when the response held no product with this id.
        return productCache[productId]
    }

    fun addProducts(productions: List<Product>) {
        productions.forEachIndexed { index, production ->
            logger.debug("add: $index, ${production.id}")
            // A later product with the same id replaces the earlier one but keeps its original
            // insertion position.
            productMap[production.id] = production
        }
    }
}
