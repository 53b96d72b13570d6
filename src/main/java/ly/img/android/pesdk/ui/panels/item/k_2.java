/*
 * Declares a generic interface whose implementers expose a set of string identifiers.
 */
package ly.img.android.pesdk.ui.panels.item;

import java.util.Set;

public interface k_2<ITEM> {

    Set<String> getIds();

}
