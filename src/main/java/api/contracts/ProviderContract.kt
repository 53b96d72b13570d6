/*
 * An Element that also exposes an ElementModel as its source.
 */
package api.contracts

import core.Element
import model.ElementModel

interface ProviderContract : Element {
    val source: ElementModel
}
