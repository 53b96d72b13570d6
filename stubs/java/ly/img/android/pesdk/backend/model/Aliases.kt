// Stand-in names: the editor SDK's composition part under its other name.
package ly.img.android.pesdk.backend.model

typealias CompositionPart = composition.VideoPart
