/*
 * Runs the app headlessly under Robolectric from a main method and saves a screenshot of the
 * screen it ends on. main starts the stub server, runs LaunchApp through JUnit, always stops the
 * server, then exits with 0 or 1. LaunchApp builds the launcher intent or a VIEW intent for
 * launch.uri, follows each activity start through follow, and draws the final decor view to a PNG.
 * The tests also use settle and follow.
 */
package jp.tallevel.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import jp.tallevel.stub.server.StubServer
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/** Starts the app under Robolectric with stubs/server running: `mvn -B -q test-compile exec:exec [-Dlaunch.uri=URI]`. */
object AppLauncher {
    @JvmStatic
    fun main(args: Array<String>) {
        StubServer.start()
        // finally stops the server even when running the tests throws.
        val result = try { JUnitCore.runClasses(LaunchApp::class.java) } finally { StubServer.stop() }
        result.failures.forEach { println("FAILED: ${it.trace}") }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    /** Runs the main looper (and its delayed tasks) while background requests finish. */
    fun settle(rounds: Int = 30) = repeat(rounds) {
        // The sleep gives background threads real time, then idleFor moves the fake clock 100 ms,
        // so the default 30 rounds cover 3 s of delayed main-looper tasks.
        Thread.sleep(40)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** Starts [intent]'s activity, then each activity it starts in turn, as the system would; returns the last. */
    fun follow(intent: Intent): Activity {
        var next: Intent? = intent
        var activity: Activity? = null
        while (next != null) {
            // The first intent must be explicit, since !! throws on a null component; later
            // intents are already filtered to explicit ones below.
            val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(cls, next).setup().get()
            settle()
            // The activity started last is on top; the ones it covers are not shown.
            val app = shadowOf(RuntimeEnvironment.getApplication())
            // The sequence ends once the queue returns null, so every recorded start is consumed
            // and none leaks into the next round; an implicit intent ends the walk.
            next = generateSequence { app.nextStartedActivity }.toList().firstOrNull()?.takeIf { it.component != null }
        }
        // The loop runs at least once because intent is non-null, so activity is set here.
        return activity!!
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp {
    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        val uri = System.getProperty("launch.uri").orEmpty()
        // Without launch.uri the package's launcher intent is used; otherwise the VIEW intent is
        // made explicit by resolving it against the manifest, and !! throws if nothing resolves.
        val intent = if (uri.isEmpty()) app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        else Intent(Intent.ACTION_VIEW, Uri.parse(uri)).let {
            it.setClassName(app, app.packageManager.resolveActivity(it, 0)!!.activityInfo.name)
        }
        val activity = AppLauncher.follow(intent)
        val view = activity.window.decorView
        // The path defaults to target/screenshots/launch.png unless the screenshot property is
        // set.
        val out = File(System.getProperty("screenshot", "target/screenshots/launch.png")).absoluteFile
        out.parentFile.mkdirs()
        // The bitmap takes the decor view's size, which the @Config qualifiers set as 360×640 dp
        // at xhdpi's density of 2.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: ${activity.javaClass.name} (title=${activity.title})")
        println("Screenshot: $out")
    }
}
