/*
 * Drives WebLoginActivity under Robolectric to show which of its notice hooks act: a snackbar with
 * a retry action, a plain alert and a titled maintenance alert appear, while the re-login, restart
 * and force-update calls start no screen, open no dialog and send no server request.
 */
package jp.tallevel.app.web

import android.view.View
import android.widget.TextView
import jp.tallevel.app.AppTest
import jp.tallevel.app.R
import jp.tallevel.app.web.login.WebLoginActivity
import jp.tallevel.core.RetryAction
import jp.tallevel.stub.server.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class WebLoginActivityTest : AppTest() {
    /**
     * Reads text from the latest dialog, so each check sees the one the previous call opened.
     */
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    @Test
    fun showsSnackbarAlertAndMaintenanceButIgnoresReLoginRestartAndForceUpdate() {
        val activity = start(WebLoginActivity::class.java, WebLoginActivity.createIntent())
        var retried = false
        activity.showSnackbar("通信できませんでした。", RetryAction { retried = true })
        idle()
        assertEquals("通信できませんでした。",
            activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
        // The action button must run the RetryAction passed to showSnackbar, which is what sets
        // retried.
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        assertTrue(retried)

        activity.showAlert("エラーです。")
        idle()
        assertEquals("エラーです。", dialogText(android.R.id.message))
        activity.showMaintenanceAlert("メンテナンス中です。")
        idle()
        assertEquals(app.getString(R.string.maintenance_title), dialogText(androidx.appcompat.R.id.alertTitle))
        assertEquals("メンテナンス中です。", dialogText(android.R.id.message))

        // Kept so assertSame can show that no later dialog replaced it.
        val maintenance = ShadowDialog.getLatestDialog()
        // Cleared so the final emptiness check covers only what happens after this point,
        // including the three calls below.
        StubServer.requests.clear()
        activity.showReLogin()
        activity.showRestartApplicationAlert("再起動してください。")
        activity.checkForceUpdate()
        idle()
        assertNull(nextStarted())
        assertSame(maintenance, ShadowDialog.getLatestDialog())
        assertTrue(StubServer.requests.isEmpty())
    }
}
