/*
 * User record whose id getter returns msisdn; ssoGuid may be null.
 */
package ru.jalnotro.sdk.model

data class BazarUser(val msisdn: String, val token: String, val ssoGuid: String?) {

    val id get() = msisdn
}
