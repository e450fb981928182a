package com.example.unitv

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.unitv.activities.LoginActivity
import com.example.unitv.activities.MainActivity
import com.example.unitv.activities.SplashActivity
import com.example.unitv.databinding.ActivityLoginBinding
import com.example.unitv.player.PlayerHolder
import com.example.unitv.utils.AppStorage
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the app as the host does: activities are built from the intents the app starts, the main
 * looper is idled while the app's background work against the stand-ins goes on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
abstract class AppTest {
    val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test so nothing carries over. It resets the in-memory lists, the logged-in
     * user and the shared player.
     */
    @Before
    fun clearMemory() {
        // the host's part at the app's start: the manifest's content providers are created
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        AppStorage.userInfo = null
        AppStorage.categorias = emptyList(); AppStorage.canais = emptyList()
        AppStorage.vodCategories = emptyList(); AppStorage.vodStreams = emptyList()
        AppStorage.seriesCategories = emptyList(); AppStorage.series = emptyList()
        PlayerHolder.player = null
    }

    /**
     * setup() drives create, start, resume and visible, so the activity is returned already on
     * screen.
     */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** Idles the main looper, 100 ms of its clock at a time, until the condition holds. */
    fun waitUntil(seconds: Long = 30, condition: () -> Boolean) {
        // The deadline is wall-clock time, while the looper's clock advances 100 ms per round. The
        // 20 ms sleep lets work on real background threads move on.
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("condition not met in ${seconds}s")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Waits for the next activity the app starts and builds it. */
    fun follow(seconds: Long = 30): Activity {
        // peek leaves the intent queued. nextStartedActivity then takes it off, so the following
        // call sees the next start.
        waitUntil(seconds) { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    /** Sends a form to a stand-in's panel address, as the panel's operator does. */
    fun panelPost(path: String, vararg fields: Pair<String, String>) {
        val form = okhttp3.FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()
        // This uses a fresh client rather than the app's. execute() blocks until the panel
        // answers, so the change is in place before the test continues.
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url("https://server.example/$path").post(form).build())
            .execute().close()
    }

    /** The activities started since the last look, first started first. */
    fun started(): List<String> =
        generateSequence { shadowOf(app).nextStartedActivity?.component?.className?.substringAfterLast('.') }.toList().reversed()

    /**
     * This is the most recent dialog shown. The cast throws when that dialog is not an appcompat
     * AlertDialog.
     */
    val dialog: androidx.appcompat.app.AlertDialog
        get() = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog

    fun clickDialogItem(position: Int) {
        // getChildAt counts only the rows laid out, so position must be one that is visible.
        dialog.listView.performItemClick(dialog.listView.getChildAt(position), position, position.toLong())
    }

    fun clickDialogButton(which: Int) {
        dialog.getButton(which).performClick()
        // Idling runs what the click posted, such as the dismiss listener and the callback it
        // calls.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The row at this position, scrolled into view. */
    fun row(rv: RecyclerView, position: Int): View {
        // Scrolling alone doesn't bind the row. The wait idles the looper until layout has made
        // its holder.
        rv.scrollToPosition(position)
        waitUntil { rv.findViewHolderForAdapterPosition(position) != null }
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The text of each row's view nameId. */
    fun rows(rv: RecyclerView, nameId: Int): List<String> {
        waitUntil { rv.adapter != null }
        // Each row is scrolled to in turn, so lists longer than the screen are read whole.
        return (0 until rv.adapter!!.itemCount).map { row(rv, it).findViewById<TextView>(nameId).text.toString() }
    }

    fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

    /** The app's start on a fresh install, the login screen, and a manual login with this account. */
    fun login(user: String, pass: String, customId: String = ""): LoginActivity {
        launch(SplashActivity::class.java)
        val login = follow() as LoginActivity
        // The binding wraps the views already inflated as content's first child, so text set here
        // reaches the screen's own fields.
        val binding = ActivityLoginBinding.bind(login.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) })
        binding.edtUser.setText(user)
        binding.edtPass.setText(pass)
        binding.edtIdCustom.setText(customId)
        binding.btnEntrar.performClick()
        return login
    }

    /** Logs in and opens the home screen. */
    fun home(user: String = "demo", pass: String = "demo123"): MainActivity {
        login(user, pass)
        return follow() as MainActivity
    }
}

/** The first text field in this view's tree, such as the PIN dialog's. */
fun View.firstEditText(): android.widget.EditText? =
    this as? android.widget.EditText ?: (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).firstEditText() } }
