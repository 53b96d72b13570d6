package app.throwable

internal open class ThrowableSuppressionStrategy : io.a_2() {
    // addSuppressed is used unless the SDK level is known to be below 19.
    final override fun a(cause: Throwable, exception: Throwable) {
        if (SdkVersion.sdkInt != null && SdkVersion.sdkInt < 19) super.a(cause, exception) else
            cause.addSuppressed(exception)
    }

    internal object SdkVersion {
        @JvmField
        val sdkInt: Int? =
            kotlin.runCatching {
                Class.forName("android.os.Build\$VERSION")
                    .getField("SDK_INT").get(null) as? Int
            }.getOrNull()?.takeIf { it > 0 }
    }
}
