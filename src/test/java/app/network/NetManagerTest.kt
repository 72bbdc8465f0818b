/*
 * Provides NetEnv, the shared setup for SDK network tests, and tests the network layer against
 * BackendServer. Requests and replies pass through the envelope, a down host makes HostManager
 * move to the next one, and failures surface as an HTTP code, a backend retcode or an init error.
 * NetEnv.start must run before init: it sets the signature, resets the host choices and points the
 * SDK at the server through the asdk.server system property.
 */
package app.network

import android.content.pm.Signature
import android.os.Looper
import com.renrinex.android.asdk.base.ASDKNetworkException
import com.renrinex.android.asdk.base.ASDKNotInitializedException
import com.renrinex.android.asdk.core.ASDKManager
import com.renrinex.android.asdk.core.SDKInitConfig
import com.renrinex.android.asdk.core.net.entity.OrderInfo
import com.renrinex.android.asdk.core.net.entity.PayChannelInfo
import com.renrinex.android.asdk.core.net.entity.QueryOrderReq
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.backend.App
import standin.backend.BackendServer
import java.security.MessageDigest

/** The stand-in backend with one app whose apkSign matches the test app's signature. */
internal object NetEnv {
    const val APP_ID = "net-app"
    const val KEY = "net-private-key"

    fun start(): BackendServer {
        val app = RuntimeEnvironment.getApplication()
        // The lowercase hex MD5 of this signature is registered as the app's apkSign, so init
        // passes the signature check. Changing either side makes init fail.
        val signature = Signature(byteArrayOf(0x30, 0x01, 0x02, 0x03))
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(signature)
        val sign = MessageDigest.getInstance("MD5").digest(signature.toByteArray()).joinToString("") { "%02x".format(it) }
        // Host pairs are static and persist between tests in the process. Resetting each pair to
        // index 0 starts every test on the first host.
        HostManager.initHostPair = 0 to HostManager.initHosts.first()
        HostManager.defaultHostPair = 0 to HostManager.defaultHosts.first()
        HostManager.reportHostPair = 0 to HostManager.reportHosts.first()
        return BackendServer().start().apply {
            apps[APP_ID] = App(KEY, sign, listOf(PayChannelInfo(1, "com.renrinex.android.asdk.channel.web.WebChannel")))
            System.setProperty("asdk.server", baseUrl)
        }
    }

    /** Inits the SDK through its public entry and returns what the callback got. */
    fun init(appId: String = APP_ID): Boolean {
        var result: Boolean? = null
        // The callback sets result later, so await keeps idling the main looper until it has
        // fired.
        ASDKManager.init(RuntimeEnvironment.getApplication(), SDKInitConfig.Builder(appId).build()) { result = it }
        await { result != null }
        return result!!
    }

    /**
     * Polls cond every 10 ms and idles the Robolectric main looper between checks so posted work
     * runs. After 15 seconds it fails with "timed out".
     */
    fun await(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class NetManagerTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = NetEnv.start()
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun requestAndReplyGoThroughTheEnvelope() {
        assertTrue(NetEnv.init())
        assertEquals(NetEnv.KEY, ASDKManager.privateKey)
        val order = OrderInfo("SO1", "coins", "u1", "0.99", 1, status = 4)
        backend.orders["SO1"] = order
        // SO2 is unknown to the backend, so only SO1 comes back in the orders map.
        val rsp = runBlocking { ASDKManager.initApi().queryOrder(QueryOrderReq(listOf("SO1", "SO2"))) }
        assertEquals(mapOf("SO1" to order), rsp.orders)
    }

    @Test
    fun switchesHostWhenTheFirstIsDown() {
        backend.downHosts += "asdk.primary.example"
        assertTrue(NetEnv.init())
        assertEquals("asdk.secondary.example", HostManager.initHostPair.second)
        assertEquals("asdk.secondary.example", HostManager.defaultHostPair.second)
    }

    @Test
    fun everyHostDownGivesTheHttpError() {
        backend.downHosts += listOf("asdk.primary.example", "asdk.secondary.example")
        assertEquals(false, NetEnv.init())
        // Init has failed, so calling initSdk directly surfaces the underlying error, whose
        // message carries the 503 status.
        val error = runCatching { runBlocking { ASDKManager.initApi().initSdk() } }.exceptionOrNull()
        assertTrue(error!!.message!!.contains("httpCode=503"))
    }

    @Test
    fun unknownAppGivesTheRetcode() {
        assertEquals(false, NetEnv.init("no-such-app"))
        val error = runCatching { runBlocking { ASDKManager.initApi().initSdk() } }.exceptionOrNull()
        assertEquals(1001, (error as ASDKNetworkException).retcode)
    }

    @Test
    fun initFailsWhenTheSignatureDoesNotMatch() {
        // Any apkSign other than the test signature's digest makes the check fail.
        backend.apps[NetEnv.APP_ID] = backend.apps[NetEnv.APP_ID]!!.copy(apkSign = "0123456789abcdef0123456789abcdef")
        assertEquals(false, NetEnv.init())
        assertTrue(ASDKManager.initError is ASDKNotInitializedException)
        assertTrue(ASDKManager.initError!!.message!!.contains("does not match"))
    }

    @Test
    fun requestSealedWithAnotherKeyIsRejected() {
        assertTrue(NetEnv.init())
        // The backend's key is swapped after init, so the client still seals requests with the old
        // key, and the backend rejects them with 1002.
        backend.apps[NetEnv.APP_ID] = backend.apps[NetEnv.APP_ID]!!.copy(privateKey = "other-key")
        val error = runCatching { runBlocking { ASDKManager.initApi().queryOrder(QueryOrderReq(listOf("SO1"))) } }.exceptionOrNull()
        assertEquals(1002, (error as ASDKNetworkException).retcode)
    }
}
