/*
 * Checks RainbowConfig against BackendServer. After a successful SDK init and update, getConfig
 * eventually returns the value stored on the backend, and it returns null for an unknown key.
 */
package app.config

import app.network.NetEnv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RainbowConfigTest {
    @Test
    fun channelReadsTheRemoteConfig() {
        val backend = NetEnv.start()
        try {
            // A clock-derived value makes it unlikely that a match comes from config cached by an
            // earlier test.
            val value = (System.nanoTime() % 100000).toString()
            backend.config["ruPayWaitingDuration"] = value
            assertTrue(NetEnv.init())
            RainbowConfig.update()
            // As RustoreChannel reads its pay timeout.
            NetEnv.await { RainbowConfig.getConfig("ruPayWaitingDuration")?.toLongOrNull() == value.toLong() }
            assertEquals(null, RainbowConfig.getConfig("no_such_key"))
        } finally {
            backend.stop()
        }
    }
}
