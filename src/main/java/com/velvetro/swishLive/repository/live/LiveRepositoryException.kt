/*
 * Exception that carries a failure's message and its underlying cause, either of which may be
 * null.
 */
package com.velvetro.swishLive.repository.live

class LiveRepositoryException(message: String?, cause: Throwable?) : Exception(message, cause)
