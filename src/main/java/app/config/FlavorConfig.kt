package app.config

object FlavorConfig {
    /**
     * The two literals never match, so flavor is always 1.
     */
    @JvmField
    val flavor: Int = if ("acme" == "globex") 2 else 1

    /** The values of flavor: 1 is the "swish" build (BuildConfig.FLAVOR), 2 the "staylive" one. */
    object FlavorDef {
        const val SWISH_LIVE = EnumFlavor.PRO
        const val STAY_LIVE = EnumFlavor.VIEWER
        const val SWISH_VIDEO_CALL = 3
        const val SWISH = SWISH_LIVE
        const val STAY = STAY_LIVE
    }
}
