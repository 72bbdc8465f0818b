package ru.jalnotro.sdk.authorization

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.jalnotro.sdk.exception.AuthorizationNotReceivedException
import ru.jalnotro.sdk.exception.WrongTokenException
import ru.jalnotro.sdk.api.SdkApiClient
import ru.jalnotro.sdk.api.SdkApiClientCallback
import ru.jalnotro.sdk.api.SdkApiClientDispatcher
import ru.jalnotro.sdk.model.BazarUser
import ru.jalnotro.sdk.model.SdkApiOptions
import ru.jalnotro.sdk.model.SdkRequestResult
import ru.jalnotro.store.JalnotroStoreApp
import ru.jalnotro.store.StoreTestSupport

@RunWith(RobolectricTestRunner::class)
class UserIdProviderImplTest {
    @Before
    fun setUp() = SdkApiClientDispatcher.init(RuntimeEnvironment.getApplication(), SdkApiOptions.Builder("jalnotro-app").setAnalyticsEnable(false).build())

    @After
    fun tearDown() = StoreTestSupport.reset()

    private fun request(): SdkRequestResult<String> {
        val results = LinkedBlockingQueue<SdkRequestResult<String>>()
        // As a game asks: through the client the dispatcher hands out.
        SdkApiClientDispatcher.get().requestClient(false, object : SdkApiClientCallback {
            override fun connectInProgress() {}
            // Rethrowing here does not reach the test thread, so a failed connection shows up only
            // as a missing result at the poll below.
            override fun error(throwable: Throwable) = throw throwable
            override fun success(client: SdkApiClient) { client.getUserId { results.put(it) } }
        })
        // poll gives null after five seconds without a result, and the !! then fails the test with
        // a NullPointerException.
        return results.poll(5, TimeUnit.SECONDS)!!
    }

    @Test
    fun userIdRequestOutcomes() {
        // The signed-in user's stored id.
        JalnotroStoreApp.signedInUser = BazarUser("79990000001", "session", "guid-stored")
        assertEquals(SdkRequestResult.Success("guid-stored"), request())

        // A stored token without a user id.
        JalnotroStoreApp.signedInUser = BazarUser("79990000001", "session", null)
        // A signed-in user with a null id gives an error and does not fall back to the access
        // token.
        assertTrue((request() as SdkRequestResult.Error).error is WrongTokenException)

        // No user: the id is read from the access token, else the user is not authorized.
        JalnotroStoreApp.signedInUser = null
        JalnotroStoreApp.accessToken = JalnotroStoreApp.jwt("guid-from-token")
        assertEquals(SdkRequestResult.Success("guid-from-token"), request())
        // A token that cannot be read as a JWT leaves no id to return.
        JalnotroStoreApp.accessToken = "not-a-jwt"
        assertTrue((request() as SdkRequestResult.Error).error is AuthorizationNotReceivedException)
    }
}
