/*
 * Runs camera streaming and local MP4 recording as a foreground service, driven by the extras of
 * each start intent. onStartCommand stops any current session, builds an RtpStreamHandler, then
 * configures zoom, credentials, a 32 kHz stereo microphone and the video encoder. After that it
 * either starts the RTMP stream or, for local mode, only the recorder. State shared with the UI
 * and with static helpers (the streamer, preview view, zoom, mute flag and LiveData for stream
 * state) lives in the companion object. Connection callbacks post to that LiveData and may retry
 * or restart the session.
 */
package com.velvetro.swishLive.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaMuxer
import android.media.MediaRecorder
import android.os.Build
import android.os.Environment
import android.os.IBinder
import android.os.PowerManager
import android.util.Log
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.lifecycle.MutableLiveData
import audio.AudioSession
import camera.RtpCameraSession
import com.pedro.encoder.input.video.CameraOpenException
import com.pedro.rtplibrary.view.OpenGlView
import com.velvetro.swishLive.R
import com.velvetro.swishLive.SwishApplication
import com.velvetro.swishLive.models.LiveSettings as Quality
import app.nav.PreferenceKey
import app.nav.StreamState
import display.Rotation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.live.viewmodel.LiveSourceType
import logging.Logger
import app.stream.ConnectChecker
import status.State
import app.streaming.RtpStreamHandler
import sync.Lock
import thermal.ThermalListener
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RtpService : Service() {
  private var endpoint: String? = null
  private var quality: Quality = Quality.MEDIUM
  private var username = ""
  private var password = ""
  private var mode: LiveSourceType = LiveSourceType.LOCAL
  private var recordingEnabled = true
  private var thermalStatusListener: ThermalListener? = null

  override fun onBind(intent: Intent): IBinder? {
    return null
  }

  override fun onCreate() {
    super.onCreate()

    // Kept in the companion so the static showNotification can post without a service reference.
    notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val channelName = "swishLiveStreamChannel"
      val importance = NotificationManager.IMPORTANCE_HIGH
      val channel = NotificationChannel(channelName, channelName, importance)
      notificationManager?.createNotificationChannel(channel)
    }

    // From API 26, the channel created above is used; older versions use the plain Notification().
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val notification = NotificationCompat.Builder(this@RtpService, "swishLiveStreamChannel")
        .setOngoing(true)
        .setContentTitle("")
        .setContentText("")
        .build()
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

        // From API 30 the foreground types must cover camera, media projection and microphone, or
        // capture from the background is refused.
        startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA or ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION or ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE)
      } else {

        startForeground(1, notification)
      }
    } else {
      startForeground(1, Notification())
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    serviceRunning.postValue(false)
    // Stops any stream and finalizes an open recording before the service goes away.
    stopRecording(mode)
    thermalStatusListener?.let { listener ->
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val powerManager = getSystemService(PowerManager::class.java)
        powerManager.removeThermalStatusListener(listener)
      }
    }
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    if (intent == null) {
      stopSelf()
      return START_NOT_STICKY
    }
    serviceRunning.postValue(true)
    endpoint = intent.extras?.getString("endpoint") ?: ""
    // Callers must pass a quality extra; the non-null cast throws when it is missing.
    quality = intent.extras?.getSerializable("quality") as Quality
    username = intent.extras?.getString("user") ?: ""
    password = intent.extras?.getString("password") ?: ""
    mode = (intent.extras?.getSerializable("mode") ?: LiveSourceType.LOCAL) as LiveSourceType
    // getBoolean defaults to false when the extra is absent, so recording is off unless asked for,
    // whatever the field's initial value.
    recordingEnabled = intent.extras?.getBoolean("recordingEnabled") ?: false

    // endpoint was just set to a non-null string, so this branch runs for every non-null intent.
    if (endpoint != null) {
      // Tears down the previous stream and recording before the streamer is rebuilt.
      stopRecording(LiveSourceType.STREAM)
      streamer?.also {
        if (it.onPreview) {
          it.stopPreview()
        }
      }
      if (mode != LiveSourceType.LOCAL && (mode != LiveSourceType.STREAM || !endpoint!!.startsWith("rtmp"))) {
        showNotification("Stream rtsp not supported")
      } else {
        // Renders into the UI's OpenGlView when one is registered, otherwise uses a context-backed
        // handler.
        streamer = openGlView?.let {
          RtpStreamHandler(it, connectCheckerRtmp)
        } ?: RtpStreamHandler(baseContext, connectCheckerRtmp)
      }

      val url = endpoint!!
      if (streamer != null && !streamer!!.streaming) {
        streamer?.configure()
        // The zoom set on the preview stays for the live
        setZoom(zoom)
        streamer?.setCredentials(username, password)
        streamer?.resetRetries()
        streamer?.also {
          // Create the stereo microphone, then prepare the audio encoder from its buffer size
          val microphone = it.microphoneManager
          try {
            microphone.channel = AudioFormat.CHANNEL_IN_STEREO
            // The minimum buffer for 32000 Hz, stereo, 16-bit PCM sizes both PCM buffers;
            // AudioRecord gets five times that as its internal buffer.
            val minBufferSize = AudioRecord.getMinBufferSize(32000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT)
            microphone.bufferSize = minBufferSize
            microphone.pcmBuffer = ByteArray(minBufferSize)
            microphone.pcmBufferMuted = ByteArray(minBufferSize)
            val audioRecord = AudioRecord(
              MediaRecorder.AudioSource.DEFAULT,
              32000,
              microphone.channel,
              AudioFormat.ENCODING_PCM_16BIT,
              microphone.bufferSize * 5
            )
            microphone.audioRecord = audioRecord
            microphone.audioSession = AudioSession(audioRecord.audioSessionId)
            // The constructor can succeed with an unusable device, so the state check turns that
            // into the same error path as bad parameters.
            if (microphone.audioRecord.state != AudioRecord.STATE_INITIALIZED) {
              throw IllegalArgumentException("Some parameters specified is not valid")
            }
            Log.i("MicrophoneManager", "Microphone created, 32000hz, Stereo")
            microphone.created = true
          } catch (e: IllegalArgumentException) {
            Log.e("MicrophoneManager", "create microphone error", e)
          }
          // The audio encoder is prepared only when the microphone exists, so a failed microphone
          // leaves audioInitialized unchanged.
          if (microphone.created) {
            it.prepareAudioRtp()
            it.audioInitialized = it.audioEncoder.prepareAudioEncoder(65536, 32000, it.microphoneManager.bufferSize, true)
          }
          val rotation = Rotation.getCameraOrientation(applicationContext)
          // Width and height come from the quality preset; the bitrate comes from getBitrate and
          // the rotation from the device's camera orientation.
          it.prepareVideo(quality.x, quality.y, getBitrate(quality), rotation)
          if (!audioMuted)
            it.microphoneManager.muted = false
          else
            it.microphoneManager.muted = true
          if (mode == LiveSourceType.STREAM) {
            it.streaming = true
            // Encoders are only started here when no recording is already running them
            val status = it.recordController.status
            // Encoders start here only when no recording owns them. Otherwise a keyframe is
            // requested so the new stream begins with a decodable frame.
            if (status != State.STARTED && status != State.RECORDING && status != State.RESUMED && status != State.PAUSED) {
              it.startEncoders()
            } else if (it.videoEncoder.running) {
              it.videoEncoder.requestKeyframe()
            }
            it.startStreamRtp(url)
            it.onPreview = true
          }
        }
        if (recordingEnabled) {
          val context = applicationContext
          val moviesDirectory = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.absolutePath
          val rootPath = "$moviesDirectory/SwishLive"
          val matchesPath = "$moviesDirectory/SwishLive/Matchs"
          val capsulePath = "$moviesDirectory/SwishLive/Capsules"
          val rootFolder = File(rootPath)
          val matchesFolder = File(matchesPath)
          val capsulesFolder = File(capsulePath)
          // Uses mkdir rather than mkdirs, so the parent must exist first; that is why the root
          // folder is created before the matches folder in the chain below. Null means creation
          // failed and was logged.
          fun File.createIfNotExists(errorMessage: String): File? {
            return if (exists() || mkdir()) this else null.also {
              Logger.error(errorMessage)
            }
          }
          val matchesFolderOrNull = rootFolder.createIfNotExists("createSwishLiveFolder : Can't create folder.")
            ?.let { matchesFolder.createIfNotExists("getMatchsFolderPath : Can't create folder.") }
          if (matchesFolderOrNull != null) {
            // The file name follows the pattern year_month_day_hour_minute_second, with an .mp4
            // extension, in the matches folder.
            val dateFormat = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault())
            val date = Date()
            val fileName = dateFormat.format(date)
            lastRecordingPath = matchesFolderOrNull.absolutePath + "/" + fileName + ".mp4"
            streamer?.let { session ->
              val recorder = session.recordController
              val muxer = MediaMuxer(lastRecordingPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
              recorder.mediaMuxer = muxer
              // STARTED marks the muxer as attached but not yet running; only the audio-only
              // branch below can move it straight to RECORDING.
              recorder.status = State.STARTED
              // An audio-only recording can start the muxer as soon as the audio format is known
              if (recorder.onlyAudio) {
                val audioFormat = recorder.audioFormat
                if (audioFormat != null) {
                  if (!recorder.onlyVideo) {
                    recorder.audioTrack = muxer.addTrack(audioFormat)
                  }
                  recorder.mediaMuxer.start()
                  recorder.status = State.RECORDING
                }
              }
              // When streaming already started the encoders, a keyframe is requested instead so
              // the recording opens on a full frame.
              if (!session.streaming) {
                session.startEncoders()
              } else if (session.videoEncoder.running) {
                session.videoEncoder.requestKeyframe()
              }
            }
          }
        }
        // Local mode has no connection callback to report success, so the started state is posted
        // here.
        if (mode == LiveSourceType.LOCAL) {
          streamState.postValue(StreamState.Started(""))
        }
      } else
        showNotification("You are already streaming :(")
    }
    // The listener is registered once per service instance and removed in onDestroy.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && thermalStatusListener == null) {
      thermalStatusListener = ThermalListener()
      val powerManager = getSystemService(PowerManager::class.java)
      powerManager.addThermalStatusListener(thermalStatusListener!!)
    }
    return START_NOT_STICKY
  }

  override fun onTaskRemoved(rootIntent: Intent?) {
    super.onTaskRemoved(rootIntent)
    // Swiping the app away ends the stream and recording and then the service itself.
    stopRecording(mode)
    stopSelf()
  }

  companion object {
    /**
     * Companion state is process-wide and outlives any single service instance, so the UI and
     * static helpers can reach the current session.
     */
    var notificationManager: NotificationManager? = null
    var openGlView: OpenGlView? = null
    var zoom = 0
    var streamer: RtpCameraSession? = null
    var appContext: Context? = null
    var audioMuted: Boolean = false
    var coroutineScope: CoroutineScope? = null
    val lock = Lock()
    var lastRecordingPath = ""
    val streamState: MutableLiveData<StreamState> = MutableLiveData(StreamState.Idle)
    val serviceRunning: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Maps connection events to notifications and streamState updates; failures go to a coroutine
     * that may reconnect.
     */
    val connectCheckerRtmp = object : ConnectChecker {
      override fun onConnectionStarted(rtmpUrl: String) {
      }

      override fun onConnectionSuccess() {
        showNotification("Stream started")
        streamState.postValue(StreamState.Started(""))
      }

      override fun onAuthError() {
        showNotification("Stream auth error")
      }

      override fun onConnectionFailed(reason: String) {
        showNotification("Stream connection failed")
        Logger.error("Stream connection failed, reason : $reason")
        coroutineScope?.launch {
          connectionRetryTask(reason)
        }
      }

      // Asks the streamer whether to retry for this reason. On a retry it requests a keyframe and
      // reconnects. Otherwise an active recording with continuousRecordEnabled emits Stopped and
      // then Started, so observers restart instead of seeing a failure. Every other case ends in
      // Failed(reason).
      private suspend fun connectionRetryTask(reason: String) {
        var retrySuccess = false
        streamer?.let {
          retrySuccess = it.shouldRetry(reason)
          if (retrySuccess) {
            if (it.videoEncoder.running) {
              it.videoEncoder.requestKeyframe()
            }
            it.connect()
          }
        }
        if (retrySuccess) {
          Toast.makeText(appContext, "Connection retry", Toast.LENGTH_SHORT).show()
        } else {
          if (streamer?.isRecording() == true) {
            val sharedPreferences = SwishApplication.instance()
              .getSharedPreferences("SWISHLIVEPREFS", Context.MODE_PRIVATE)
            if (sharedPreferences?.getBoolean("continuousRecordEnabled", false) == true) {
              streamState.value = StreamState.Stopped
              streamState.value = StreamState.Started("")
              return
            }
          }
          streamState.value = StreamState.Failed(reason)
        }
      }

      override fun onNewBitrate() {
      }

      override fun onAuthSuccess() {
        showNotification("Stream auth success")
        streamState.postValue(StreamState.Started(""))
      }

      override fun onDisconnect() {
        showNotification("Stream stopped")
        streamState.postValue(StreamState.Stopped)
      }
    }

    /**
     * Does nothing until appContext is set. The fixed id 123456 makes each message replace the
     * previous one on the channel created in onCreate.
     */
    fun showNotification(text: String) {
      appContext?.let {
        val notification = NotificationCompat.Builder(it, "swishLiveStreamChannel")
          .setSmallIcon(R.mipmap.ic_launcher)
          .setContentTitle("SwishLive Stream")
          .setContentText(text)
          .build()
        notificationManager?.notify(123456, notification)
      }
    }

    /**
     * Looks up a per-quality preference that overrides the preset bitrate, then scales by 1024.
     * For example, a stored 2500 returns 2,560,000; with no stored value the preset's bitRate is
     * used.
     */
    fun getBitrate(quality: Quality): Int {
      val bitrateMap = mapOf(
          Quality.LOW to PreferenceKey.BITRATE_QUALITY_LOW,
          Quality.MEDIUM to PreferenceKey.BITRATE_QUALITY_MED,
          Quality.HIGH to PreferenceKey.BITRATE_QUALITY_HIGH,
          Quality.ULTRA_HIGH to PreferenceKey.BITRATE_QUALITY_ULTRA_HIGH,
      )
      val key = bitrateMap[quality]
      var bitRate = quality.bitRate
      if (key != null) {
        val sharedPreferences = SwishApplication.instance()
          .getSharedPreferences("SWISHLIVEPREFS", Context.MODE_PRIVATE)
        if (sharedPreferences != null) {
          bitRate = sharedPreferences.getInt(key.value, bitRate)
        }
      }
      return bitRate.times(1024)
    }

    /**
     * Falls back to 0 when no streamer or camera zoom range is available.
     */
    fun getMaxZoom() =
      streamer?.cameraManager?.getZoomRange()?.upper ?: 0f

    /**
     * The JvmName avoids a JVM signature clash with the generated setter of the zoom property.
     * value is a step on a scale of five: with a max zoom of 8, value 2 gives 2 * 8 / 5 = 3.2, and
     * value 0 is lifted to 1.
     */
    @JvmName("setZoomLevel") fun setZoom(value: Int) {
      if (streamer != null) {
        try {
          streamer!!.setZoom(value.toFloat().times(getMaxZoom()).div(5f).coerceIn(1f, getMaxZoom()))
          zoom = value
        } catch (e: CameraOpenException) {
          Logger.tag("RtpService")
          Logger.error("Error in setZoom : $e")
          Toast.makeText(appContext, e.message, Toast.LENGTH_SHORT).show()
        }
      }
    }

    /**
     * The stream stops first, then a recording is closed: track indices reset to -1 and the muxer
     * is stopped and released, each step ignoring its own errors so the other still runs.
     * stopStream is called again when not streaming, so a recording-only session also gets it.
     */
    fun stopRecording(videoMode: LiveSourceType) {
      streamer?.let { streamer ->
        if (streamer.streaming)
          streamer.stopStream()
        if (streamer.isRecording()) {
          val recorder = streamer.recordController
          recorder.videoTrack = -1
          recorder.audioTrack = -1
          recorder.status = State.STOPPED
          val muxer = recorder.mediaMuxer
          if (muxer != null) {
            try {
              muxer.stop()
            } catch (ignored: Exception) {
            }
            try {
              muxer.release()
            } catch (ignored: Exception) {
            }
          }
          recorder.mediaMuxer = null
          if (!streamer.streaming)
            streamer.stopStream()
        }
      }
    }
  }
}
