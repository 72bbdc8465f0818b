/*
 * Checks that PackUtil.createPack copies the given a_2 fields into a new pack, and that a second
 * call on the same input gives equal fields.
 */
package app.pack

import com.tencent.beacon.pack.a_2
import org.junit.Assert.assertEquals
import org.junit.Test

class PackUtilTest {

    @Test
    fun createPackFillsNewRequest() {
        val pack = a_2(mapOf("appKey" to "asdk", "event" to "pay"))
        val first = PackUtil.createPack(pack)
        assertEquals(mapOf("appKey" to "asdk", "event" to "pay"), first.fields)
        assertEquals(first.fields, PackUtil.createPack(pack).fields)
    }
}
