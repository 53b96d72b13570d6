// Stand-in names: the editor SDK's clip entry (a source to add to a composition) under its other names.
package imagesizes

typealias VideoSourceEntry = composition.VideoPartData
typealias UriItem = composition.VideoPartData
