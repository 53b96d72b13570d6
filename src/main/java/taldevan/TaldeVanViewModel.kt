package taldevan

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.InlayRepository
import app.data.UserRepository
import app.nav.SuccessResult
import kotlinx.coroutines.launch

class TaldeVanViewModel : ViewModel() {

    var selectedIndex : Int? = null
    private val client = UserRepository()
    private val repository = InlayRepository(client)

    val logos = MutableLiveData<List<InlayCell>>(emptyList())
    val logoIndex = MutableLiveData<Int>()
    private fun postLogos(list: List<String>) {
        // The server list is taken as fully uploaded; each cell's position is its index in that
        // list.
        logos.value = list.mapIndexed { index, path -> InlayCell(1,index, path) }
    }
    val walls = MutableLiveData<List<InlayCell>>(emptyList())
    val wallIndex = MutableLiveData<Int>()
    private fun postWalls(list: List<String>) {
        walls.value = list.mapIndexed { index, path -> InlayCell(1, index, path) }
    }

    /**
     * Marks slot index as uploading (status 2) before the request, so clicks on it are ignored
     * until the server list arrives.
     */
    fun uploadLogo(index: Int, sourceUrl: String, caption: String){
        viewModelScope.launch {
            // Show the slot as uploading until the server returns the new list
            val list = logos.value?.toMutableList() ?: mutableListOf()
            val inlay = InlayCell(2, index,"")
            // An index past the end appends the placeholder at the end, so its list position can
            // differ from its position field.
            if (index < list.size) {
                list[index] = inlay
            } else {
                list.add(inlay)
            }
            logos.value = list
            logoIndex.value = index
            val result = repository.uploadPartnerLogo(sourceUrl, index, caption)
            // Only a SuccessResult replaces the list; otherwise the uploading placeholder stays.
            if(result is SuccessResult){
                postLogos(result.data)
            }
        }
    }
    fun uploadWall(index: Int, sourceUrl: String, caption: String){
        viewModelScope.launch {
            // Show the slot as uploading until the server returns the new list
            val list = walls.value?.toMutableList() ?: mutableListOf()
            val inlay = InlayCell(2, index,"")
            if (index < list.size) {
                list[index] = inlay
            } else {
                list.add(inlay)
            }
            walls.value = list
            wallIndex.value = index
            val result = repository.uploadWall(sourceUrl, index, caption)
            if(result is SuccessResult){
                postWalls(result.data)
            }
        }
    }


}
