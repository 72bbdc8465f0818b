// Stand-in for the Huawei account sign-in that HMS Core keeps on the device.
package com.huawei.hms.iap

/**
 * App ids whose user is signed out; every app is signed in until a test puts its id here. The
 * stand-in's sign-in screen never signs anyone in, so only a test takes an id out again.
 */
object HuaweiAccount {
    val signedOut: MutableSet<String> = java.util.Collections.synchronizedSet(mutableSetOf())
}
