// Stand-in for the editor SDK's unit value.
package common

object Empty
