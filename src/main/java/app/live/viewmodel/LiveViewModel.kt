/*
 * Keeps one live broadcast for the UI: the current Live in LiveData, a stream timer that counts up
 * or down, and the stream lifecycle posted to RtpService.streamState. In STREAM mode,
 * attachRepository must run before startStream or stopStream, because getLiveRepository reads a
 * lateinit field. Almost every change goes through updateCurrentLive, which edits the current Live
 * in place, optionally republishes it, and subscribes to createLiveSource to sync it when the live
 * has a uuid and state is not 2. Those subscriptions collect in one CompositeDisposable that
 * onCleared clears.
 */
package app.live.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.live.models.Team
import app.live.repository.LiveSource
import app.live.support.DelegatingCallback
import app.live.support.DelegatingListener
import permissions.LiveUpdateRunnable
import app.nav.CountdownTimer
import app.nav.StreamState
import app.nav.SwishFirebase
import scoring.TeamColor
import app.video.StorageFolders as AppStorage
import app.ui.actions.LambdaCallbackAdapter
import app.util.getMillisFromTimerString
import app.util.toTimerReadable
import callbacks2.PermissionRequestHandler
import androidx.lifecycle.viewModelScope
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import kotlinx.coroutines.flow.launchIn
import com.velvetro.swishLive.R
import com.velvetro.swishLive.SwishApplication
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.models.Platforms
import com.velvetro.swishLive.repository.live.LiveRepositoryException
import com.velvetro.swishLive.service.RtpService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class LiveViewModel(application: Application) : AndroidViewModel(application) {
    val tag = this::class.java.simpleName
    val TAG get() = tag

    /**
     * Every sync subscription made by updateCurrentLive is added here, so onCleared disposes any
     * still in flight.
     */
    private val disposables = CompositeDisposable()
    val appStorage = AppStorage(application)
    private lateinit var liveRepository: LiveSource
    private var pollDisposable: Disposable? = null

    val thumbnail = MutableLiveData<Bitmap?>(null)

    /**
     * Starts null; getCurrentLive throws while it is null, so most methods need a live set first.
     */
    val currentLive = MutableLiveData<Live>(null)
    var live: Live? = null
    /**
     * Its job is the running tick coroutine; a null or completed job is what startTimer treats as
     * no timer running.
     */
    val streamTimer = CountdownTimer()

    // 1 = idle, 3 = finished; while 2, updates are not synced
    var state = 1
    /**
     * attachRepository sets this back to STREAM. stopStream reads it, while startStream uses its
     * own parameter and leaves this unchanged.
     */
    var mode = LiveSourceType.STREAM
    var pendingUrls: Pair<String, String>? = null

    var stopRequested = false
    var streamStarted = false

    /**
     * Cancels the timer and stores its elapsed time on the live unless state is 3, then disposes
     * pending syncs and clears the thumbnail.
     */
    override fun onCleared() {
        val shouldFinishLive = state != 3
        stopTimer(shouldFinishLive)
        disposables.clear()
        pollDisposable?.dispose()
        thumbnail.value = null

    }

    /**
     * The sync at the top must run before currentLive is nulled below, since updateCurrentLive
     * calls getCurrentLive and would throw on null. Stream state returns to Idle whether or not a
     * live existed.
     */
    fun reset() {
        // If currentLive is not null we should save it before trying to reset the UI
        if (currentLive.value != null) {
            // The empty block changes no field; saveChanges=false skips republishing, so the call
            // only triggers a sync with DelegatingCallback as completion action.
            updateCurrentLive(callbacks = DelegatingCallback(this), saveChanges = false) {

            }

            //If live state is finished, timer is already stopped
            stopTimer(shouldStopTimer = state != 3)

            // Reset timer UI
            streamTimer.time.postValue(
                0L
            )
        }
        pendingUrls = null
        currentLive.value = null
        pollDisposable?.dispose()
        state = 1
        thumbnail.value = null
        RtpService.streamState.postValue(
            StreamState.Idle
        )
    }

    fun getLiveRepository(): LiveSource {
        return liveRepository
    }

    /** The attached repository's platform; null in the demo, which attaches none. */
    fun getPlatform(): Platforms? = if (::liveRepository.isInitialized) liveRepository.getPlatform() else null

    /**
     * Also zeroes the timer display and sets streamStarted.
     */
    fun attachRepository(repository: LiveSource) {
        liveRepository = repository
        mode = LiveSourceType.STREAM
        streamTimer.time.postValue(0L)
        streamStarted = true
    }

    /**
     * error() throws IllegalStateException, which startStream catches and reports as a failed
     * start.
     */
    fun getCurrentLive(): Live {
        return currentLive.value ?: error("No currentLive is initialized")
    }

    // Stream related methods
    fun startStream(mode: LiveSourceType) {
        // Runs on viewModelScope: Connecting, then a 2000 ms pause, then Started with the URL,
        // then hasBeenInLive is set and Firebase is told the uuid if there is one. Any exception
        // before Started leaves state Failed and skips the rest.
        viewModelScope.launch {
            try {
                RtpService.streamState.postValue(
                    StreamState.Connecting
                )
                delay(2000)

                // Only STREAM mode starts the repository (it stamps the platform on the live) and
                // asks it for a URL; other modes start with an empty one.
                val streamUrl = when (mode) {
                    LiveSourceType.STREAM -> getLiveRepository().also { it.start() }.resolveUrl(getCurrentLive())
                    else -> ""
                }

                RtpService.streamState.postValue(
                    StreamState.Started(streamUrl)
                )

                updateCurrentLive {
                    hasBeenInLive = true
                }
                getCurrentLive().uuid?.let { uuid ->

                    SwishFirebase.notifyLiveStarted(uuid)
                }
            } catch (e: LiveRepositoryException) {
                // With a null exception message, string interpolation appends the text null.
                val failedStart = getApplication<Application>().resources.getString(R.string.swishstudio_failed_start)
                RtpService.streamState.postValue(
                    StreamState.Failed("$failedStart ${e.message}")
                )
                bw.a_2.a.c(e)
            } catch (e: IllegalStateException) {
                RtpService.streamState.postValue(
                    StreamState.Failed("Failed to start streaming")
                )
                bw.a_2.a.c(e)
            }
        }
    }

    /**
     * Does nothing once state is 3. isLiveOn=false is set and synced at once; the rest runs in a
     * coroutine. setValue delivers Stopped and Finished synchronously to active observers, and
     * Ready follows later through postValue only when local is true. A repository stop failure
     * does not prevent Finished.
     */
    fun stopStream(local: Boolean) {
        if (state == 3) return
        updateCurrentLive {
            this.liveDetails.isLiveOn = false
        }
        viewModelScope.launch {
            RtpService.streamState.setValue(
                StreamState.Stopped
            )
            RtpService.stopRecording(mode)
            if (mode === LiveSourceType.STREAM) {
                try {
                    // A failed stopLive is logged only, and Finished is still set afterwards.
                    getLiveRepository().stop()
                } catch (e: LiveRepositoryException) {
                    bw.a_2.a.j(tag)
                    bw.a_2.a.c(e)
                }
            }
            RtpService.streamState.setValue(
                StreamState.Finished
            )
            if (local) {
                RtpService.streamState.postValue(
                    StreamState.Ready
                )
            }
        }
    }

    /**
     * Once state is 3, time comes from the live's stored timer string (0 if absent); otherwise
     * from the running timer.
     */
    private fun getTotalLiveTimeMillis(): Long {
        return when (state == 3) {
            true -> currentLive.value?.liveDetails?.timer?.getMillisFromTimerString() ?: 0L
            else -> streamTimer.currentTime()
        }
    }

    /**
     * Called with no argument it toggles: no job or a completed job yields true and starts a
     * timer, while a running job yields false and the else branch stops it. Either way isTimerOn
     * records the result, so a current live is required.
     */
    fun startTimer(shouldTimerBeSet: Boolean? = null) {
        // Without an explicit value the timer starts only when none is running
        val shouldTimerBeSet = shouldTimerBeSet ?: streamTimer.job?.isCompleted ?: true

        if (shouldTimerBeSet) {
            val baseTime = getTotalLiveTimeMillis()
            val countsUp = currentLive.value?.sport?.countsUp ?: false
            val scope = viewModelScope
            val interval = streamTimer.interval

            // value is kept scaled by interval, so each emitted time moves by exactly 1 per tick;
            // with baseTime 90 it emits 90, 91, 92 when counting up, or 90, 89, 88 when counting
            // down. Counting down does not stop at zero.
            val ticks = flow {
                var value = baseTime * interval
                while (true) {
                    emit(value / interval)
                    delay(interval)
                    value += if (countsUp) interval else -interval
                }
            }

            // flowOn moves emission and delay to Dispatchers.Default, while onEach runs on the
            // scope's dispatcher. The returned Job is what stopTimer cancels and startTimer
            // checks.
            streamTimer.job = (
                ticks
                    .flowOn(Dispatchers.Default)
                    .onEach { time ->
                        streamTimer.time.postValue(time)
                        // Written straight onto the live, not through updateCurrentLive, so ticks
                        // neither republish nor sync.
                        currentLive.value?.liveDetails?.timer = time.toTimerReadable()
                    }
            ).launchIn(scope)

        }
        else {
            // Saves the elapsed time and sets isTimerOn false; the update below then sets it false
            // again.
            stopTimer(true)
        }
        updateCurrentLive(callbacks = null) {
            this.liveDetails.isTimerOn = shouldTimerBeSet
        }
    }

    /**
     * Cancels the running timer.
     * @param shouldStopTimer if set, the elapsed time is stored on the current live and its timer is marked as off
     */
    fun stopTimer(shouldStopTimer: Boolean) {

        // Nulling the job lets a later argument-less startTimer start a fresh timer. The elapsed
        // time is saved only when asked and a live exists.
        streamTimer.job?.cancel()

        streamTimer.job = null
        if (shouldStopTimer && currentLive.value != null) {
            updateCurrentLive(callbacks = null) {
                this.liveDetails.timer = streamTimer.currentTime().toTimerReadable()
                this.liveDetails.isTimerOn = false
            }
        }
    }

    /**
     * Team.A reads colorTeamA and every other team colorTeamB. Without a live or a stored color,
     * it falls back to the first or second TeamColor entry, so TeamColor needs at least two
     * values.
     */
    fun getTeamColor(team: Team): String {
        val sportPos = TeamColor.values()
        return when (team) {
            Team.A ->
                currentLive.value?.liveDetails?.colorTeamA ?: sportPos.first().hexColor
            else ->
                currentLive.value?.liveDetails?.colorTeamB ?: sportPos[1].hexColor
        }
    }

    /**
     * Needs a live with a sport. It decrements the count only for team index 0 or 1 and never
     * below zero: redCardsA 2 becomes 1, and 0 stays 0. Other indexes change nothing, but the live
     * is still republished and synced.
     */
    fun removeRedCard(team: Team) {
        currentLive.value?.sport?.let {
            updateCurrentLive(callbacks = null, saveChanges = true) {
                currentLive.value?.liveDetails?.let { details ->
                    val cvcp = details.cards
                    val redCardsA = cvcp.current.redCardsA
                    val redCardsB = cvcp.current.redCardsB
                    if (team.index == 0 && redCardsA > 0) {
                        cvcp.current.redCardsA--
                    } else if (team.index == 1 && redCardsB > 0) {
                        cvcp.current.redCardsB--
                    }
                    details.cards = cvcp
                }
            }
        }
    }

    /**
     * Same rules as removeRedCard, applied to yellow cards.
     */
    fun removeYellowCard(team: Team) {
        currentLive.value?.sport?.let {
            updateCurrentLive(callbacks = null, saveChanges = true) {
                currentLive.value?.liveDetails?.let { details ->
                    val cvcp = details.cards
                    val yellowCardsA = cvcp.current.yellowCardsA
                    val yellowCardsB = cvcp.current.yellowCardsB
                    if (team.index == 0 && yellowCardsA > 0) {
                        cvcp.current.yellowCardsA--
                    } else if (team.index == 1 && yellowCardsB > 0) {
                        cvcp.current.yellowCardsB--
                    }
                    details.cards = cvcp
                }
            }
        }
    }

    //to access the shared preferences from either this class or any other class where this method is invoked
    val isFullVideoRecordEnabled: Boolean
        get() {
            // LOCAL mode always yields true. Other modes yield true only when the stored flag is
            // true; false or missing gives false.
            return if (mode !== LiveSourceType.LOCAL && SwishApplication.getAppContext().getSharedPreferences(
                    "SWISHLIVEPREFS",
                    Context.MODE_PRIVATE
                )?.getBoolean(
                    "fullVideoRecordEnabled",
                    false
                ) != true
            ) false else true
        }

    /**
     * Reads currentLive when called, not when subscribed. An empty Maybe completes without
     * reaching the handler; on success, the result goes to LiveIdObserver and is then discarded.
     */
    fun createLiveSource(): Completable =
        currentLive.value.let {
                    // With no current live, an empty source is passed instead of a wrapped live.
                    if (it == null) Maybe.empty() else Maybe.just(it)
                }
            .flatMapSingle(PermissionRequestHandler(LiveCreator()))
            .doOnSuccess(DelegatingListener(
                LiveIdObserver(this)
            ))
            .ignoreElement()

    /**
     * apply edits the very object held by currentLive, so changes persist even with
     * saveChanges=false; only observers go unnotified. Each qualifying call starts its own
     * subscription.
     */
    fun updateCurrentLive(callbacks: Action? = null, saveChanges: Boolean = true, block: Live.() -> Unit) {
        val live = getCurrentLive().apply(block)

        // setValue must run on the main thread, so callers that save changes must be on it.
        if (saveChanges) currentLive.value = live

        if (live.uuid != null && state != 2) {
            val source = createLiveSource()
            // Completion runs LiveUpdateRunnable with the optional callbacks action; errors go to
            // PostCurrentLiveError.
            val observer = source.subscribe(
                LiveUpdateRunnable(this, callbacks),
                LambdaCallbackAdapter(3, PostCurrentLiveError(this) as (Any?) -> Unit)
            )
            disposables.add(observer)
        }
    }

    /**
     * Both flags read the SWISHLIVEPREFS file and return false when the key is missing or no
     * preferences object is returned.
     */
    companion object {
        @JvmStatic
        fun isContinuousRecordEnabled(): Boolean {
            val sharedPreferences = SwishApplication.getAppContext()
                .getSharedPreferences("SWISHLIVEPREFS", Context.MODE_PRIVATE)
            return sharedPreferences?.getBoolean("continuousRecordEnabled", false) ?: false
        }

        @JvmStatic
        fun isCapsulesRecordEnabled(): Boolean {
            val sharedPreferences = SwishApplication.getAppContext()
                .getSharedPreferences("SWISHLIVEPREFS", Context.MODE_PRIVATE)
            return sharedPreferences?.getBoolean("capsulesRecordEnabled", false) ?: false
        }
    }
}
