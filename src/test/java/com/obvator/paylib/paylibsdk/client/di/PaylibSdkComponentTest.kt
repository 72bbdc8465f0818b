/*
 * Tests the client SDK's dependency wiring. PaylibSdkComponent.create builds a graph from
 * dependency objects whose members all fall back to interface defaults.
 * ExternalNetworkToolsProvider reads a network tools factory from a config's extra params.
 * TraceContext writes and parses a B3 trace header.
 */
package com.obvator.paylib.paylibsdk.client.di

import com.obvator.paylib.paylibdomain.impl.di.PaylibDomainDependencies
import com.obvator.paylib.payliblogging.api.di.PaylibLoggingTools
import com.obvator.paylib.payliblogging.impl.di.PaylibLoggingDependencies
import com.obvator.paylib.paylibnative.ui.di.PaylibNativePayMethodsDependencies
import com.obvator.paylib.paylibnetwork.api.di.PaylibNetworkTools
import com.obvator.paylib.paylibpayment.api.config.InternalConfigProvider
import com.obvator.paylib.paylibpayment.impl.di.PaylibPaymentDependencies
import com.obvator.paylib.paylibpayment.impl.domain.network.utils.TraceContext
import com.obvator.paylib.paylibplatform.api.di.PaylibPlatformTools
import com.obvator.paylib.paylibplatform.impl.di.PaylibPlatformDependencies
import com.obvator.paylib.paylibsdk.client.di.utils.ExternalNetworkToolsProvider
import com.obvator.paylib.paylibsdk.client.di.utils.NetworkToolsFactoryProvider
import com.obvator.paylib.paylibsdk.client.domain.ExtraParamsProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class PaylibSdkComponentTest {

    /**
     * The provider lambda gives no factory, and each anonymous dependency object compiles only
     * because its interface has no abstract members.
     */
    private fun create() = PaylibSdkComponent.create(
        NetworkToolsFactoryProvider { null },
        object : PaylibDomainDependencies {},
        object : PaylibLoggingDependencies {},
        object : PaylibPaymentDependencies {},
        object : PaylibPlatformDependencies {},
        object : PaylibNativePayMethodsDependencies {},
    )

    @Test
    fun createBuildsAGraphGivingOneSdkPerComponent() {
        val component = create()
        val sdk = component.getSdk()
        // Within one component getSdk keeps returning the same instance, while a second component
        // builds its own.
        assertSame(sdk, component.getSdk())
        assertNotSame(sdk, create().getSdk())
    }

    @Test
    fun externalFactoryFromExtraParamsMakesTheNetworkTools() {
        val logging = object : PaylibLoggingTools {}
        val platform = object : PaylibPlatformTools {}
        val tools = object : PaylibNetworkTools {}
        // The factory answers only for the exact logging and platform instances, so the identity
        // check below also proves they are passed through unchanged.
        val factory = { l: PaylibLoggingTools, p: PaylibPlatformTools -> if (l === logging && p === platform) tools else null }
        // The config implements both interfaces; the factory sits in its extra params under
        // "external_paylib_network_tools_factory".
        val config = object : InternalConfigProvider, ExtraParamsProvider {
            override fun provideExtraParams() = mapOf("external_paylib_network_tools_factory" to factory)
        }
        val provider = ExternalNetworkToolsProvider(config).getNetworkToolsFactory()
        assertSame(tools, provider.getNetworkToolsFactory()!!.create(logging, platform))

        // A config that is not an ExtraParamsProvider yields a provider whose factory is null.
        val plain = object : InternalConfigProvider {}
        assertNull(ExternalNetworkToolsProvider(plain).getNetworkToolsFactory().getNetworkToolsFactory())
    }

    @Test
    fun traceContextWritesTheB3Header() {
        val trace = TraceContext.create()
        val header = trace.toB3Header()
        // The header is 32 lowercase hex digits of trace id, a dash, 16 hex digits of span id,
        // then "-1" as the sampled flag.
        assertTrue(header, header.matches(Regex("[0-9a-f]{32}-[0-9a-f]{16}-1")))
        // parseTraceId takes the trace id back out of the header's first part.
        assertEquals(trace.getTraceId(), TraceContext.parseTraceId(header))
        assertNotEquals(trace, TraceContext.create())
    }
}
