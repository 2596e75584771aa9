/*
 * Tests FileMusicPickerActivity against a media store the test controls. AudioStore, registered
 * under MediaStore.AUTHORITY, answers every query with the cursor a test puts in rows, so the
 * screen lists exactly those files. One test checks the newest-first order, checking a row,
 * playing through the device's player and getting the checked paths back. The other opens the
 * screen without registering the store and expects the empty view.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import cn.com.pelrara.publicinspectegova.PhoneStorage
import cn.com.pelrara.publicinspectegova.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FileMusicPickerActivityTest {

    private fun open(): FileMusicPickerActivity {
        val activity = Robolectric.buildActivity(FileMusicPickerActivity::class.java).setup().get()
        // Twenty rounds of 50 ms of sleep plus 50 ms of looper time, about 1 s of real time, for
        // work on other threads to post its results. Unlike the waits elsewhere, it always runs
        // every round.
        for (i in 0 until 20) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        return activity
    }

    @Test
    fun theDevicesAudioIsListedNewestFirstAndTheCheckedPathsReturned() {
        PhoneStorage.keep()
        val dir = RuntimeEnvironment.getApplication().filesDir
        // Modification times of 1,000,000 and 2,000,000 ms make new.mp3 the newer file. It is
        // therefore expected first, even though the cursor lists old.mp3 first.
        val old = File(dir, "old.mp3").apply { writeText("a"); setLastModified(1_000_000) }
        val new = File(dir, "new.mp3").apply { writeText("b"); setLastModified(2_000_000) }
        val cursor = MatrixCursor(arrayOf(MediaStore.Audio.Media.DATA)).apply { addRow(arrayOf(old.path)); addRow(arrayOf(new.path)) }
        // Registers AudioStore under the media store's authority and returns the instance, whose
        // rows then answer the activity's query.
        Robolectric.setupContentProvider(AudioStore::class.java, MediaStore.AUTHORITY).rows = cursor
        val activity = open()
        val list = activity.listview
        assertEquals(2, list.adapter.count)
        assertEquals(new, list.adapter.getItem(0))
        list.layout(0, 0, 480, 800)
        // After sorting, row 1 is old.mp3, so checking its box makes old.path the one path
        // expected back.
        val row = list.adapter.getView(1, null, list)
        row.findViewById<CheckBox>(cn.com.pelrara.publicinspectegova.R.id.checkbox).performClick()
        // played by the device's player, which reads it through the app's file provider
        row.findViewById<View>(cn.com.pelrara.publicinspectegova.R.id.play_sound).performClick()
        // The play control opens a dialog, and tapping its 播放 entry is what starts the player.
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "播放")
        val play = shadowOf(activity).nextStartedActivity
        assertEquals("content", play.data!!.scheme)
        assertEquals("audio/*", play.type)
        activity.okayButton.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Only the checked path comes back, under FileMusicPickerActivity.RESULTS, while the
        // unchecked new.mp3 is left out.
        assertEquals(arrayListOf(old.path), shadowOf(activity).resultIntent.getStringArrayListExtra(FileMusicPickerActivity.RESULTS))
    }

    @Test
    fun aDeviceWithoutAudioShowsTheEmptyView() {
        val activity = open()
        // With no provider registered, the indicator is shown and the list is not.
        assertEquals(View.VISIBLE, activity.fileIndicator.visibility)
        assertFalse(activity.listview.visibility == View.VISIBLE)
    }
}

/** The device's media store, holding the audio rows a test gives it. */
class AudioStore : ContentProvider() {
    /**
     * Handed back unchanged by every query, whatever the uri, projection, selection or sort; it
     * stays null until a test sets it.
     */
    var rows: Cursor? = null
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) = rows
    override fun getType(uri: Uri): String? = null
    /**
     * Writes have no effect: insert gives null, and delete and update report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
