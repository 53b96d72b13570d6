/*
 * Declares how a JavaElement is turned into a JavaElementFactory wrapper.
 */
package api.contracts

import loader.JavaElementFactory
import structure.JavaElement

interface FactoryContract {
    fun createBuilder(
        element: JavaElement
    ): JavaElementFactory.JavaElementWrapper
}
