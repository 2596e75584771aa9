package cn.com.pelrara.publicinspectegova

import android.app.Activity
import android.app.Dialog
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The README's start command: runs the app as a phone would, under Robolectric. It launches the
 * manifest's launcher activity, lets the main looper and the app's timers run, follows each activity
 * the app starts, and for each screen prints its name and visible texts and saves a screenshot in
 * target/phone-run. The city server stand-in answers the app's requests (publicinspect.server).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhoneRun {

    private val screens = File("target/phone-run").apply { mkdirs() }

    /**
     * The user's part, from the command line: a step a screen, done when the screen starts nothing
     * by itself. id:<view id> and text:<visible text> tap a view (in the screen or its dialog);
     * js:<bridge method>[=<argument>] plays the city page's script, calling the page's "jsInterface"; launch opens
     * the app again from its launcher icon.
     */
    private fun tap(activity: Activity, step: String) {
        println("  user: $step")
        // Every step but launch needs a colon, or this destructuring throws.
        val (kind, what) = step.split(":", limit = 2)
        val dialog: Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        // The showing dialog comes first, so its views win over the activity's.
        val roots = listOfNotNull(dialog?.window?.decorView, activity.window.decorView)
        when (kind) {
            "id" -> roots.mapNotNull { it.findViewById<View>(activity.resources.getIdentifier(what, "id", activity.packageName)) }.first().performClick()
            "text" -> roots.flatMap { texts(it) }.first { it.text.toString() == what }.performClick()
            "js" -> {
                val page = (activity.javaClass.getField("webView").get(activity) as ViewGroup).getChildAt(0) as android.webkit.WebView
                val bridge = shadowOf(page).getJavascriptInterface("jsInterface")
                // Appending "" gives "js:foo" the name foo and the argument "".
                val (name, arg) = (what.split("=", limit = 2) + "").let { it[0] to it[1] }
                val method = bridge.javaClass.methods.first { it.name == name }
                // Int parameters get the argument parsed; others get it as a string.
                val args = method.parameterTypes.map { if (it == Int::class.java) arg.toInt() else arg }.toTypedArray()
                // Called off the main thread, as a page's bridge calls are, and joined so the step
                // waits for the result.
                Thread { println("  page got: " + method.invoke(bridge, *args)) }.apply { start(); join() }
            }
        }
        settle()
    }

    private fun settle() {
        // the app's own timers (the splash delay) run on their threads in real time
        for (i in 0 until 6) {
            // Six rounds of 500 ms real sleep plus 500 ms of looper time, about 3 s per settle.
            Thread.sleep(500)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
    }

    @Test
    fun run() {
        // Comma-separated steps; blank entries are ignored.
        val taps = ArrayDeque(System.getProperty("phonerun.taps", "").split(",").filter { it.isNotBlank() })
        CityServerRule.start()
        val app = RuntimeEnvironment.getApplication()
        println("City server stand-in: ${System.getProperty("publicinspect.server")}")
        println("Application: ${app.javaClass.name}")
        // the user allows what the app asks for
        val permissions = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        // Fails if the manifest requests no permissions.
        shadowOf(app).grantPermissions(*permissions!!)
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var step = 1
        // At most 24 screens, so a redirect loop still ends.
        while (intent != null && step <= 24) {
            // An intent with no component is for another app; the run stops there.
            if (intent.component == null) {
                println("Handed to the system: $intent")
                break
            }
            val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
            settle()
            show(step++, activity)
            // The activity's own start is checked before one started through the application.
            intent = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            while (intent == null && taps.isNotEmpty()) {
                if (taps.first() == "launch") {
                    taps.removeFirst()
                    intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
                    break
                }
                tap(activity, taps.removeFirst())
                intent = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
                // A tap that opens a new screen is shown by the outer loop instead.
                if (intent == null) show(step++, activity)
            }
        }
    }

    private fun show(step: Int, activity: Activity) {
        println("Screen $step: ${activity.javaClass.name}" + if (activity.isFinishing) " (finishing)" else "")
        val texts = ArrayList<String>()
        collectTexts(activity.window.decorView, texts)
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) {
            texts.add("[dialog]")
            collectTexts(dialog.window!!.decorView, texts)
        }
        texts.forEach { println("  $it") }
        // webView and url are read as public fields; the WebView is the container's first child.
        val page = activity.javaClass.fields.firstOrNull { it.name == "webView" }?.get(activity) as ViewGroup?
        if (page != null) {
            println("  page: " + activity.javaClass.getField("url").get(activity))
            println("  last sent to the page: " + shadowOf(page.getChildAt(0) as android.webkit.WebView).lastLoadedUrl)
        }
        val root = activity.window.decorView
        // At least 1×1, since createBitmap rejects a zero size.
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(screens, "$step-${activity.javaClass.simpleName}.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  screenshot: $file")
    }

    private fun collectTexts(view: View, texts: MutableList<String>) {
        // A hidden view hides its whole subtree.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), texts)
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("phonerun.taps", args.firstOrNull() ?: "")
            val result = JUnitCore.runClasses(PhoneRun::class.java)
            result.failures.forEach { println(it.trace) }
            // Exit code 1 on any failure, so scripts can check it.
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
