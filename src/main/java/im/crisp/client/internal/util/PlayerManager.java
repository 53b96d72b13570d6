/*
 * Wraps a single ExoPlayer in a process-wide singleton that plays one audio uri at a time and
 * reports its state to a weakly held PlayerListener. play() either resumes the item already loaded
 * or tears down the current playlist and installs, starts and prepares a one-item playlist for the
 * new uri, while pause() acts only on the loaded uri. The inner Player.Listener turns player
 * events into PlayerListener callbacks handed to Crisp.dispatch, and while playing it runs a
 * repeating timer task that reports the position. When playback ends it rewinds to the item's
 * default position. release() stops the timer, detaches and releases the player and leaves the
 * manager marked so that getInstance builds a fresh one.
 */
package im.crisp.client.internal.util;

import android.content.Context;
import android.media.AudioTrack;
import android.net.Uri;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerImpl;
import com.google.android.exoplayer2.IllegalSeekPositionException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.StreamVolumeManager;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.gms.internal.firebase_auth_api.w8_2;
import com.google.common.collect.a3_2;
import com.google.common.collect.l3_2;

import im.crisp.client.Crisp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;

import jb.u_2;

import mb.h0_2;

import callbacks2.c0_2;
import callbacks2.n0_2;
import callbacks2.o0_2;

/**
 * Instances are created only through getInstance, which keeps at most one live manager in the
 * static instance field.
 */
public final class PlayerManager {

    /**
     * Every callback is invoked from a runnable passed to Crisp.dispatch, never directly from the
     * player or timer thread that observed the change.
     */
    public interface PlayerListener {

        /**
         * Sent when the player reports Player.STATE_READY.
         */
        void onReady();

        /**
         * Sent every UPDATE_INTERVAL milliseconds while playing, with the player's current
         * position.
         */
        void onPositionChanged(long position);

        void onBuffering();

        void onIdle();

        void onEnded();

        /**
         * Sent before the position task is started or cancelled for the same change.
         */
        void onIsPlayingChanged(boolean isPlaying);

    }

    /**
     * Period in milliseconds of the position task; with a first delay of 0 the listener gets one
     * report at once and then five per second.
     */
    private static final int UPDATE_INTERVAL = 200;

    /**
     * Shared manager; getInstance replaces it when it is null or when release() has set its player
     * to null.
     */
    @Nullable
    private static PlayerManager instance = null;

    /**
     * Weak reference, so this manager never keeps the caller's listener alive. It is replaced on
     * every play() call.
     */
    @Nullable
    private WeakReference<PlayerListener> listenerRef;

    /**
     * One Timer per manager. Once release() cancels it, no further task can be scheduled on it,
     * which is why a released manager must not be reused and getInstance builds a new one.
     */
    private final Timer timer = new Timer();

    /**
     * The repeating task currently reporting the position; it is cancelled on pause, on end of
     * playback and in release().
     */
    @Nullable
    private TimerTask positionTask;

    /**
     * Set to null only by release(); getInstance uses that null as the sign that this manager is
     * finished.
     */
    @Nullable
    private ExoPlayer player;

    /**
     * The item last loaded by play(). pause() and play() build an item from their uri and compare
     * it with this one using equals; it starts as null, so the first play() always takes the
     * loading path.
     */
    private MediaItem mediaItem;

    /**
     * The context is used only here, to build the player; later getInstance calls that reuse this
     * manager ignore their context.
     */
    private PlayerManager(@NonNull Context context) {
        final ExoPlayer.Builder builder = new ExoPlayer.Builder(context);
        w8_2.j(!builder.r);
        builder.r = true;
        final ExoPlayerImpl exoPlayer = new ExoPlayerImpl(builder);
        player = exoPlayer;
        // playerListener is already set here because field initializers run before the constructor
        // body; release() later searches the same listener set for this object and removes it.
        exoPlayer.l.a(playerListener);
    }

