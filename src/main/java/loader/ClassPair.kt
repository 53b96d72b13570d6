/*
 * Pairs a Resolver with a LoaderContext in two immutable public fields.
 */
package loader

import oq.Resolver

class ClassPair(
    @JvmField val resolver: Resolver,
    @JvmField val context: LoaderContext
)
