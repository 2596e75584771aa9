/*
 * When the player is prepared, it starts playback and turns looping on, so the recorded clip
 * replays in the review view.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.media.MediaPlayer

internal object LoopingPlaybackListener : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        mp.start()
        mp.isLooping = true
    }
}
