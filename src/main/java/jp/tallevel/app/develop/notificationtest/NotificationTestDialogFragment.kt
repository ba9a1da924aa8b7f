/*
 * Provides a debug dialog where the user types a title, body and URL scheme, then posts a local
 * notification built from them. onCreateDialog inflates the layout through data binding, fills the
 * scheme field in advance, and sends taps on the debounced button to testNotify. testNotify reads
 * all three fields from the binding, so it can only run after onCreateDialog has set that field.
 * On Android O and later it creates the channel first, and tapping the notification opens the main
 * activity, with the scheme as its data when one was entered.
 */
package jp.tallevel.app.develop.notificationtest

import android.app.Dialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Toast

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.app.NotificationCompat
import androidx.databinding.DataBindingUtil

import jp.tallevel.app.R
import jp.tallevel.app.databinding.DevelopFragmentNotificationTestBinding
import jp.tallevel.app.service.MGReNotificationService
import jp.tallevel.core.MGReBaseApplication
import jp.tallevel.core.toolkit.UrlSchemeUtil
import jp.tallevel.util.setOnDebounceClickListener

import kotlin.random.Random

class NotificationTestDialogFragment : AppCompatDialogFragment() {

    /**
     * Set in onCreateDialog and read by testNotify; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DevelopFragmentNotificationTestBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val mInflater = LayoutInflater.from(dialog.context)
        // There is no parent and no attaching here because the root view goes to the dialog
        // through setContentView below.
        binding = DataBindingUtil.inflate(mInflater, R.layout.develop_fragment_notification_test, null, false)
        // The field starts with the app's scheme prefix, so the tester only has to type the rest
        // of the link.
        binding.schemeLayout.editText?.setText(UrlSchemeUtil.getSchemeWithSlashes())
        binding.button.setOnDebounceClickListener {
            testNotify()
        }
        dialog.setContentView(binding.root)

        return dialog
    }

    private fun testNotify() {
        // Returns without posting anything while the fragment is not attached to a context.
        val context = context ?: return
        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val title = binding.titleLayout.editText?.text?.toString()
        val body = binding.bodyLayout.editText?.text?.toString()
        // Trimmed so stray whitespace is not parsed into the Uri, and so a whitespace-only entry
        // counts as blank and leaves the intent without data.
        val scheme = binding.schemeLayout.editText?.text.toString().trim()

        // Notification channels exist only from API 26. Creating a channel with an id that already
        // exists does not make a second one, so running this on every tap is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id of the channel.
            val id = getString(R.string.notification_channel_1_id)
            // The user-visible name of the channel.
            val name = getString(R.string.notification_channel_1_name)
            //The importance of the channel
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // Create a notification and set the notification channel.
            val mChannel = NotificationChannel(id, name, importance)
            mChannel.enableLights(true)
            mChannel.enableVibration(true)
            mNotificationManager.createNotificationChannel(mChannel)
        }

        val mainActivityIntent = MGReBaseApplication.instance.activityLocator.getMainActivityIntent()
        if (scheme.isNotBlank()) {
            try {
                // If parsing fails, a toast is shown and the notification is still posted, but
                // without data on its intent.
                mainActivityIntent.data = Uri.parse(scheme)
            } catch (e: Exception) {
                Toast.makeText(context, "given invalid scheme: $scheme", Toast.LENGTH_LONG).show()
            }
        }
        // Intents that differ only in data are not equal, so a new scheme gets its own
        // PendingIntent. A repeated scheme gets back the one already created under this request
        // code.
        val pendingIntent = PendingIntent.getActivity(context, MGReNotificationService.REQUEST_CODE, mainActivityIntent, PendingIntent.FLAG_IMMUTABLE)
        // This channel id must match the one created above, or the notification is dropped on O
        // and later.
        val notificationBuilder = NotificationCompat.Builder(context, getString(R.string.notification_channel_1_id))
        notificationBuilder.setContentTitle(title)
        // The scheme is shown after a blank line so the tester can see which link a tap will open.
        notificationBuilder.setContentText("$body\n\n$scheme")
        notificationBuilder.setSmallIcon(R.drawable.notify)
        notificationBuilder.setContentIntent(pendingIntent)
        notificationBuilder.setAutoCancel(true)
        val notification = notificationBuilder.build()
        // A random id means each test posts a new notification instead of replacing the last one;
        // only a colliding id would replace an earlier one.
        val id = Random.nextInt()
        mNotificationManager.notify(id, notification)
    }

    companion object {

        fun newInstance(): NotificationTestDialogFragment {
            return NotificationTestDialogFragment()
        }
    }
}
