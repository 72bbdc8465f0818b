/*
 * Builds small APKs in memory and points the app's sourceDir at them to check how
 * ChannelUtils.getChannel finds a channel. It looks first in an id-value pair of the APK signing
 * block, then in a V1 zip-comment trailer, and returns an empty string when neither holds one. The
 * helpers patch end-record fields by hand, so each assumes its input ends in a 22-byte end record.
 */
package app.channel2

import app.channel3.ChannelConstants
import com.renrinex.android.asdk.core.ASDKManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class ChannelUtilsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ASDKManager.app = app
        // The channel is cached for the process; each test reads its own APK.
        ChannelUtils::class.java.getDeclaredField("channel").apply { isAccessible = true }.set(ChannelUtils, null)
    }

    /**
     * Allocates exactly size bytes in little-endian order, the byte order zip fields use, and
     * fills them with put.
     */
    private fun le(size: Int, put: ByteBuffer.() -> Unit) =
        ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN).apply(put).array()

    private fun zip(): ByteArray = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { it.putNextEntry(ZipEntry("classes.dex")); it.write(ByteArray(64) { i -> i.toByte() }) }
    }.toByteArray()

    /** Puts an APK signing block holding [id] -> [value] before the central directory. */
    private fun withSigningBlock(zip: ByteArray, id: Int, value: ByteArray): ByteArray {
        // With no zip comment, the end record starts 22 bytes before the end. Its
        // central-directory offset field sits 16 bytes into that record.
        val eocd = zip.size - 22
        val cdOffset = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN).getInt(eocd + 16)
        // A pair is an 8-byte length covering the 4-byte id plus the value, followed by the id and
        // the value. For an 8-byte value the length is 12 and the pair is 20 bytes.
        val pair = le(12 + value.size) { putLong(4L + value.size); putInt(id); put(value) }
        // The block size counts the pair, the trailing 8-byte size and the 16-byte magic, but not
        // the leading size field, giving pair + 24.
        val size = pair.size + 24L
        val block = le(8) { putLong(size) } + pair + le(8) { putLong(size) } + "APK Sig Block 42".toByteArray()
        val apk = zip.copyOfRange(0, cdOffset) + block + zip.copyOfRange(cdOffset, zip.size)
        // Inserting the block shifts the central directory by block.size. The end record's offset
        // field is rewritten so it still points at the directory.
        ByteBuffer.wrap(apk).order(ByteOrder.LITTLE_ENDIAN).putInt(apk.size - 22 + 16, cdOffset + block.size)
        return apk
    }

    /** Sets the zip comment to the V1 layout: channel, 2-byte length, magic. */
    private fun withV1Comment(zip: ByteArray, channel: String): ByteArray {
        val bytes = channel.toByteArray()
        val comment = bytes + le(2) { putShort(bytes.size.toShort()) } + ChannelConstants.v1Magic
        val apk = zip + comment
        // Sets the 2-byte comment length that ends the original end record, which until now says
        // zero.
        ByteBuffer.wrap(apk).order(ByteOrder.LITTLE_ENDIAN).putShort(zip.size - 2, comment.size.toShort())
        return apk
    }

    private fun install(apk: ByteArray) {
        val file = File.createTempFile("app", ".apk").apply { writeBytes(apk); deleteOnExit() }
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.sourceDir = file.path
    }

    @Test
    fun readsTheChannelFromTheSigningBlock() {
        install(withSigningBlock(zip(), ChannelConstants.channelIdKey, "store_v2".toByteArray()))
        assertEquals("store_v2", ChannelUtils.getChannel())
    }

    @Test
    fun fallsBackToTheZipComment() {
        // This signing block holds only an unrelated id with 32 zero bytes, so the lookup has to
        // fall through to the zip comment.
        install(withV1Comment(withSigningBlock(zip(), 0x7109871a, ByteArray(32)), "store_v1"))
        assertEquals("store_v1", ChannelUtils.getChannel())
    }

    @Test
    fun apkWithoutChannelGivesEmpty() {
        install(zip())
        assertEquals("", ChannelUtils.getChannel())
    }
}
