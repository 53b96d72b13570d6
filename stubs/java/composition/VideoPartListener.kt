// Stand-in for the editor SDK's listener of changes of one composition part.
package composition

interface VideoPartListener {
    fun onPartChanged(part: VideoPart)
}
