/*
 * Adds no members beyond the inherited create and destroy callbacks.
 */
package app.lifecycle

interface ExtendedContextListener : ContextListener
