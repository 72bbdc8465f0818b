/*
 * Dagger module that gives the graph one PaylibSdk, since its provider is scoped Singleton.
 */
package com.obvator.paylib.paylibsdk.client.di

import com.obvator.paylib.paylibsdk.client.PaylibSdk
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
internal object PaylibSdkModule {

    @Provides
    @Singleton
    fun providePaylibSdk(): PaylibSdk = PaylibSdk()
}
