/*
 * Keeps a user's partner logos and walls as two LiveData lists of InlayCell and runs their uploads
 * and deletes in viewModelScope. loadInlays must run first, since it stores the user id that
 * uploadInlay and deleteInlay return early without. An upload shows the target cell as uploading
 * (status 2) and scrolls to it. It then replaces the list with the server's list or restores the
 * earlier one. selectedIndex carries the UI's chosen cell into the next uploadInlay or
 * onUploadError, and both clear it.
 */
package taldevan

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.InlayRepository
import app.data.UserRepository
import app.live.viewmodel.ImageSlot
import app.nav.SuccessResult
import app.tasks.SwishConfig
import kotlinx.coroutines.launch
import logging.Logger

class TaldeVanViewModel : ViewModel() {

    /**
     * Set from outside to pick a cell to replace; null means the next upload appends.
     */
    var selectedIndex : Int? = null
    private val client = UserRepository()
    private val repository = InlayRepository(client)

    val logoInlays = MutableLiveData<List<InlayCell>>(emptyList())
    /**
     * Set to the index of each cell being uploaded so the view can scroll to it.
     */
    val logoScrollPosition = MutableLiveData<Int>()
    private fun postLogos(list: List<String>) {
        // Every cell from the server is marked done (1), and its position is its index in the
        // list.
        logoInlays.value = list.mapIndexed { index, path -> InlayCell(1,index, path) }
    }
    val wallInlays = MutableLiveData<List<InlayCell>>(emptyList())
    val wallScrollPosition = MutableLiveData<Int>()
    private fun postWalls(list: List<String>) {
        wallInlays.value = list.mapIndexed { index, path -> InlayCell(1, index, path) }
    }

    fun uploadLogo(index: Int, sourceUrl: String, caption: String){
        viewModelScope.launch {
            // Show the slot as uploading until the server returns the new list
            val previous = logoInlays.value
            // Works on a copy so the snapshot in previous stays untouched for a rollback.
            val list = logoInlays.value?.toMutableList() ?: mutableListOf()
            val inlay = InlayCell(2, index,"")
            // An index inside the list overwrites that cell; any other index appends, so index 5
            // on a 3-item list lands at position 3 while the cell still records 5.
            if (index < list.size) {
                list[index] = inlay
            } else {
                list.add(inlay)
            }
            logoInlays.value = list
            logoScrollPosition.value = index
            // The coroutine suspends here; viewModelScope resumes on the main thread, where
            // LiveData value writes belong.
            val result = repository.uploadPartnerLogo(sourceUrl, index, caption)
            // A SuccessResult replaces the list; otherwise the list from before the upload is restored.
            if(result is SuccessResult){
                postLogos(result.data)
            } else {
                logoInlays.value = previous
                Logger.error("Logo upload failed: $result")
            }
        }
    }
    /**
     * Same placeholder, upload and rollback steps as uploadLogo, applied to the wall list and
     * wallScrollPosition.
     */
    fun uploadWall(index: Int, sourceUrl: String, caption: String){
        viewModelScope.launch {
            // Show the slot as uploading until the server returns the new list
            val previous = wallInlays.value
            val list = wallInlays.value?.toMutableList() ?: mutableListOf()
            val inlay = InlayCell(2, index,"")
            if (index < list.size) {
                list[index] = inlay
            } else {
                list.add(inlay)
            }
            wallInlays.value = list
            wallScrollPosition.value = index
            val result = repository.uploadWall(sourceUrl, index, caption)
            if(result is SuccessResult){
                postWalls(result.data)
            } else {
                wallInlays.value = previous
                Logger.error("Wall upload failed: $result")
            }
        }
    }

    /**
     * The signed-in user whose logos and walls are shown; set by loadInlays.
     */
    private var userId: String? = null

    suspend fun loadInlays(uuid: String) {
        userId = uuid
        // On a failed fetch both lists keep their contents, though userId is already replaced.
        val result = client.getUser(uuid)
        if (result is SuccessResult) {
            // A null user or inlay yields an empty list.
            postLogos(result.data?.inlay?.partnersImagesUrlsRaw ?: emptyList())
            postWalls(result.data?.inlay?.partnerWallUrls ?: emptyList())
        }
    }

    /**
     * Logos are capped by the flavour's count, walls by the wall count.
     */
    fun canAddInlay(slot: ImageSlot): Boolean = when (slot) {
        // A null list counts as 0, so with 3 logos and a limit of 3 this gives false; other slots
        // are never allowed.
        ImageSlot.PARTNER_IMAGE -> (logoInlays.value?.size ?: 0) < SwishConfig.maxPartnerImages()
        ImageSlot.PARTNER_WALL -> (wallInlays.value?.size ?: 0) < SwishConfig.maxPartnerWalls()
        else -> false
    }

    /**
     * Uploads a cropped image: it replaces the selected cell when one was chosen to change, else it is appended.
     */
    fun uploadInlay(slot: ImageSlot, path: String?) {
        // Without a loaded user or a path nothing is uploaded and selectedIndex stays set.
        val uuid = userId ?: return
        if (path == null) return
        val cells = if (slot == ImageSlot.PARTNER_WALL) wallInlays else logoInlays
        // With no selection the index is the list size, so 2 existing cells give index 2 and the
        // new cell is appended.
        val index = selectedIndex ?: cells.value?.size ?: 0
        selectedIndex = null
        if (slot == ImageSlot.PARTNER_WALL) uploadWall(index, uuid, path) else uploadLogo(index, uuid, path)
    }

    fun deleteInlay(slot: ImageSlot, index: Int) {
        val uuid = userId ?: return
        val cells = if (slot == ImageSlot.PARTNER_WALL) wallInlays else logoInlays
        // An index outside the list does nothing; the cell's path is read before launch.
        val cell = cells.value?.getOrNull(index) ?: return
        viewModelScope.launch {
            if (slot == ImageSlot.PARTNER_WALL) {
                val result = repository.deleteWall(uuid, index, cell.path)
                // On failure the list is left as it was and nothing is logged.
                if (result is SuccessResult) postWalls(result.data)
            } else {
                val result = repository.deletePartnerLogo(uuid, index, cell.path)
                if (result is SuccessResult) postLogos(result.data)
            }
        }
    }

    fun onUploadError(error: Exception?) {
        // Clearing the selection makes the next upload append rather than replace.
        selectedIndex = null
        Logger.error("Inlay crop failed: $error")
    }
}
