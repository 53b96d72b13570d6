// Stand-in names: the editor SDK's event context under its other names (same as imagesizes.CallContext).
package ds

typealias EventSet = imagesizes.CallContext
typealias f_2 = imagesizes.CallContext