    /**
     * Most overrides are empty; only onIsPlayingChanged and onPlaybackStateChanged forward
     * anything to the PlayerListener.
     */
    private final Player.Listener playerListener = new Player.Listener() {

        public void onAudioAttributesChanged(@NonNull AudioAttributes p0) {

        }

        public void onAudioSessionIdChanged(int p0) {

        }

        @Override
        public void onAvailableCommandsChanged(@NonNull Player.Commands p0) {

        }

        @Override
        @Deprecated
        public void onCues(@NonNull List list) {

        }

        @Override
        public void onCues(@NonNull za.c_2 p0) {

        }

        @Override
        public void onDeviceInfoChanged(@NonNull DeviceInfo p0) {

        }

        @Override
        public void onDeviceVolumeChanged(int p0, boolean p1) {

        }

        @Override
        public void onEvents(@NonNull Player p0, @NonNull Player.Events p1) {

        }

        @Override
        public void onIsLoadingChanged(boolean p0) {

        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            // With no live listener the method returns before touching the timer, so no position
            // task is started or cancelled for this change.
            final PlayerListener listener = getListener();
            if (listener == null) {
                return;
            }
            // The listener resolved at event time is captured, so the dispatched call still
            // reaches it even if listenerRef changes meanwhile.
            Crisp.dispatch(() -> notifyIsPlayingChanged(listener, isPlaying));

            if (isPlaying) {
                if (positionTask != null) {
                    positionTask = null;
                }
                // A new TimerTask is built on each start because a TimerTask that has been
                // cancelled cannot be scheduled again.
                positionTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The task resolves the current contents of listenerRef on each tick.
                        final PlayerListener current = getListener();
                        if (current == null) {
                            return;
                        }
                        Crisp.dispatch(() -> updatePosition(current));
                    }

                    private void updatePosition(@NonNull PlayerListener listener) {
                        // The position is read when the dispatched runnable runs, not when the
                        // timer fired.
                        listener.onPositionChanged(((ExoPlayerImpl) player).getCurrentPosition());
                    }
                };
                // Starts immediately, then repeats every UPDATE_INTERVAL milliseconds on the
                // timer's thread until cancelled.
                timer.schedule(positionTask, 0, UPDATE_INTERVAL);
            } else {
                // Cancelling stops future ticks; a runnable already handed to Crisp.dispatch may
                // still deliver one last position.
                if (positionTask != null) {
                    positionTask.cancel();
                }
            }
        }

        private static void notifyIsPlayingChanged(@NonNull PlayerListener listener, boolean isPlaying) {
            listener.onIsPlayingChanged(isPlaying);
        }

        @Override
        @Deprecated
        public void onLoadingChanged(boolean p0) {

        }

        public void onMaxSeekToPreviousPositionChanged(long p0) {

        }

        @Override
        public void onMediaItemTransition(@NonNull MediaItem p0, int p1) {

        }

        @Override
        public void onMediaMetadataChanged(@NonNull MediaMetadata p0) {

        }

        @Override
        public void onMetadata(@NonNull ha.a_2 p0) {

        }

        @Override
        public void onPlayWhenReadyChanged(boolean p0, int p1) {

        }

        @Override
        public void onPlaybackParametersChanged(@NonNull PlaybackParameters p0) {

        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // Resolved once for the whole switch; the ended case checks it only after rewinding,
            // so the rewind happens even when no listener is alive.
            final PlayerListener listener = getListener();
            switch (playbackState) {
                case Player.STATE_BUFFERING: {
                    if (listener == null) {
                        return;
                    }
                    Crisp.dispatch(new r1.t_2(1, listener));
                    break;
                }
                case Player.STATE_READY: {
                    if (listener == null) {
                        return;
                    }
                    // Only this case calls a PlayerListener method directly; the buffering, ended
                    // and idle cases hand the listener to separate runnable objects.
                    Crisp.dispatch(() -> listener.onReady());
                    break;
                }
                case Player.STATE_ENDED: {
                    // Stops position reports before the rewind, so the listener does not see the
                    // position jump back to the start.
                    if (positionTask != null) {
                        positionTask.cancel();
                    }
                    final ExoPlayerImpl exoPlayer = (ExoPlayerImpl) player;
                    // Same call that pause() makes for a matching uri.
                    exoPlayer.D(false);

                    // Seek back to the default position of the current media item
                    final int mediaItemIndex = exoPlayer.n();
                    exoPlayer.J();
                    exoPlayer.r_2.w();
                    final Timeline timeline = exoPlayer.Y.a;
                    // An invalid item index throws IllegalSeekPositionException out of this
                    // callback before the rewind is counted or any message is sent.
                    if (mediaItemIndex < 0 || !timeline.p() && mediaItemIndex >= timeline.o()) {
                        throw new IllegalSeekPositionException();
                    }
                    exoPlayer.D++;
                    // In this branch no seek is issued; the code logs that the seek was ignored
                    // and only posts an update built from the current playback info.
                    if (exoPlayer.a()) {
                        mb.l_2.f("ExoPlayerImpl", "seekTo ignored because an ad is playing");
                        final com.google.android.exoplayer2.m_2.d_2 playbackInfoUpdate =
                                new com.google.android.exoplayer2.m_2.d_2(exoPlayer.Y);
                        playbackInfoUpdate.a(1);
                        final ExoPlayerImpl updateTarget = (ExoPlayerImpl) exoPlayer.j.d;
                        final p9.m_2 updateRunnable = new p9.m_2(0, updateTarget, playbackInfoUpdate);
                        updateTarget.i.e(updateRunnable);
                    } else {
                        final int newPlaybackState = exoPlayer.i() != 1 ? 2 : 1;
                        final int oldMediaItemIndex = exoPlayer.n();
                        final n0_2 newPlaybackInfo = exoPlayer.z(exoPlayer.Y.e(newPlaybackState), timeline,
                                exoPlayer.A(timeline, mediaItemIndex, -9223372036854775807L));
                        final long positionUs = h0_2.I(-9223372036854775807L);
                        final com.google.android.exoplayer2.m_2 internalPlayer = exoPlayer.k;
                        final com.google.android.exoplayer2.m_2.g seekPosition =
                                new com.google.android.exoplayer2.m_2.g(timeline, mediaItemIndex, positionUs);
                        // The seek target, made from the timeline, the item index and the
                        // converted position, is queued on the internal player before the new
                        // playback info is published.
                        internalPlayer.k.k(3, seekPosition).a();
                        exoPlayer.H(newPlaybackInfo, 0, 1, true, true, 1,
                                exoPlayer.v(newPlaybackInfo), oldMediaItemIndex);
                    }

                    if (listener == null) {
                        return;
                    }
                    Crisp.dispatch(new r1.s_2(3, listener));
                    break;
                }
                case Player.STATE_IDLE: {
                    if (listener == null) {
                        return;
                    }
                    Crisp.dispatch(new xa.j_2(1, listener));
                    break;
                }
            }
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int p0) {

        }

        @Override
        public void onPlayerError(@NonNull PlaybackException p0) {

        }

        @Override
        public void onPlayerErrorChanged(@Nullable PlaybackException p0) {

        }

        @Override
        @Deprecated
        public void onPlayerStateChanged(boolean p0, int p1) {

        }

        public void onPlaylistMetadataChanged(@NonNull MediaMetadata p0) {

        }

        @Override
        @Deprecated
        public void onPositionDiscontinuity(int p0) {

        }

        @Override
        public void onPositionDiscontinuity(@NonNull Player.PositionInfo x0, @NonNull Player.PositionInfo x1, int p2) {

        }

        @Override
        public void onRenderedFirstFrame() {

        }

        public void onRepeatModeChanged(int p0) {

        }

        public void onSeekBackIncrementChanged(long p0) {

        }

        public void onSeekForwardIncrementChanged(long p0) {

        }

        @Override
        @Deprecated
        public void onSeekProcessed() {

        }

        public void onShuffleModeEnabledChanged(boolean p0) {

        }

        @Override
        public void onSkipSilenceEnabledChanged(boolean p0) {

        }

        @Override
        public void onSurfaceSizeChanged(int p0, int p1) {

        }

        @Override
        public void onTimelineChanged(@NonNull Timeline p0, int p1) {

        }

        public void onTrackSelectionParametersChanged(@NonNull u_2 p0) {

        }

        @Override
        public void onTracksChanged(@NonNull Tracks p0) {

        }

        @Override
        public void onVideoSizeChanged(@NonNull nb.r p0) {

        }

        public void onVolumeChanged(float p0) {

        }
    };

    /**
     * Does nothing when the uri differs from the loaded item, so a stale pause request for an
     * earlier uri cannot stop the current one.
     */
    public void pause(Uri uri) {
        final MediaItem.Builder builder = new MediaItem.Builder();
        builder.b = uri;
        final MediaItem mediaItem = builder.a();
        if (mediaItem.equals(this.mediaItem)) {
            ((ExoPlayerImpl) player).D(false);
        }
    }

    /**
     * Same uri: only the listener is replaced and playback resumes from the current position.
     * Other uri: stop, clear the playlist, store the new listener and item, install a one-item
     * playlist, request play, then prepare.
     */
    public void play(Uri uri, PlayerListener listener) {
        final MediaItem.Builder requestedBuilder = new MediaItem.Builder();
        requestedBuilder.b = uri;
        final MediaItem mediaItem = requestedBuilder.a();
        // Same uri resumes the current item. The listener argument replaces the earlier listener.
        if (mediaItem.equals(this.mediaItem)) {
            listenerRef = new WeakReference<>(listener);
            ((ExoPlayerImpl) player).D(true);
        } else {
            final ExoPlayerImpl exoPlayer = (ExoPlayerImpl) player;

            // Stop the current playback
            exoPlayer.J();
            // Stop step: the following calls clear the video surface and record an empty cue list
            // at the current position.
            exoPlayer.J();
            exoPlayer.y.e(1, exoPlayer.c());
            exoPlayer.F(null);
            final a3_2 emptyCues = a3_2.g;
            final long currentPositionUs = exoPlayer.Y.r;
            new za.c_2(currentPositionUs, emptyCues);

            // Remove all media items
            exoPlayer.J();
            // Every entry of the playlist is removed in one range, capped at Integer.MAX_VALUE.
            final n0_2 clearedPlaybackInfo = exoPlayer.B(Math.min(Integer.MAX_VALUE, exoPlayer.o.size()));
            exoPlayer.H(clearedPlaybackInfo, 0, 1, false,
                    !clearedPlaybackInfo.b.a.equals(exoPlayer.Y.b.a), 4,
                    exoPlayer.v(clearedPlaybackInfo), -1);

            // From here on, every event resolves to the new listener, including events caused by
            // the loading steps below.
            listenerRef = new WeakReference<>(listener);
            final MediaItem.Builder builder = new MediaItem.Builder();
            builder.b = uri;
            this.mediaItem = builder.a();

            // Replace the playlist with the new media item
            final l3_2 mediaItems = new l3_2<>(this.mediaItem);
            exoPlayer.J();
            final ArrayList mediaSources = new ArrayList<>();
            final MediaItem firstItem = (MediaItem) mediaItems.get(0);
            mediaSources.add(exoPlayer.q.a(firstItem));
            exoPlayer.J();
            exoPlayer.w();
            exoPlayer.getCurrentPosition();
            exoPlayer.D++;
            final ArrayList snapshots = exoPlayer.o;
            // Entries are removed from the last index down, so each removal leaves the lower
            // indices in place; the shuffle order is then shrunk by the same count.
            if (!snapshots.isEmpty()) {
                final int size = snapshots.size();
                for (int i = size - 1; i >= 0; i--) {
                    exoPlayer.o.remove(i);
                }
                exoPlayer.I = exoPlayer.I.b(size);
            }
            final ArrayList holders = new ArrayList<>();
            // mediaSources holds exactly one source here, so one holder is built and one snapshot
            // is inserted at index 0.
            for (int i = 0; i < mediaSources.size(); i++) {
                final com.google.android.exoplayer2.source.i_2 mediaSource =
                        (com.google.android.exoplayer2.source.i_2) mediaSources.get(i);
                final boolean useLazyPreparation = exoPlayer.p;
                final com.google.android.exoplayer2.t_2.c_2 holder =
                        new com.google.android.exoplayer2.t_2.c_2(mediaSource, useLazyPreparation);
                holders.add(holder);
                final Object uid = holder.b;
                final com.google.android.exoplayer2.source.g.a_2 holderTimeline = holder.a.r;
                snapshots.add(i, new ExoPlayerImpl.d_2(holderTimeline, uid));
            }
            exoPlayer.I = exoPlayer.I.e(holders.size());
            final ArrayList currentSnapshots = exoPlayer.o;
            final ra.w_2 shuffleOrder = exoPlayer.I;
            final o0_2 newTimeline = new o0_2(currentSnapshots, shuffleOrder);
            if (!newTimeline.p() && -1 >= newTimeline.i) {
                throw new IllegalSeekPositionException();
            }
            // The start index comes from the new timeline and feeds both the masked playback info
            // and the message sent to the internal player.
            final int startIndex = newTimeline.a(false);
            final n0_2 maskedPlaybackInfo = exoPlayer.z(exoPlayer.Y, newTimeline,
                    exoPlayer.A(newTimeline, startIndex, -9223372036854775807L));
            int newPlaybackState = maskedPlaybackInfo.e;
            if (startIndex != -1 && newPlaybackState != 1) {
                if (!newTimeline.p() && startIndex < newTimeline.i) {
                    newPlaybackState = 2;
                } else {
                    newPlaybackState = 4;
                }
            }
            final n0_2 newPlaybackInfo = maskedPlaybackInfo.e(newPlaybackState);
            final long startPositionUs = h0_2.I(-9223372036854775807L);
            final ra.w_2 newShuffleOrder = exoPlayer.I;
            final com.google.android.exoplayer2.m_2 internalPlayer = exoPlayer.k;
            final com.google.android.exoplayer2.m_2.a_2 updateMessage =
                    new com.google.android.exoplayer2.m_2.a_2(holders, newShuffleOrder, startIndex, startPositionUs);
            // The new holders, shuffle order, start index and start position are queued on the
            // internal player before the masked playback info is published.
            internalPlayer.k.k(17, updateMessage).a();
            exoPlayer.H(newPlaybackInfo, 0, 1, false,
                    !exoPlayer.Y.b.a.equals(newPlaybackInfo.b.a) && !exoPlayer.Y.a.p(), 4,
                    exoPlayer.v(newPlaybackInfo), -1);

            // Requested before preparation, so the prepare step below reads play-when-ready as
            // true.
            exoPlayer.D(true);

            // Prepare the player
            exoPlayer.J();
            final boolean playWhenReady = exoPlayer.c();
            final int playerCommand = exoPlayer.y.e(2, playWhenReady);
            exoPlayer.G(playerCommand, playWhenReady && playerCommand != 1 ? 2 : 1, playWhenReady);
            final n0_2 currentPlaybackInfo = exoPlayer.Y;
            // The prepare message is sent only when the current playback info reports state 1,
            // after clearing any stored error.
            if (currentPlaybackInfo.e == 1) {
                final n0_2 withoutError = currentPlaybackInfo.d(null);
                final n0_2 preparingPlaybackInfo = withoutError.e(withoutError.a.p() ? 4 : 2);
                exoPlayer.D++;
                exoPlayer.k.k.f(0).a();
                exoPlayer.H(preparingPlaybackInfo, 1, 1, false, false, 5, -9223372036854775807L, -1);
            }
        }
    }

    /**
     * Returns null when no listener was ever set or when its referent has been garbage collected.
     */
    @Nullable
    private PlayerListener getListener() {
        return listenerRef != null
                ? listenerRef.get()
                : null;
    }

    /**
     * Static and tolerant of repeated calls: cancelling a Timer or TimerTask twice has no effect,
     * and a second call returns early because player is already null. The instance itself is kept,
     * so its fields stay reachable until getInstance replaces it.
     */
    public static void release() {
        if (instance != null && instance.positionTask != null) {
            instance.positionTask.cancel();
        }
        if (instance != null) {
            instance.timer.cancel();
        }
        if (instance == null || instance.player == null) {
            return;
        }
        final ExoPlayerImpl exoPlayer = (ExoPlayerImpl) instance.player;

        // Detach the listener from the player's listener set
        final mb.k_2 listeners = exoPlayer.l;
        final CopyOnWriteArraySet<mb.k_2.c_2> listenerHolders = listeners.d;
        // Removing from a CopyOnWriteArraySet inside this loop is allowed because its iterator
        // walks a snapshot taken when the loop began.
        for (mb.k_2.c_2 holder : listenerHolders) {
            if (holder.a.equals(instance.playerListener)) {
                final mb.k_2.b_2 iterationFinishedEvent = listeners.c;
                holder.d = true;
                if (holder.c) {
                    holder.c = false;
                    final mb.g flags = holder.b.b();
                    iterationFinishedEvent.d(holder.a, flags);
                }
                listenerHolders.remove(holder);
            }
        }

        final String registeredModules;
        // The module string is read under the lock of its class and used only in the release log
        // line.
        synchronized (p9.e0_2.class) {
            registeredModules = p9.e0_2.b;
        }
        mb.l_2.e("ExoPlayerImpl", "Release " +
                Integer.toHexString(System.identityHashCode(exoPlayer)) +
                " [ExoPlayerLib/2.18.2] [" +
                h0_2.e +
                "] [" +
                registeredModules +
                "]");
        exoPlayer.J();
        if (h0_2.a < 21) {
            AudioTrack audioTrack = exoPlayer.L;
            if (audioTrack != null) {
                audioTrack.release();
                exoPlayer.L = null;
            }
        }
        exoPlayer.x.a();
        StreamVolumeManager streamVolumeManager = exoPlayer.z;
        StreamVolumeManager.b_2 receiver = streamVolumeManager.e;
        // A failure to unregister the receiver is logged and ignored; the field is cleared in both
        // cases so it is never unregistered twice.
        if (receiver != null) {
            try {
                streamVolumeManager.a.unregisterReceiver(receiver);
            } catch (RuntimeException e) {
                mb.l_2.g("StreamVolumeManager", "Error unregistering stream volume receiver", e);
            }
            streamVolumeManager.e = null;
        }
        com.google.android.exoplayer2.c_2 audioFocusManager = exoPlayer.y;
        audioFocusManager.c = null;
        audioFocusManager.a();
        com.google.android.exoplayer2.m_2 internalPlayer = exoPlayer.k;
        boolean released;
        // Counts as released without waiting when the internal player is already released or its
        // thread is no longer alive.
        synchronized (internalPlayer) {
            if (!internalPlayer.C && internalPlayer.l.isAlive()) {
                internalPlayer.k.j(7);
                internalPlayer.f0(new c0_2(internalPlayer), internalPlayer.y);
                released = internalPlayer.C;
            } else {
                released = true;
            }
        }
        if (!released) {
            exoPlayer.l.e(10, new np.f_2());
        }
        exoPlayer.l.d();
        exoPlayer.i.g();
        exoPlayer.t.b(exoPlayer.r_2);
        n0_2 idlePlaybackInfo = exoPlayer.Y.e(1);
        exoPlayer.Y = idlePlaybackInfo;
        n0_2 resetPlaybackInfo = idlePlaybackInfo.a(idlePlaybackInfo.b);
        exoPlayer.Y = resetPlaybackInfo;
        resetPlaybackInfo.p = resetPlaybackInfo.r;
        exoPlayer.Y.q = 0L;
        exoPlayer.r_2.release();
        exoPlayer.h.b();
        Surface surface = exoPlayer.N;
        if (surface != null) {
            surface.release();
            exoPlayer.N = null;
        }
        // Marks this manager as finished; getInstance checks this field and builds a new manager
        // on its next call.
        instance.player = null;
    }

    @NonNull
    public static PlayerManager getInstance(@NonNull Context context) {
        // Also replaces a manager whose player was released, whose timer can no longer schedule
        // tasks.
        if (instance == null || instance.player == null) {
            instance = new PlayerManager(context);
        }
        return instance;
    }
}
