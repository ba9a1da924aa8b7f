/*
 * Covers the media viewer, video player and YouTube player screens. touch finds the ViewPager page
 * whose left edge equals the pager's scroll offset, which is the page on screen. It sends that
 * page a down, move and up sequence, so zero dy is a tap and a large dy a downward drag. webView()
 * searches a view tree depth-first for the first WebView, which is how the YouTube test reaches
 * the player's JavaScript bridge. Analytics output is captured by giving EngagementAnalytics a
 * logger that appends each message to a list.
 */
package jp.tallevel.app.media

import android.app.Activity
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import android.widget.VideoView
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import jp.co.lanches.engagementanalytics.EngagementAnalytics
import jp.co.lanches.engagementanalytics.Logger
import jp.tallevel.app.AppTest
import jp.tallevel.app.R
import jp.tallevel.app.domain.model.MediaVieweeModel
import jp.tallevel.app.ui.mediaviewer.MediaViewerActivity
import jp.tallevel.app.ui.videoplayer.VideoPlayerActivity
import jp.tallevel.app.ui.youtubeplayer.YouTubePlayerActivity
import jp.tallevel.datamodel.Media
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowVideoView

class MediaTest : AppTest() {
    /**
     * Two images and one video; the third item, marked true, is the one whose tap opens
     * VideoPlayerActivity below.
     */
    private val media = listOf(Media("file:///a.jpg"), Media("file:///b.jpg"), Media("file:///c.mp4", true))

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    // Touches the shown page: a tap, or a drag of dy pixels downwards.
    private fun MediaViewerActivity.touch(dy: Float = 0f) {
        val pager = findViewById<ViewPager>(R.id.player_view)
        // For example, with 1080-pixel pages at item 2, scrollX is 2160, and only the page laid
        // out at left 2160 matches.
        val page = pager.children.first { it.left == pager.scrollX }
        val t = SystemClock.uptimeMillis()
        // Events are 10 ms apart, with the move at half the distance. For dy = 600 the y values
        // are 10, 310 and 610.
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to dy / 2, MotionEvent.ACTION_UP to dy).forEachIndexed { i, (action, y) ->
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10L, action, 10f, 10f + y, 0))
        }
        // settle() lets the gesture's effects run before the test reads the screen.
        settle()
    }

    /**
     * Returns the view itself if it is a WebView; otherwise it recurses into the children, and
     * returns null for a leaf that is not a WebView.
     */
    private fun View.webView(): WebView? = this as? WebView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.webView() }

    @Test
    fun mediaViewerPagesTracksAndCloses() {
        val sent = mutableListOf<String>()
        EngagementAnalytics.setLogger(object : Logger { override fun log(message: String) { sent += message } })
        val viewee = MediaVieweeModel<Any>(media, "写真", "item_photo", "item_video")
        // The viewer starts at index 1, so the counter shows 2 of 3; the count is 1-based.
        val viewer = start(MediaViewerActivity::class.java, MediaViewerActivity.createIntent(viewee, 1))
        assertEquals("写真", viewer.text(R.id.media_title))
        assertEquals(app.getString(R.string.content_image_count, 2, 3), viewer.text(R.id.image_count_text))
        viewer.touch()
        // A tap on an image page hides the media info overlay.
        assertFalse(viewer.findViewById<View>(R.id.media_info).isShown)

        viewer.findViewById<ViewPager>(R.id.player_view).setCurrentItem(2, false)
        settle()
        assertEquals(app.getString(R.string.content_image_count, 3, 3), viewer.text(R.id.image_count_text))
        // Paging logs a screen view whose label is the new page's URL and whose value is its
        // index, 2.
        assertTrue(sent.any { "ScreenView(screenName=item_photo, label=file:///c.mp4, value=2)" in it })
        // The result intent gives the caller the last viewed index.
        assertEquals(2, MediaViewerActivity.getLastViewedIndex(shadowOf(viewer).resultIntent))
        viewer.touch()
        // A tap on the video page starts the video player instead of toggling the overlay.
        val video = nextStarted()!!
        assertEquals(VideoPlayerActivity::class.java.name, video.component!!.className)
        // A 600-pixel downward drag finishes the viewer.
        viewer.touch(600f)
        assertTrue(viewer.isFinishing)

        val single = start(MediaViewerActivity::class.java, MediaViewerActivity.createIntent(MediaVieweeModel<Any>(media.take(1))))
        // With a single item, the counter is not shown.
        assertFalse(single.findViewById<View>(R.id.image_count_text).isShown)
    }

    @Test
    fun videoPlayerPlaysItsFile() {
        val player = start(VideoPlayerActivity::class.java, VideoPlayerActivity.createIntent("file:///c.mp4"))
        // The VideoView is read as the first child of the content view.
        val video = shadowOf(player.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as VideoView)
        assertEquals("file:///c.mp4", video.videoURIString)
        // The player is checked to have set the file's URI and started playback.
        assertEquals(ShadowVideoView.START, video.currentVideoState)
    }

    @Test
    fun youTubePlayerOfflineAndOnline() {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val connectivity = shadowOf(manager)
        // With no active network, the player shows an alert, and its negative button finishes the
        // activity.
        connectivity.setDefaultNetworkActive(false)
        val offline = start(YouTubePlayerActivity::class.java, YouTubePlayerActivity.createIntent("abc123"))
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(offline.isFinishing)

        connectivity.setDefaultNetworkActive(true)
        val controller = Robolectric.buildActivity(YouTubePlayerActivity::class.java, YouTubePlayerActivity.createIntent("abc123")).setup()
        val online = controller.get()
        // The system reports the network to the player, and its page's script reports ready.
        connectivity.networkCallbacks.forEach { it.onAvailable(manager.activeNetwork!!) }
        idle()
        val webView = online.findViewById<View>(R.id.player_view).webView()!!
        val bridge = shadowOf(webView).getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerBridge
        bridge.sendYouTubeIFrameAPIReady()
        bridge.sendReady()
        idle()
        assertTrue(online.findViewById<View>(R.id.player_view).isShown)
        // Once ready, the player loads the video by its id through JavaScript passed to the
        // WebView.
        assertTrue(shadowOf(webView).lastLoadedUrl.contains("loadVideo('abc123'"))
        // Turning keeps the same activity and its video; the toolbar gives way in landscape.
        for ((qualifier, toolbar) in listOf("+land" to View.GONE, "+port" to View.VISIBLE)) {
            RuntimeEnvironment.setQualifiers(qualifier)
            controller.configurationChange()
            // configurationChange must keep the same activity instance, and the toolbar visibility
            // follows the orientation.
            assertEquals(online to toolbar, controller.get() to online.findViewById<View>(R.id.toolbar).visibility)
        }
        // A video that refuses embedding opens on YouTube itself.
        bridge.sendError("150")
        idle()
        // Error "150" sends the user to the YouTube watch page for the same id and finishes the
        // player.
        assertEquals("https://www.youtube.com/watch?v=abc123", nextStarted()!!.dataString)
        assertTrue(online.isFinishing)
    }
}
