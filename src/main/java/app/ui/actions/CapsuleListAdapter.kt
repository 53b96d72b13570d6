/*
 * Lists clip files in a RecyclerView, with one CapsuleClipViewHolder per file. Binding derives the
 * row title from the file name and loads the thumbnail with Glide. It wires the share button
 * through SwitchClickListener, starts a download copy on the main dispatcher and forwards row taps
 * to onFileClick. files is a plain list with no change notification, so whoever changes it must
 * call the adapter's notify methods.
 */
package app.ui.actions

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.velvetro.swishLive.R
import logging.Logger
import app.nav.copyFileToDownloadFolder
import app.util2.DateFormatUtils
import app.util2.formatDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException

class CapsuleListAdapter(val context: Context, val onFileClick: (File) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    init {
        androidx.lifecycle.MutableLiveData<Any>()
    }

    var files = ArrayList<File>()

    override fun getItemCount(): Int {
        return this.files.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as CapsuleClipViewHolder
        val file = this.files[position]
        val context = this.context
        val title = holder.title
        if (title != null) {
            // Clip names hold their date after "output", either as a number or as a formatted date
            val parts = file.name.split("/")
                .last()
                .split(".mp4")
                .first()
                .split("output")
            // A numeric suffix goes through formatDate; otherwise the text before
            // "output" is reformatted as a date string.
            val dateTime = parts.last().toLongOrNull()
            // For output123.mp4 the stem splits into an empty string and 123, so 123 goes through
            // formatDate. A name like abc_output.mp4 ends in an empty part, which fails
            // toLongOrNull, so abc_ is used instead. A name without output gives a single part,
            // used by whichever branch fits it.
            val formattedDate = if (dateTime != null) {
                val originalDate = formatDate("yyyy_MM_dd_HH_mm_ss", dateTime)
                DateFormatUtils.reformat(originalDate, "dd MMM yyyy - HH:mm:ss", "yyyy_MM_dd_HH_mm_ss")
            } else {
                val dateString = parts.first()
                DateFormatUtils.reformat(dateString, "dd MMM yyyy - HH:mm:ss", "yyyy_MM_dd_HH_mm_ss")
            }
            title.text = formattedDate
        }
        val thumbnail = holder.thumbnail
        if (thumbnail != null) {
            com.bumptech.glide.Glide.with(context).load(file).into(thumbnail)
        }
        val shareButton = holder.shareButton
        if (shareButton != null) {
            // Listeners are set on every bind and replace those of the row's previous file when
            // the holder is recycled.
            shareButton.setOnClickListener(SwitchClickListener(0, context, file))
        }
        val downloadButton = holder.downloadButton
        if (downloadButton != null) {
            downloadButton.setOnClickListener {
                // The progress bar shows before the copy, and the finally block restores the
                // button whether the copy succeeds or throws. Only IOException is caught, logged
                // and shown as a toast.
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        CapsuleClipViewHolder.setDownloading(holder, true)
                        copyFileToDownloadFolder(context, file)
                        Toast.makeText(context, context.getString(R.string.clips_downloaded), Toast.LENGTH_SHORT).show()
                    } catch (e: IOException) {
                        Logger.instance.error(e)
                        Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                    } finally {
                        CapsuleClipViewHolder.setDownloading(holder, false)
                    }
                }
            }
        }
        holder.itemView.setOnClickListener {
            this.onFileClick(file)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return CapsuleClipViewHolder(inflater, parent)
    }
}
