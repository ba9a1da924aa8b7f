/*
 * ViewPager adapter that builds one ImageView per medium: videos show a centred play icon, images
 * load from their file URI. Each page's PageGesture moves the page vertically while dragging,
 * reports the drag rate, and on release dismisses or snaps back; taps become play or toggle cues.
 */
package jp.tallevel.app.ui.mediaviewer

import android.net.Uri
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import jp.tallevel.app.domain.model.MediaVieweeModel
import jp.tallevel.datamodel.Media
import kotlin.math.abs

/**
 * One page per medium; a vertical drag past FLING_OUT_RATE, or a vertical fling, dismisses.
 */
class MediaViewPagerAdapter(
    private val viewee: MediaVieweeModel<*>,
    val listener: OnViewEventListener?
) : PagerAdapter() {

    /**
     * Set to -1 so the first setPrimaryItem call, even for position 0, counts as a change.
     */
    private var currentIndex = -1

    override fun getCount(): Int = viewee.media.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val media = viewee.media[position]
        val page = ImageView(container.context)
        if (media.isVideo) {
            page.setImageResource(android.R.drawable.ic_media_play)
            page.scaleType = ImageView.ScaleType.CENTER
        } else {
            page.setImageURI(Uri.parse(media.file))
        }
        page.setOnTouchListener(PageGesture(page, media, position))
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    // Called on every layout with the current page; only a change is reported.
    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        if (position == currentIndex) return
        currentIndex = position
        listener?.onMediaChange(viewee.media[position], position)
    }

    private inner class PageGesture(
        private val page: View,
        private val media: Media,
        private val index: Int
    ) : GestureDetector.SimpleOnGestureListener(), View.OnTouchListener {

        private val detector = GestureDetector(page.context, this)
        /**
         * Drag distance as a share of page height: 150px on a 600px page gives 0.25, not yet past
         * FLING_OUT_RATE; a page with no height gives 0.
         */
        private val rate: Float
            get() = if (page.height > 0) abs(page.translationY) / page.height else 0f

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val handled = detector.onTouchEvent(event)
            // A release the detector did not consume, such as the end of a slow drag or a mostly
            // horizontal fling, decides between dismissing and snapping back; a vertical fling is
            // consumed by onFling.
            if (!handled && (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL)) {
                if (rate > FLING_OUT_RATE) {
                    listener?.onFlingOut()
                } else {
                    page.translationY = 0f
                    listener?.onFlinging(0f, false)
                }
            }
            return true
        }

        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // Fires after the double-tap wait: a video asks the listener to play it, an image asks
            // it to toggle the information's visibility.
            if (media.isVideo) listener?.onPlayVideoCue(media, index) else listener?.onToggleInformationVisibilityCue()
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // distanceY is the previous position minus the current one, so subtracting it moves
            // the page with the finger.
            page.translationY -= distanceY
            // isFlingingOut tells the listener whether a release now would dismiss.
            listener?.onFlinging(rate, rate > FLING_OUT_RATE)
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // Only a mostly vertical fling dismisses; velocity (300, 200) returns false, and the
            // release falls to the rate check in onTouch.
            if (abs(velocityY) <= abs(velocityX)) return false
            listener?.onFlingOut()
            return true
        }
    }

    interface OnViewEventListener {
        fun onFlingOut()
        fun onFlinging(flingingRate: Float, isFlingingOut: Boolean)
        fun onMediaChange(media: Media, index: Int)
        fun onPlayVideoCue(media: Media, index: Int)
        fun onToggleInformationVisibilityCue()
    }

    companion object {
        private const val FLING_OUT_RATE = 0.25f
    }
}
