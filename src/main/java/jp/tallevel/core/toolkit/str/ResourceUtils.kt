package jp.tallevel.core.toolkit.str

import androidx.annotation.BoolRes
import androidx.annotation.StringRes
import jp.tallevel.core.MGReBaseApplication

/**
 * Reads resources through the application, so no Activity is needed.
 */
object ResourceUtils {
    fun getString(@StringRes id: Int): String = MGReBaseApplication.getAppContext().getString(id)

    fun getBoolean(@BoolRes id: Int): Boolean = MGReBaseApplication.getAppContext().resources.getBoolean(id)
}
