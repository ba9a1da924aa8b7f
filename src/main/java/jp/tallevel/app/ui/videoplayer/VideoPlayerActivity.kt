/*
 * Full-screen player: a VideoView created in code plays the URI string passed under the file
 * extra, with standard media controls, and the activity finishes when playback completes.
 */
package jp.tallevel.app.ui.videoplayer

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.ui.kotlin.StartupCancelSetting

/**
 * Plays one video file full screen and closes when it ends.
 */
class VideoPlayerActivity : AppCompatActivity(), StartupCancelSetting {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val videoView = VideoView(this)
        setContentView(videoView)
        videoView.setMediaController(MediaController(this))
        videoView.setOnCompletionListener { finish() }
        videoView.setVideoURI(Uri.parse(intent.getStringExtra(FILE_KEY)))
        videoView.start()
    }

    companion object {
        private const val FILE_KEY = "file"

        /**
         * Uses the application context as the class context, so the intent can be built without an
         * activity; onCreate parses the string as a URI.
         */
        fun createIntent(file: String): Intent = Intent().apply {
            setClass(MGReBaseApplication.appContext, VideoPlayerActivity::class.java)
            putExtra(FILE_KEY, file)
        }
    }
}
