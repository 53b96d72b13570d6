/*
 * Holds one image slot's upload status, list position and stored path.
 */
package taldevan

data class InlayCell(
    val uploadStatus : Int,//1 = Done 2 Uploading
    val position : Int,
    val path : String
)
