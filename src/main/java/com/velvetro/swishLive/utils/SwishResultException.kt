package com.velvetro.swishLive.utils

/**
 * An ErrorResult turned into an exception, carrying its message.
 */
class SwishResultException(message: String?) : Exception(message)
