// Stand-in names: the editor SDK's pooled geometry under its short names (same classes as geometry.*).
package es

typealias PooledValue = geometry.Area
typealias Transformation = geometry.Matrix2
typealias b_2 = geometry.Area
