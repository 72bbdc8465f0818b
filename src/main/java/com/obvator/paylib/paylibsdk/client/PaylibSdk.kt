package com.obvator.paylib.paylibsdk.client

/**
 * The pay library's entry object, given by the SDK graph.
 */
class PaylibSdk internal constructor()
