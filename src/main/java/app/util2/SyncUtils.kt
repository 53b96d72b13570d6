/*
 * Collects small helpers and acts as a Component and AccessProvider whose lifecycle and listener
 * methods do nothing, whose status is always granted and which hands out a fresh AccessState(0).
 * The helpers are independent of one another: an id counter kept in the work database, argument
 * checks, building JVM method signature strings, XOR-ing a buffer through its cursor, time-unit
 * conversion, class loading that returns null on failure, a little-endian read, and a list
 * conversion that skips unusable entries. The only shared state is the set of lock marker symbols
 * and the two mutex states built from them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package app.util2

import android.content.Context
import android.text.TextUtils

import androidx.work.impl.WorkDatabase

import access.AccessProvider
import access.AccessState

import auth.UserInfo

import buffers.Buffer

import checks.Preconditions

import com.google.android.gms.internal.firebase_auth_api.b_2
import com.google.android.gms.internal.measurement.ba_2

import flags.FlagRegistry
import flags.FlagSupplier

import kotlinx.coroutines.internal.Symbol
import kotlinx.coroutines.sync.Empty

import model.Preference

import permissions.AccessListener
import permissions.AccessStatus

import startup.Component

import time.DurationUnit

object SyncUtils : Component, AccessProvider, FlagSupplier {

    /**
     * Returns the id stored under [workSpecId] and stores the next one, wrapping to 0 after Int.MAX_VALUE.
     */
    @JvmStatic
    fun getAndIncrementId(database: WorkDatabase, workSpecId: String): Int {
        // A missing entry counts as 0, and the stored long is truncated to Int.
        val res = database.preferenceDao().getLongValue(workSpecId)
        val id = res?.toInt() ?: 0
        // For example, stored 5 returns 5 and stores 6; no entry returns 0 and stores 1;
        // Int.MAX_VALUE returns itself and stores 0.
        val next = if (id == Int.MAX_VALUE) 0 else id + 1
        database.preferenceDao().insertPreference(Preference(next.toLong(), workSpecId))
        return id
    }
    @JvmStatic
    inline fun checkArgument(
        expression: Boolean, errorMessageTemplate: String, vararg errorMessageArgs: Any?
    ) {
        // The message is formatted only when the check fails, because require evaluates its lambda
        // lazily.
        require(expression) { String.format(errorMessageTemplate, *errorMessageArgs) }
    }

    @JvmStatic
    inline fun checkNotNull(obj: Any?, errorMessageTemplate: String) {
        // The template is used as the message without formatting.
        obj ?: throw NullPointerException(errorMessageTemplate)
    }

    @JvmStatic
    fun toInitSignatures(vararg inputs: String): Array<String> {
        val startsWith = "<init>(";
        // For example, "I" becomes "<init>(I)V".
        return inputs.map { startsWith + it + ")V" }.toTypedArray()
    }

    /** XORs every readable byte of the cursor's buffer with the repeating [key]. */
    @JvmStatic
    fun xorCursor(cursor: Buffer.UnsafeCursor, key: ByteArray) {
        val keyLength = key.size
        var keyIndex = 0

        // keyIndex carries across segments, so the key continues where the previous segment
        // stopped. With a 3-byte key and a 5-byte segment, the indices run 0,1,2,0,1 and the next
        // segment starts at 2. An empty key throws ArithmeticException at the modulo as soon as
        // any byte is processed.
        do {
            val segment = cursor.data
            var i = cursor.start
            val limit = cursor.end
            if (segment != null) {
                while (i < limit) {
                    keyIndex %= keyLength
                    segment[i] = (segment[i].toInt() xor key[keyIndex].toInt()).toByte()
                    i++
                    keyIndex++
                }
            }

            // Move on to the next segment.
            check(cursor.offset != cursor.buffer!!.size) { "no more bytes" }
            // An offset of -1 means the cursor has not been positioned yet, so seeking restarts at
            // 0; otherwise the cursor jumps past the segment just processed, and the loop ends
            // when seek returns -1.
            val offset = cursor.offset
        } while (cursor.seek(if (offset == -1L) 0L else offset + (cursor.end - cursor.start)) != -1)
    }

    @JvmField
    val UNLOCK_FAIL_MARKER = Symbol("UNLOCK_FAIL")
    @JvmField
    val LOCKED_MARKER = Symbol("LOCKED")
    @JvmField
    val UNLOCKED_MARKER = Symbol("UNLOCKED")

    /**
     * Both mutex states reuse the marker symbols above, so a state can be compared against them by
     * identity.
     */
    @JvmField
    val LOCKED_MUTEX = Empty(SyncUtils.LOCKED_MARKER)
    @JvmField
    val UNLOCKED_MUTEX = Empty(SyncUtils.UNLOCKED_MARKER)



    @JvmStatic
    public fun convertTime(time: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
        targetUnit.timeUnit.convert(time, sourceUnit.timeUnit)

    @JvmStatic
    fun toMemberSignatures(internalName: String, vararg signatures: String): LinkedHashSet<String> {
        val startsWith = "$internalName.";
        // For example, "java/lang/String" with "length()I" gives "java/lang/String.length()I";
        // LinkedHashSet keeps the input order and drops duplicates.
        return signatures.mapTo(LinkedHashSet()) { startsWith + it }
    }

    @JvmStatic
    fun toJavaLangSignatures(name: String, vararg signatures: String): LinkedHashSet<String> {
        return toMemberSignatures("java/lang/$name", *signatures)
    }

    @JvmStatic
    fun toJavaUtilSignatures(name: String, vararg signatures: String): LinkedHashSet<String> {
        return toMemberSignatures("java/util/$name", *signatures)
    }

    @JvmStatic
    fun ClassLoader.loadClassOrNull(fqName: String): Class<*>? {
        return try {
            // Passing false loads the class without running its static initializers; only
            // ClassNotFoundException becomes null, and other loading errors still propagate.
            Class.forName(fqName, false, this)
        } catch (e: ClassNotFoundException) {
            null
        }
    }

    /** Reads a little-endian unsigned 16-bit value at [index]. */
    @JvmStatic
    fun readUnsignedShort(index: Int, b: ByteArray): Int {
        // index + 1 must be inside the array; for example, bytes 0x34 then 0x12 give 0x1234
        // (4660).
        return (b[index].toInt() and 0xff) or ((b[index + 1].toInt() and 0xff) shl 8)
    }

    @JvmStatic
    fun convertUserInfos(providerUserInfos: List<b_2?>?): ArrayList<UserInfo> {
        return if (providerUserInfos == null || providerUserInfos.isEmpty()) {
            arrayListOf()
        } else {
            val userInfos = ArrayList<UserInfo>()
            for (provider in providerUserInfos) {
                // Null entries and entries whose d is empty are skipped rather than failing, so
                // the checkNotEmpty below only sees values that passed this test.
                if (provider == null || TextUtils.isEmpty(provider.d)) continue
                val id = provider.d
                Preconditions.checkNotEmpty(id)
                userInfos.add(UserInfo(provider.g, provider.e, provider.f, id))
            }
            userInfos
        }
    }

    override fun attach(context: Context) {}

    override fun detach() {}

    override fun get(): Any? {
        @Suppress("UNUSED_VARIABLE")
        val registered = FlagRegistry.registered
        return ba_2.e.c().r()
    }

    override fun status(): AccessStatus {
        return AccessStatus.GRANTED
    }

    override fun createState(): AccessState {
        return AccessState(0)
    }

    override fun setListener(listener: AccessListener) {}

}
