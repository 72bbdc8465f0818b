package ru.jalnotro.sdk.authorization

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.jalnotro.sdk.exception.AuthorizationNotReceivedException
import ru.jalnotro.sdk.exception.WrongTokenException
import ru.jalnotro.sdk.log.LogsManager
import ru.jalnotro.sdk.model.BazarUser
import ru.jalnotro.sdk.model.SdkRequestResult
import ru.jalnotro.store.JalnotroStoreApp
import ru.jalnotro.store.StoreTestSupport

@RunWith(RobolectricTestRunner::class)
class UserIdProviderImplTest {
    private val logs = LogsManager(false)
    private val provider = UserIdProviderImpl(AuthorizationManager(logs), logs)

    @After
    fun tearDown() = StoreTestSupport.reset()

    private fun request(): SdkRequestResult<String> {
        val results = LinkedBlockingQueue<SdkRequestResult<String>>()
        provider.getUserId { results.put(it) }
        return results.poll(5, TimeUnit.SECONDS)!!
    }

    @Test
    fun userIdRequestOutcomes() {
        // The signed-in user's stored id.
        JalnotroStoreApp.signedInUser = BazarUser("79990000001", "session", "guid-stored")
        assertEquals(SdkRequestResult.Success("guid-stored"), request())

        // A stored token without a user id.
        JalnotroStoreApp.signedInUser = BazarUser("79990000001", "session", null)
        assertTrue((request() as SdkRequestResult.Error).error is WrongTokenException)

        // No user: the id is read from the access token, else the user is not authorized.
        JalnotroStoreApp.signedInUser = null
        JalnotroStoreApp.accessToken = JalnotroStoreApp.jwt("guid-from-token")
        assertEquals(SdkRequestResult.Success("guid-from-token"), request())
        JalnotroStoreApp.accessToken = "not-a-jwt"
        assertTrue((request() as SdkRequestResult.Error).error is AuthorizationNotReceivedException)
    }
}
