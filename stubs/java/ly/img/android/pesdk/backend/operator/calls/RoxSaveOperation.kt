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
import java.nio.ByteBuffer
import org.mp4parser.boxes.iso14496.part12.CompositionTimeToSample
import org.mp4parser.boxes.iso14496.part15.AvcConfigurationBox
import org.mp4parser.boxes.sampleentry.SampleEntry
import org.mp4parser.boxes.sampleentry.VisualSampleEntry
import org.mp4parser.muxer.Edit
import org.mp4parser.muxer.Movie
import org.mp4parser.muxer.Sample
import org.mp4parser.muxer.SampleImpl
import org.mp4parser.muxer.Track
import org.mp4parser.muxer.TrackMetaData
import org.mp4parser.muxer.WrappingTrack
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

        /**
         * Writes the [segments] one after another into [out]. A kind of track (video, sound) is kept if every segment
         * has it. Each track is brought to one timescale; the video of all segments shares the first segment's H.264
         * sample description and every segment carries its own parameter sets (SPS/PPS) in its first frame, so
         * clips from different encoders play one after another.
         */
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
            byHandler.filterValues { it.size == segments.size }.forEach { (handler, tracks) ->
                val timescale = if (handler == "vide") VIDEO_TIMESCALE else tracks[0].trackMetaData.timescale
                val sharedEntry = if (handler == "vide") tracks[0].sampleEntries.firstOrNull()?.takeIf { avcConfig(it) != null } else null
                val normalized = tracks.map { NormalizedTrack(it, timescale, sharedEntry) }
                result.addTrack(if (normalized.size == 1) normalized[0] else AppendTrack(*normalized.toTypedArray()))
            }
            if (result.tracks.isEmpty()) throw IOException("The clips have no track in common")
            out.parentFile?.mkdirs()
            FileOutputStream(out).use { stream ->
                DefaultMp4Builder().build(result).writeContainer(stream.channel)
            }
        }

        private const val VIDEO_TIMESCALE = 90000L

        private fun avcConfig(entry: SampleEntry): AvcConfigurationBox? =
            (entry as? VisualSampleEntry)?.getBoxes(AvcConfigurationBox::class.java)?.firstOrNull()

        /** The H.264 parameter sets of [entry] as length-prefixed NAL units (as in the samples). */
        private fun parameterSets(entry: SampleEntry): ByteArray? {
            val config = avcConfig(entry) ?: return null
            val lengthSize = config.lengthSizeMinusOne + 1
            val units = config.sequenceParameterSets + config.pictureParameterSets
            val out = java.io.ByteArrayOutputStream()
            for (unit in units) {
                val bytes = ByteArray(unit.remaining()).also { unit.duplicate().get(it) }
                for (i in lengthSize - 1 downTo 0) out.write((bytes.size shr (8 * i)) and 0xff)
                out.write(bytes)
            }
            return out.toByteArray()
        }

        /**
         * [track] with its times in [timescale] and composition offsets always present; given a [sharedEntry], its
         * samples use that description and its first sample starts with the track's own parameter sets.
         */
        private class NormalizedTrack(
            private val track: Track,
            private val timescale: Long,
            private val sharedEntry: SampleEntry?
        ) : WrappingTrack(track) {
            private val oldTimescale = track.trackMetaData.timescale
            private val durations: LongArray = LongArray(track.sampleDurations.size).also { scaled ->
                var total = 0L
                var previous = 0L
                track.sampleDurations.forEachIndexed { i, duration ->
                    total += duration
                    val end = Math.round(total * timescale.toDouble() / oldTimescale)
                    scaled[i] = end - previous
                    previous = end
                }
            }
            private val metaData = (track.trackMetaData.clone() as TrackMetaData).also { it.timescale = timescale }
            private val prefix: ByteArray? = if (sharedEntry != null) track.sampleEntries.firstOrNull()?.let { parameterSets(it) } else null

            override fun getSampleDurations(): LongArray = durations

            override fun getDuration(): Long = durations.sum()

            override fun getTrackMetaData(): TrackMetaData = metaData

            override fun getEdits(): List<Edit> = emptyList()

            override fun getSampleEntries(): List<SampleEntry> = sharedEntry?.let { listOf(it) } ?: track.sampleEntries

            override fun getCompositionTimeEntries(): List<CompositionTimeToSample.Entry> {
                val entries = track.compositionTimeEntries
                if (entries.isNullOrEmpty()) return listOf(CompositionTimeToSample.Entry(track.samples.size, 0))
                // The smallest offset is the decoder delay the source's edit list hid; it is taken off so each clip
                // starts showing at its own start.
                val delay = entries.minOf { it.offset }
                return entries.map { CompositionTimeToSample.Entry(it.count, Math.round((it.offset - delay) * timescale.toDouble() / oldTimescale).toInt()) }
            }

            override fun getSamples(): List<Sample> {
                val samples = track.samples
                val entry = sharedEntry ?: return samples
                return object : java.util.AbstractList<Sample>() {
                    override val size: Int get() = samples.size
                    override fun get(index: Int): Sample {
                        val sample = samples[index]
                        val data = sample.asByteBuffer()
                        val bytes = if (index == 0 && prefix != null) {
                            ByteBuffer.allocate(prefix.size + data.remaining()).put(prefix).put(data.duplicate()).also { it.flip() }
                        } else data
                        return SampleImpl(bytes, entry)
                    }
                }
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
