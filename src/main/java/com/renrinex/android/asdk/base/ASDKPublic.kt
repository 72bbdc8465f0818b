package com.renrinex.android.asdk.base

/**
 * Marks the types a game may use; they are kept as they are by obfuscation.
 */
interface ASDKPublic
