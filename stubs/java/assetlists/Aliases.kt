// Stand-in names: the editor SDK's asset list under its other package name.
package assetlists

typealias AssetList<T> = assets.AssetList<T>
