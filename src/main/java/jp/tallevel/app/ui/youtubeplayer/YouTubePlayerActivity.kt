/*
 * Plays one video in an embedded YouTube player on a full-screen page with a close button, taking
 * the video id from the intent that started it. When the device is offline, setupViews skips the
 * player and shows a dialog that cannot be cancelled. When online, it attaches the player view to
 * this activity's lifecycle and starts it by hand. The player stays hidden until its ready
 * callback shows it and loads the video. On a player error the page opens the video's watch page
 * in another app or shows the same dialog, and onDestroy releases the player.
 */
package jp.tallevel.app.ui.youtubeplayer

import android.app.AlertDialog
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.R
import jp.tallevel.core.databinding.YouTubePlayerBinding
import jp.tallevel.core.toolkit.log.MGReLogger
import jp.tallevel.core.ui.kotlin.ActivityBase
import jp.tallevel.core.ui.kotlin.StartupCancelSetting

/**
 * YouTube動画を表示するためのActivity
 */
class YouTubePlayerActivity : ActivityBase<YouTubePlayerBinding>(), StartupCancelSetting {

    companion object {
        private const val VIDEO_ID_KEY = "video_id"
        private const val RECOVERY_REQUEST_CODE = 10101

        /**
         * Builds an explicit intent from the application context, so a caller does not need an
         * Activity to create it. The id goes under VIDEO_ID_KEY, which is the key videoId reads
         * back.
         */
        fun createIntent(videoId: String): Intent {
            val intent = Intent()
            intent.setClass(MGReBaseApplication.getAppContext(), YouTubePlayerActivity::class.java)
            intent.putExtra(VIDEO_ID_KEY, videoId)
            return intent
        }
    }

    override val viewResourceId: Int = R.layout.you_tube_player
    /**
     * Read on first access, because the intent is only there once the activity exists. A missing
     * extras bundle or id throws IllegalStateException at that moment. In this file that happens
     * inside onReady or onError.
     */
    private val videoId: String
            by lazy { intent.extras?.getString(VIDEO_ID_KEY) ?: throw IllegalStateException("video_id must be set.") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the status bar for the whole window. The toolbar is shown or hidden separately, by
        // orientation, in onConfigurationChanged.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun setupViews() {
        // Hidden until onReady, so nothing from the player shows before it is ready. On the
        // offline path it never becomes visible.
        binding.playerView.visibility = View.GONE
        binding.closeBtn.setOnClickListener { finish() }
        if (!MGReBaseApplication.getInstance().isOnline) {
            showPlayErrorDialog()
        } else {
            // Lets the player view follow this activity's lifecycle events. It is registered
            // before initialize runs.
            lifecycle.addObserver(binding.playerView)
            // Automatic initialization must be off before initialize is called by hand with the
            // listener below.
            binding.playerView.enableAutomaticInitialization = false
            binding.playerView.initialize(object : AbstractYouTubePlayerListener() {
                override fun onReady(youTubePlayer: YouTubePlayer) {
                    binding.playerView.visibility = View.VISIBLE
                    // The second argument is the start time in seconds, so 0f plays from the
                    // beginning.
                    youTubePlayer.loadVideo(videoId, 0f)
                }

                override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
                    super.onError(youTubePlayer, error)
                    MGReLogger.w(IllegalStateException(error.toString()))
                    // Only this error goes to an outside app. The embedded player cannot play the
                    // video, so an ACTION_VIEW intent for its watch page hands it to a browser or
                    // another app.
                    if (error == PlayerConstants.PlayerError.VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER) {
                        // 埋め込み再生できない動画は外部で開く
                        try {
                            val uri = Uri.parse("https://www.youtube.com/watch?v=$videoId")
                            startActivity(Intent(Intent.ACTION_VIEW, uri))
                            finish()
                        } catch (e: Exception) {
                            MGReLogger.w(e)
                            showPlayErrorDialog()
                        }
                    } else {
                        showPlayErrorDialog()
                    }
                }
            })
        }
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        // Only the toolbar changes on rotation, and any other orientation value leaves it as it
        // is. Android calls this method only for configuration changes the activity declares it
        // handles itself.
        when (configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                binding.toolbar.visibility = View.GONE
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                binding.toolbar.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the embedded player when this screen is destroyed.
        binding.playerView.release()
    }

    private fun showPlayErrorDialog() {
        // Back presses and taps outside cannot dismiss this dialog. Its single button finishes the
        // activity, so each error path ends this screen once the user taps it.
        AlertDialog.Builder(this@YouTubePlayerActivity)
                .setCancelable(false)
                .setMessage(R.string.move_failure_message)
                .setNegativeButton(R.string.dialog_ok) { _, _ -> this@YouTubePlayerActivity.finish() }
                .show()
    }
}
