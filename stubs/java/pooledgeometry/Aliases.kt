// Stand-in names: the editor SDK's geometry under its other package name (same classes as geometry.*).
package pooledgeometry

typealias Area = geometry.Area
typealias Matrix2 = geometry.Matrix2
typealias CropRect = geometry.CropRect
