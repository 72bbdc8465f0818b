// Stand-in for the RuStore billing client's logger hook
// (ru.rustore.sdk.billingclient.provider.logger.ExternalPaymentLogger).
package ru.rustore.sdk.billingclient.provider.logger

interface ExternalPaymentLogger {
    fun d(throwable: Throwable?, message: () -> String)
    fun e(throwable: Throwable?, message: () -> String)
    fun i(throwable: Throwable?, message: () -> String)
    fun v(throwable: Throwable?, message: () -> String)
    fun w(throwable: Throwable?, message: () -> String)
}
