/*
 * Abstract GlOperation subtype with no members of its own, serving as a common base type.
 */
package ly.img.android.pesdk.backend.operator.preview;

import graphics.GlOperation;

public abstract class GlScreenOperation extends GlOperation {
}
