/*
 * Walks the app from SplashActivity for at most ten steps. Each step records the current activity
 * through show, fills and submits the login form when that screen is reached, then moves on to the
 * activity that follow returns. show walks the decor view tree for the texts of views that are
 * shown and prints them under the activity's class name. It then draws the same root into a bitmap
 * saved under a step-numbered name, so the folder lists screens in the order they were reached.
 */
package com.example.unitv

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.unitv.activities.LoginActivity
import com.example.unitv.activities.SplashActivity
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command's host: launches the manifest's launcher activity, follows each activity the
 * app starts, prints each screen reached (name and visible texts) and saves it as a PNG in
 * target/screens. With -Dunitv.user and -Dunitv.pass it also logs in on the login screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher : AppTest() {

    @Test
    fun start() {
        val dir = File("target/screens").apply { mkdirs() }
        var activity: Activity = launch(SplashActivity::class.java)
        for (step in 1..10) {
            waitUntil(3) { true }
            // Step 3 on the login screen, for example, gives 03-LoginActivity.png, and the two
            // digits keep files sorted up to step 99.
            show(activity, File(dir, "%02d-%s.png".format(step, activity.javaClass.simpleName)))
            val user = System.getProperty("unitv.user")
            if (activity is LoginActivity && !user.isNullOrEmpty()) {
                activity.findViewById<TextView>(R.id.edtUser).text = user
                activity.findViewById<TextView>(R.id.edtPass).text = System.getProperty("unitv.pass", "")
                activity.findViewById<View>(R.id.btnEntrar).performClick()
            }
            // An AssertionError from follow ends the walk with a normal return, so the test passes
            // however few screens were reached.
            activity = try { follow(15) } catch (e: AssertionError) { return }
        }
    }

    private fun show(activity: Activity, png: File) {
        val root = activity.window.decorView
        val texts = mutableListOf<String>()
        fun collect(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(root)
        println("== ${activity.javaClass.name}\n   " + texts.joinToString("\n   "))
        // coerceAtLeast(1) keeps createBitmap from throwing when the root still has zero width or
        // height.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG is lossless, so the quality of 100 has no effect; use closes the stream even when
        // compress throws.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: $png")
    }
}
