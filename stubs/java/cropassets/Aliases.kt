// Stand-in names: the editor SDK's crop aspect asset under its other package name.
package cropassets

typealias CropAspectAsset = config.CropAspectAsset
