/*
 * Passed to requestClient's callback when the store app is missing.
 */
package ru.jalnotro.sdk.exception

class StoreAppNotInstalledException : RuntimeException("Jalnotro store app is not installed")
