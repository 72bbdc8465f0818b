// Stand-in for the RuStore SDK core's RuStoreNotInstalledException (ru.rustore.sdk.core.exception).
package ru.rustore.sdk.core.exception

class RuStoreNotInstalledException : RuntimeException("RuStore is not installed")
