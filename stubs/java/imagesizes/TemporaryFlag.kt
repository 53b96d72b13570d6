// Stand-in for the editor SDK's marker of temporary assets of one type.
package imagesizes

class TemporaryFlag<T>(val name: String)
