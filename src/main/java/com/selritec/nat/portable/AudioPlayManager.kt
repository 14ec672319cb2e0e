/*
 * Plays short sound files from the app's assets through one shared MediaPlayer, and tells
 * registered listeners each time the state changes to PLAYING or STOP, along with the play type.
 * Callers get the process-wide instance from getInstance. While a clip is playing, playTts turns
 * down a new one, except that an alarm cuts off a clip that is not an alarm. mPlayerState is set
 * when a play starts. It goes back to STOP on completion, on a player error, on an IOException, or
 * through stopPlaying, which also releases the player.
 */
package com.selritec.nat.portable

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.util.Log
import java.io.IOException

/**
 * 提示音播放管理
 */
class AudioPlayManager private constructor(private val mContext: Context) {
    // 播放提示音
    fun playAlert(): Boolean {
        // The result comes from playTts. It is false when another alarm is already playing,
        // because an alarm only interrupts clips that are not alarms.
        return playTts("waring.mp3", AudioPlayManager.AUDIO_TYPE_ALARM)
    }

    /**
     * playTts creates this on first use and reuses it after that. stopPlaying releases it and sets
     * it back to null.
     */
    private var mMediaPlayer: MediaPlayer? = null

    //语音播报
    var am: AudioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    // 正在播放语音
    private var mPlayerState = PlayerState.STOP

    // 播放类型 默认普通
    private var lastPlayType = AudioPlayManager.AUDIO_TYPE_DEFAULT

    interface MediaPlayStateChangedListener {
        fun onPlayStateChanged(
                state: PlayerState,
                type: Int) // state：播放中或已停止，type：播放类型
    }

    private val listeners: MutableList<MediaPlayStateChangedListener> = ArrayList()

    @JvmOverloads
    fun playTts(ttsFileName: String?, type: Int = AudioPlayManager.AUDIO_TYPE_DEFAULT): Boolean {
        Log.d(AudioPlayManager.TAG, " playTts : $ttsFileName")
        // Example: a default clip is playing and an alarm is requested. The player is stopped, and
        // listeners hear STOP with the old clip's type. Then the check below passes and the alarm
        // plays. If an alarm is already playing, this block is skipped and the call returns false.
        if (mPlayerState == AudioPlayManager.PlayerState.PLAYING && type == AudioPlayManager.AUDIO_TYPE_ALARM && lastPlayType != AudioPlayManager.AUDIO_TYPE_ALARM) {
            if (mMediaPlayer != null) {
                mMediaPlayer!!.stop()
                mPlayerState = AudioPlayManager.PlayerState.STOP
                updateState(mPlayerState, lastPlayType)
            }
        }
        if (mPlayerState == AudioPlayManager.PlayerState.PLAYING) {
            Log.d(AudioPlayManager.TAG, " IS PLAYING ")
            return false
        }
        // The state is set before the file name is checked. The empty-name path at the end puts it
        // back to STOP.
        mPlayerState = AudioPlayManager.PlayerState.PLAYING

        if (!ttsFileName.isNullOrEmpty()) {
            try {
                // Every play sets the music stream to its maximum volume. A failure here is only
                // logged, and playback still goes ahead.
                am.setStreamVolume(
                        AudioManager.STREAM_MUSIC,  // 音#量值要求为int类型，作为示例，调用AudioManager对象的getStreamMaxVolume方法，获取当前音乐流的最大音量值：
                        am.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                        0
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Log.d(AudioPlayManager.TAG, " playTts : $ttsFileName")
            mPlayerState = AudioPlayManager.PlayerState.PLAYING
            val assetManager = mContext.getAssets()
            // The type is recorded before playback starts. stopPlaying and the alarm check above
            // read it later.
            lastPlayType = type
            if (mMediaPlayer == null) {
                mMediaPlayer = MediaPlayer()
            } else {
                mMediaPlayer!!.stop()
            }
            try {

                // The file name is a path inside the app's assets. The descriptor's offset and
                // length pick that file out of the package; the player keeps its own copy, so the
                // descriptor is closed once the source is set, or when setting it fails.
                assetManager.openFd(ttsFileName).use { fd ->
                    mMediaPlayer!!.reset()
                    mMediaPlayer!!.setDataSource(
                            fd.getFileDescriptor(),
                            fd.startOffset,
                            fd.getLength()
                    )
                }

                // prepare() blocks until the player is ready, so start() can follow it directly.
                mMediaPlayer!!.prepare()
                //准备临听
                mMediaPlayer!!.setOnPreparedListener { mp ->
                    mPlayerState = AudioPlayManager.PlayerState.PLAYING
                    updateState(mPlayerState, type)
                }
                //播放完成监听
                mMediaPlayer!!.setOnCompletionListener { mp ->
                    mPlayerState = AudioPlayManager.PlayerState.STOP
                    updateState(mPlayerState, type)
                }

                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                mMediaPlayer!!.setOnErrorListener { mp, what, extra ->
                    mPlayerState = AudioPlayManager.PlayerState.STOP
                    updateState(mPlayerState, type)
                    true
                }
                mMediaPlayer!!.start()

            } catch (e: IOException) {
                mPlayerState = AudioPlayManager.PlayerState.STOP
                updateState(mPlayerState, type)
                e.printStackTrace()
            }
            return true
        }
        // 没有可播放的文件，恢复为停止状态
        mPlayerState = AudioPlayManager.PlayerState.STOP
        return false
    }

    /**
     * This reads this class's own state flag, not the MediaPlayer.
     */
    val isPlaying: Boolean
        get() = mPlayerState == AudioPlayManager.PlayerState.PLAYING

    /**
     * This releases the player, so the next playTts creates a new one. No completion follows a
     * stop, so the state goes back to STOP here and listeners hear it.
     */
    fun stopPlaying() {
        if (mMediaPlayer != null) {
            mMediaPlayer!!.stop()
            mMediaPlayer!!.release()
            mMediaPlayer = null
            mPlayerState = AudioPlayManager.PlayerState.STOP
            updateState(mPlayerState, lastPlayType)
        }
    }

    /**
     * Listeners are called on the caller's thread, in the order they were added, while the list's
     * lock is held.
     */
    private fun updateState(state: AudioPlayManager.PlayerState, type: Int) {
        synchronized(listeners) {
            for (listener in listeners) {
                if (listener != null) {
                    listener.onPlayStateChanged(state, type)
                }
            }
        }
    }

    /**
     * A listener that is already in the list (by equals) is not added a second time.
     */
    fun addListaner(listener: AudioPlayManager.MediaPlayStateChangedListener) {
        synchronized(listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }

        }
    }

    fun removeListaner(listener: AudioPlayManager.MediaPlayStateChangedListener?) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    enum class PlayerState {
        PLAYING, STOP
    }

    companion object {
        const val AUDIO_TYPE_DEFAULT = 0
        const val AUDIO_TYPE_ALARM = 1
        private var instance: AudioPlayManager? = null

        const val TAG = "AudioPlayManager"

        /**
         * The instance is created under a class lock, checked twice. The first call must pass a
         * non-null context or the !! throws. Later calls ignore the context they pass.
         */
        fun getInstance(context: Context?): AudioPlayManager {
            if (instance == null) {
                synchronized(AudioPlayManager::class.java) {
                    if (instance == null) {
                        instance = AudioPlayManager(context!!)
                    }
                }
            }
            return instance!!
        }
    }

}
