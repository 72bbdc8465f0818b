/*
 * Declares the Dagger singleton graph that produces the PaylibSdk. Six dependency interfaces
 * supplied from outside feed it alongside PaylibSdkModule. create() passes each of them to the
 * generated builder and then builds. Callers need all six objects, because build() on a Dagger
 * builder rejects a component dependency that was never set.
 */
package com.obvator.paylib.paylibsdk.client.di

import com.obvator.paylib.paylibdomain.impl.di.PaylibDomainDependencies
import com.obvator.paylib.payliblogging.impl.di.PaylibLoggingDependencies
import com.obvator.paylib.paylibnative.ui.di.PaylibNativePayMethodsDependencies
import com.obvator.paylib.paylibpayment.impl.di.PaylibPaymentDependencies
import com.obvator.paylib.paylibplatform.impl.di.PaylibPlatformDependencies
import com.obvator.paylib.paylibsdk.client.PaylibSdk
import com.obvator.paylib.paylibsdk.client.di.utils.NetworkToolsFactoryProvider
import dagger.Component
import javax.inject.Singleton
import kotlin.jvm.JvmStatic

/**
 * Singleton scope means scoped bindings from PaylibSdkModule live as long as this component object
 * does.
 */
@Singleton
@Component(
    dependencies = [
        NetworkToolsFactoryProvider::class,
        PaylibDomainDependencies::class,
        PaylibLoggingDependencies::class,
        PaylibPaymentDependencies::class,
        PaylibPlatformDependencies::class,
        PaylibNativePayMethodsDependencies::class
    ],
    modules = [
        PaylibSdkModule::class,
    ]
)
internal interface PaylibSdkComponent {

    fun getSdk(): PaylibSdk

    companion object {
        @JvmStatic
        fun create(
            externalPaylibNetworkToolsFactoryProvider: NetworkToolsFactoryProvider,
            paylibDomainDependencies: PaylibDomainDependencies,
            paylibLoggingDependencies: PaylibLoggingDependencies,
            paylibPaymentDependencies: PaylibPaymentDependencies,
            paylibPlatformDependencies: PaylibPlatformDependencies,
            paylibNativePayMethodsDependencies: PaylibNativePayMethodsDependencies
        ): PaylibSdkComponent =
            DaggerPaylibSdkComponent.builder()
                .networkToolsFactoryProvider(externalPaylibNetworkToolsFactoryProvider)
                .paylibDomainDependencies(paylibDomainDependencies)
                .paylibLoggingDependencies(paylibLoggingDependencies)
                .paylibPaymentDependencies(paylibPaymentDependencies)
                .paylibPlatformDependencies(paylibPlatformDependencies)
                .paylibNativePayMethodsDependencies(paylibNativePayMethodsDependencies)
                .build()
    }
}
