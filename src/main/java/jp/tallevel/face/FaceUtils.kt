/*
 * Reads the use_face flag once, when the object is first used.
 */
package jp.tallevel.face

import jp.tallevel.core.R
import jp.tallevel.core.toolkit.str.ResourceUtils

object FaceUtils {
    /** Face連携を使うか（設定値 use_face） */
    val useFace: Boolean = ResourceUtils.getBoolean(R.bool.use_face)
}
