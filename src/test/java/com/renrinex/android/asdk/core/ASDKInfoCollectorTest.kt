/*
 * Checks that the SDK's header and config collector sends headers only when the running process
 * looks like the sample app. It first starts the backend with a debug flag and waits for the
 * config cache to pick that flag up. With the test's own pid, the headers are empty. After the
 * shadow pid points at a live process that carries the sample app's name, the headers and configs
 * appear.
 */
package com.renrinex.android.asdk.core

import app.config.RainbowConfig
import app.network.NetEnv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowProcess

@RunWith(RobolectricTestRunner::class)
class ASDKInfoCollectorTest {
    @Test
    fun sampleAppSeesConfigsAndHeaders() {
        val backend = NetEnv.start()
        // ProcessUtils knows the sample app by its process name: a process named like it lends
        // its pid.
        val pid = android.os.Process.myPid()
        // exec -a sets the process name. cat then waits on its input, which keeps the process
        // alive until destroy.
        val sample = ProcessBuilder("bash", "-c", "exec -a com.sampleco.android.asdk.example cat").start()
        try {
            // The flag is set on the backend before init, so the config fetch returns it.
            backend.config["debugFlag"] = "on"
            assertTrue(NetEnv.init())
            RainbowConfig.update()
            // RainbowConfig.update completes later, so the test waits for the cached value.
            NetEnv.await { RainbowConfig.configCache["debugFlag"] == "on" }
            assertTrue(ASDKInfoCollector.getHeaders().isEmpty())

            // From here on, myPid reports the helper process's pid, which is what the collector
            // looks up.
            ShadowProcess.setPid(sample.pid().toInt())
            val headers = ASDKInfoCollector.getHeaders()
            assertTrue(headers["User-Agent"]!!.contains("sampleco/asdk/1.0.4"))
            assertEquals(NetEnv.APP_ID, headers["app_id"])
            assertEquals("hello-test", headers["method"])
            assertEquals("on", ASDKInfoCollector.getAllConfigs2()["debugFlag"])
            assertEquals(org.robolectric.RuntimeEnvironment.getApplication().packageName, ASDKInfoCollector.getStaticConfigs()["package_name"])
        } finally {
            // Cleanup runs whatever the outcome: the pid is restored, the helper process is killed
            // and the backend is stopped.
            ShadowProcess.setPid(pid)
            sample.destroy()
            backend.stop()
        }
    }
}
