// Stand-in names: the editor SDK's id item list under its other package name.
package common

typealias DataSourceIdItemList<T> = dt.DataSourceIdItemList<T>
