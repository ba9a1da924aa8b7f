/*
 * Reports whether the user allows notifications for this app, read through the application context
 * on each call.
 */
package jp.tallevel.core.toolkit.permission

import androidx.core.app.NotificationManagerCompat
import jp.tallevel.core.MGReBaseApplication

object PermissionUtil {
    fun getInstance(): PermissionUtil = this

    fun areNotificationsEnabled(): Boolean =
        NotificationManagerCompat.from(MGReBaseApplication.getAppContext()).areNotificationsEnabled()
}
