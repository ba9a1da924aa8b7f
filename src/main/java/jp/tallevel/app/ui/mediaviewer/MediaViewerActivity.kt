/*
 * Shows a media model's items full screen in a swipeable pager, starting at an optional index, and
 * reports the last viewed index back to the caller. The caller builds the launch intent with
 * createIntent, which stores the model and the optional index as extras; when finished, it reads
 * the result intent with getLastViewedIndex. The index property keeps the activity's own intent
 * and its result in step. setupViews installs a MediaViewPagerAdapter whose listener callbacks
 * fade or close the screen on fling, update the counter and analytics on page change, open the
 * video player, and toggle the info panel.
 */
package jp.tallevel.app.ui.mediaviewer

import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import androidx.annotation.VisibleForTesting
import jp.tallevel.app.domain.model.MediaVieweeModel
import jp.tallevel.app.ui.videoplayer.VideoPlayerActivity
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.R
import jp.tallevel.core.databinding.MediaViewerBinding
import jp.tallevel.core.ui.kotlin.BasicActivity
import jp.tallevel.core.ui.kotlin.StartupCancelSetting
import jp.tallevel.datamodel.Media

class MediaViewerActivity : BasicActivity<MediaViewerBinding>(), StartupCancelSetting {

    companion object {

        private const val MEDIA_INDEX_KEY = "media_index"

        private const val VIEWEE_MODEL_KEY = "viewee"

        /**
         * Extras are keyed by the companion constants, and the class is resolved against the
         * application context. The index extra is written only when given, so readers can tell an
         * absent index from index 0.
         */
        fun createIntent(viewee: MediaVieweeModel<*>, mediaIndex: Int? = null): Intent = Intent().apply {
            setClass(MGReBaseApplication.appContext, MediaViewerActivity::class.java)
            putExtra(VIEWEE_MODEL_KEY, viewee)
            // NOTE: null を指定すると 0 が設定されてしまうのでチェックする
            mediaIndex?.let { putExtra(MEDIA_INDEX_KEY, it) }
        }

        /**
         * Without the hasExtra check a missing key would read as 0, which looks the same as the
         * first item; absent therefore yields null.
         */
        fun getLastViewedIndex(intent: Intent): Int? =
            if (intent.hasExtra(MEDIA_INDEX_KEY)) intent.extras?.getInt(MEDIA_INDEX_KEY) else null
    }

    override val viewResourceId: Int = R.layout.media_viewer

    /**
     * Resolved on first access and throws when the extra is missing or is not a MediaVieweeModel,
     * so it must not be read before the intent carries the model.
     */
    val viewee: MediaVieweeModel<*> by lazy {
        intent.extras?.getParcelable<Parcelable>(VIEWEE_MODEL_KEY) as? MediaVieweeModel<*>
            ?: throw IllegalStateException("viewee must be set.")
    }

    /**
     * Defaults to 0 when no index was passed in. Each write is stored back into the launch intent
     * and published as a RESULT_OK result under the same key, which is what getLastViewedIndex
     * reads.
     */
    private var index: Int
        get() = if (intent.hasExtra(MEDIA_INDEX_KEY)) intent.extras?.getInt(MEDIA_INDEX_KEY, 0) ?: 0 else 0
        set(value) {
            intent.putExtra(MEDIA_INDEX_KEY, value)
            setResult(RESULT_OK, Intent().putExtra(MEDIA_INDEX_KEY, value))
        }

    /**
     * Stays null until setupViews has attached a MediaViewPagerAdapter to the pager.
     */
    @VisibleForTesting
    val onViewEventListenerForTesting: MediaViewPagerAdapter.OnViewEventListener?
        get() = (binding.playerView.adapter as? MediaViewPagerAdapter)?.listener

    override fun onStart() {
        super.onStart()
        // Runs on every start, so an info panel hidden by the toggle is shown again when the
        // screen returns to the foreground.
        binding.mediaInfo.visibility = View.VISIBLE
    }

    override fun setupViews() {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        binding.viewee = viewee
        binding.closeBtn.setOnClickListener { finish() }

        binding.playerView.adapter = MediaViewPagerAdapter(
            viewee,
            object : MediaViewPagerAdapter.OnViewEventListener {

                override fun onFlingOut() {
                    finish()
                }

                override fun onFlinging(flingingRate: Float, isFlingingOut: Boolean) {
                    // The fade is inverse to the fling progress; for example a rate of 0.3 gives
                    // an alpha of 0.7.
                    binding.contentPhoto.alpha = 1f - flingingRate
                }

                override fun onMediaChange(media: Media, index: Int) {
                    this@MediaViewerActivity.index = index
                    // The pager index is 0-based, so index 2 of 5 items is shown with the
                    // arguments 3 and 5.
                    binding.imageCountText.text = getString(R.string.content_image_count, index + 1, viewee.media.size)
                    viewee.getScreenView(media, index)?.let {
                        // The tracked name is built as screenName/label_value from the model's
                        // screen view.
                        sendScreen(it, it.screenName + "/" + it.label + "_" + it.value)
                    }
                }

                override fun onPlayVideoCue(media: Media, index: Int) {
                    viewee.getPlayEvent(media, index)?.let { sendEvent(it) }
                    startActivity(VideoPlayerActivity.createIntent(media.file))
                }

                override fun onToggleInformationVisibilityCue() {
                    binding.mediaInfo.visibility = if (binding.mediaInfo.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }
            }
        )

        // The counter views appear only when the model has more than one item.
        if (viewee.media.size > 1) {
            binding.imageCount.visibility = View.VISIBLE
            binding.imageCountText.visibility = View.VISIBLE
        } else {
            binding.imageCount.visibility = View.GONE
            binding.imageCountText.visibility = View.GONE
        }
        // Runs after the adapter is attached and jumps to the starting index without a scroll
        // animation.
        binding.playerView.setCurrentItem(index, false)
    }
}
