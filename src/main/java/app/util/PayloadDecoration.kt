/*
 * Describes how a payload is framed and keeps the frame strings next to byte forms computed at
 * construction. Equality, hashing and toString look only at the three strings, because the byte
 * arrays are derived from them. Two presets cover a bracketed comma list and newline-separated
 * lines.
 */
package app.util

/**
 * Prefix, suffix and separator that frame a payload, together with their encoded bytes.
 * */
class PayloadDecoration(
    prefix: String,
    suffix: String,
    separator: String,
) {
    @JvmField val prefix: CharSequence = prefix
    @JvmField val suffix: CharSequence = suffix
    @JvmField val separator: CharSequence = separator

    /**
     * Encoded once with Charsets.UTF_8 so writers reuse the bytes.
     */
    @JvmField val separatorBytes = separator.toString().toByteArray(Charsets.UTF_8)
    @JvmField val prefixBytes = prefix.toString().toByteArray(Charsets.UTF_8)
    @JvmField val suffixBytes = suffix.toString().toByteArray(Charsets.UTF_8)

    /**
     * The byte arrays are left out because they follow from the strings, and arrays would compare
     * by identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is PayloadDecoration) return false

        if (prefix != other.prefix) return false
        if (suffix != other.suffix) return false
        if (separator != other.separator) return false

        return true
    }

    /**
     * Hashes exactly the three fields that equals compares, which keeps equal objects' hashes
     * equal.
     */
    override fun hashCode(): Int {
        var result = prefix.hashCode()
        result = 31 * result + suffix.hashCode()
        result = 31 * result + separator.hashCode()
        return result
    }

    override fun toString(): String {
        return "PayloadDecoration(" +
                "prefix=$prefix, " +
                "suffix=$suffix, " +
                "separator=$separator" +
                ")"
    }

    companion object {
        /**
         * Frames items as [a,b,c].
         */
        @JvmField
        val BRACKETED_COMMA = PayloadDecoration("[", "]", ",")

        /**
         * Has an empty prefix and suffix; items are only separated by newlines.
         */
        @JvmField
        val LINES = PayloadDecoration("", "", "\n")
    }
}
