// Stand-in for the editor SDK's export operation: instead of encoding rendered frames, it joins the clips of the
// composition, each cut to its trim and to the trim of the whole video, into one MP4 with the mp4parser library.
package ly.img.android.pesdk.backend.operator.calls

import android.net.Uri
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import org.mp4parser.muxer.Movie
import org.mp4parser.muxer.Track
import org.mp4parser.muxer.builder.DefaultMp4Builder
import org.mp4parser.muxer.container.mp4.MovieCreator
import org.mp4parser.muxer.tracks.AppendTrack
import org.mp4parser.muxer.tracks.ClippedTrack

open class RoxSaveOperation : n_2() {

    /** One piece of the result: [source] from [fromNanos] to [toNanos] of its own time. */
    class Segment(val source: VideoSource, val fromNanos: Long, val toNanos: Long)

    override fun render(isExport: Boolean) {
        val saveState = stateHandler.getStateModel(EditorSaveState::class.java)
        if (!saveState.saving) return
        val progress = stateHandler.getStateModel(ProgressState::class.java).k
        try {
            val out = saveState.outputUri?.let { toFile(it) } ?: throw IOException("No output Uri")
            val segments = segments()
            if (segments.isEmpty()) throw IOException("Nothing to export")
            join(segments, out)
            progress.value = 1f
        } catch (e: IOException) {
            Log.e("IMGLY", "Export failed", e)
            saveState.outputUri = null
        } catch (e: RuntimeException) {
            Log.e("IMGLY", "Export failed", e)
            saveState.outputUri = null
        } finally {
            saveState.saving = false
        }
    }

    /** The clips in order, cut to their trim and to the trim of the whole composition. */
    fun segments(): List<Segment> {
        val composition = stateHandler.getStateModel(VideoCompositionSettings::class.java)
        val trim = stateHandler.getStateModel(TrimSettings::class.java)
        val globalStart = trim.clampedStartTime
        val globalEnd = trim.clampedEndTime
        val result = ArrayList<Segment>()
        composition.acquirePartListReadLock()
        try {
            val parts = composition.videosValue
            if (parts.isEmpty()) {
                val source = stateHandler.getStateModel(LoadState::class.java).videoSource ?: return result
                val length = source.fetchFormatInfo()?.durationInNano ?: return result
                val from = globalStart.coerceIn(0, length)
                val to = (if (globalEnd > 0) globalEnd else length).coerceIn(from, length)
                if (to > from) result.add(Segment(source, from, to))
                return result
            }
            var timelineStart = 0L
            for (part in parts) {
                val timelineEnd = timelineStart + part.duration
                val from = maxOf(timelineStart, globalStart)
                val to = if (globalEnd > 0) minOf(timelineEnd, globalEnd) else timelineEnd
                if (to > from) {
                    result.add(Segment(part.source, part.trimStart + (from - timelineStart), part.trimStart + (to - timelineStart)))
                }
                timelineStart = timelineEnd
            }
        } finally {
            composition.releasePartListReadLock()
        }
        return result
    }

    private fun toFile(uri: Uri): File {
        require(uri.scheme == null || uri.scheme == "file") { "Only file Uris can be written: $uri" }
        return File(uri.path ?: throw IOException("No path in $uri"))
    }

    companion object {
        @Volatile
        private var editorPaused = false

        @JvmStatic
        fun onEditorPaused() {
            editorPaused = true
        }

        @JvmStatic
        fun onEditorResumed() {
            editorPaused = false
        }

        /** Writes the [segments] one after another into [out]; each kind of track must be in every segment. */
        @JvmStatic
        @Throws(IOException::class)
        fun join(segments: List<Segment>, out: File) {
            val byHandler = LinkedHashMap<String, MutableList<Track>>()
            for (segment in segments) {
                val movie = MovieCreator.build(segment.source.getFile().path)
                for (track in movie.tracks) {
                    clip(track, segment.fromNanos, segment.toNanos)?.let {
                        byHandler.getOrPut(track.handler) { ArrayList() }.add(it)
                    }
                }
            }
            val result = Movie()
            byHandler.values.filter { it.size == segments.size }.forEach { tracks ->
                result.addTrack(if (tracks.size == 1) tracks[0] else AppendTrack(*tracks.toTypedArray()))
            }
            if (result.tracks.isEmpty()) throw IOException("The clips have no track in common")
            out.parentFile?.mkdirs()
            FileOutputStream(out).use { stream ->
                DefaultMp4Builder().build(result).writeContainer(stream.channel)
            }
        }

        /**
         * The samples of [track] between [fromNanos] and [toNanos]; a video track starts at the sync sample at or
         * before [fromNanos], so the clip begins with a key frame.
         */
        private fun clip(track: Track, fromNanos: Long, toNanos: Long): Track? {
            val timescale = track.trackMetaData.timescale.toDouble()
            val durations = track.sampleDurations
            val syncSamples = track.syncSamples
            var time = 0.0
            var first = -1
            var last = -1
            for (i in durations.indices) {
                val startNanos = (time / timescale * 1e9).toLong()
                val endNanos = ((time + durations[i]) / timescale * 1e9).toLong()
                if (first < 0 && endNanos > fromNanos) first = i
                if (startNanos < toNanos) last = i
                time += durations[i]
            }
            if (first < 0 || last < first) return null
            if (syncSamples != null && syncSamples.isNotEmpty()) {
                // sync sample numbers start at 1
                val key = syncSamples.filter { it - 1 <= first }.maxOrNull()
                if (key != null) first = (key - 1).toInt()
            }
            return ClippedTrack(track, first.toLong(), (last + 1).toLong())
        }
    }
}
