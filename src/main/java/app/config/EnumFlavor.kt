package app.config

/**
 * The values of FlavorConfig.flavor: the streamer app and the viewer app.
 */
object EnumFlavor {
    const val PRO = 1
    const val VIEWER = 2
}
