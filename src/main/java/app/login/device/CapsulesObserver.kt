/*
 * Drives a capsules list screen in two roles: as a LiveData observer it switches between an
 * empty-state message and a swipeable file list, and as an activity-result callback it hands
 * results to a function object. Each override casts target to a different type, so a target of the
 * wrong type throws ClassCastException. The only state is the last RecyclerView that was set up,
 * which lets setup run once per view while the list data is refreshed on every change.
 */
package app.login.device

import android.os.Environment
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.capsules.CapsulesDetailsFragment
import java.io.File
import logging.Logger

class CapsulesObserver(
    private val target: Any
) : ActivityResultCallback<ActivityResult>, Observer<ArrayList<File>> {

    /**
     * Compared by identity. A new binding brings a new RecyclerView, which is then set up again.
     */
    private var attachedRecyclerView: RecyclerView? = null

    // Reads the fragment's own live data rather than the delivered value
    override fun onChanged(result: ArrayList<File>) {
        val fragment = target as CapsulesDetailsFragment
        val data = fragment.filesLiveData
        val files = data.value as Collection<*>?
        if (files == null || files.isEmpty()) {
            fragment.binding?.emptyView?.visibility = View.VISIBLE
            val context = fragment.context
            if (context != null) {
                val swishLiveFolder = File(
                    "${context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.absolutePath}/SwishLive"
                )
                val matchsFolder = File(
                    "${context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.absolutePath}/SwishLive/Matchs"
                )
                File(
                    "${context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.absolutePath}/SwishLive/Capsules"
                )
                val folderPath = fragment.directoryPath
                // If the folder already exists or mkdir succeeds, the result is the folder.
                // Otherwise the failure is logged and null skips the matchs step.
                val createdFolder = if (!swishLiveFolder.exists() && !swishLiveFolder.mkdir()) {
                    Logger.error("createSwishLiveFolder : Can't create folder.")
                    null
                } else {
                    swishLiveFolder
                }
                // The matchs folder is only created once the main folder exists
                val matchsPath = if (createdFolder == null) {
                    null
                } else if (!matchsFolder.exists() && !matchsFolder.mkdir()) {
                    Logger.error("getMatchsFolderPath : Can't create folder.")
                    null
                } else {
                    matchsFolder.absolutePath
                }
                // Picks the empty text by comparing paths. A directoryPath of <movies dir>/<app
                // folder>/Matchs equals matchsPath and shows the matchs message. Any other path,
                // or a matchs folder that could not be made, gives the capsules message.
                if (folderPath == matchsPath) {
                    fragment.binding?.emptyView?.text = fragment.getString(R.string.clips_matchs_empty)
                } else {
                    fragment.binding?.emptyView?.text = fragment.getString(R.string.clips_capsules_empty)
                }
            }
        } else {
            fragment.binding?.emptyView?.visibility = View.GONE
            val recyclerView = fragment.binding?.recyclerView
            if (recyclerView != null) {
                // Setting up only for a new view keeps one ItemTouchHelper per RecyclerView,
                // because each new helper registers its own swipe handling.
                if (attachedRecyclerView !== recyclerView) {
                    attachedRecyclerView = recyclerView
                    ItemTouchHelper(fragment.swipeToDeleteCallback).attachToRecyclerView(recyclerView)
                    recyclerView.layoutManager = LinearLayoutManager(fragment.context)
                    recyclerView.adapter = fragment.capsulesDetailsAdapter
                }
                val list = data.value
                if (list != null) {
                    val adapter = fragment.capsulesDetailsAdapter
                    // The whole list is replaced and redrawn through notifyDataSetChanged, with no
                    // per-item diffing.
                    adapter.files = list
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Casts target to a function. A handler such as LoginResultHandler fits, while a fragment
     * target throws ClassCastException here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(result: ActivityResult) = (target as (ActivityResult) -> Unit).invoke(result)

}
