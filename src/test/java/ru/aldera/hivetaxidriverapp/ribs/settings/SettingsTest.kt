/*
 * Robolectric tests for the settings screen, which is reached through HomeRouter's view with the
 * driver off shift. row finds a setting by its visible title and description reads the text under
 * that title. choose drives a single-choice dialog, found by its router tag, through select,
 * confirm and detach. The tests chain these steps, so each step waits for the previous dialog to
 * close. The sound test plugs in the Ringtones provider and ShadowMediaPlayer hooks; the
 * server-change and profile-delete tests confirm a dialog and check what has been cleared.
 */
package ru.aldera.hivetaxidriverapp.ribs.settings

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageInfo
import android.database.MatrixCursor
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.IOException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.SignedInApp
import ru.aldera.hivetaxidriverapp.data.location.LocationMonitor
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.ActivityStart
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.fontdialog.FontDialogRouter
import ru.aldera.hivetaxidriverapp.ribs.home.HomeRouter
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity
import ru.aldera.hivetaxidriverapp.ribs.navigators.NavigatorsRouter
import ru.aldera.hivetaxidriverapp.ribs.singlechoicedialog.SingleChoiceDialogRouter

/**
 * From Home's drawer the driver opens the settings and picks the geolocation mode, the
 * map, the font size, the navigator and the theme; each choice is stored and shown in its row.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * A fresh app for each test, created in start and stopped in stop.
     */
    private lateinit var signedIn: SignedInApp
    /**
     * The Main screen that every helper searches for views.
     */
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        // The driver is off shift for these tests.
        signedIn = SignedInApp(onShift = false)
        signedIn.moveTo(55.7571, 37.6128)
        // A fixed theme: the automatic one would recreate the activity at dusk.
        signedIn.component.driverSettings.setScreenTheme(R.style.AppTheme_Light)
        signedIn.openMain()
        activity = Navigation.currentActivity() as MainActivity
        // The drawer's settings item must exist before the settings are opened through Home's
        // view.
        until { activity.findViewById<View>(R.id.tv_fragment_home_drawer_settings) != null }
        signedIn.router(HomeRouter::class.java).view!!.onMenuSettingsClick()
    }

    /**
     * Unlike the polling in the push tests, done goes straight to waitUntil, with no extra
     * stepping of the looper on each poll.
     */
    private fun until(done: () -> Boolean) = signedIn.waitUntil(done = done)

    @After
    fun stop() = signedIn.stop()

    /** The settings row with this title (scrolled into view). */
    private fun row(title: String): View {
        // Scrolls to each position in turn, so that the holder is bound before its title is read;
        // the first row whose title matches is returned.
        val list = activity.findViewById<RecyclerView>(R.id.rv_view_settings)
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            until { list.findViewHolderForAdapterPosition(position) != null }
            val view = list.findViewHolderForAdapterPosition(position)!!.itemView
            if (view.findViewById<TextView>(R.id.tv_item_setting_title)?.text == title) return view
        }
        // The message of the failure carries the title that was not found among all the rows.
        throw AssertionError(title)
    }

    /**
     * Reads the text under the title, which is where the stored choice is shown.
     */
    private fun description(title: String) = row(title).findViewById<TextView>(R.id.tv_item_setting_description).text.toString()

    private fun choose(tag: String, index: Int) {
        // The dialog is looked up by the tag its router is attached under, so each settings row's
        // dialog has its own tag.
        val dialog = (Navigation.findRouter(tag) as SingleChoiceDialogRouter).interactor
        val items = { activity.findViewById<RecyclerView>(R.id.rv_view_single_choice_dialog_items) }
        // Waits until the row at index is bound, since selectItem's result is checked through that
        // row's view.
        until { items()?.findViewHolderForAdapterPosition(index) != null }
        dialog.selectItem(index)
        // the chosen row is checked in place, and its holder can be recycled again
        until { items().findViewHolderForAdapterPosition(index)!!.itemView.findViewById<RadioButton>(R.id.rb_item_single_choice).isChecked }
        // Checking the row must not leave its holder pinned against recycling.
        assertTrue(items().findViewHolderForAdapterPosition(index)!!.isRecyclable)
        // Confirms the choice, then waits for the dialog's router to detach, so the next step sees
        // the settings list again.
        dialog.onConfirm()
        until { !Navigation.hasRouter(tag) }
    }

    @Test
    fun choicesAreStoredAndShown() {
        val settings = signedIn.component.driverSettings
        row("Geolocation").performClick()
        choose("GeolocationDialog", 0)
        // Index 0 stores 0 as the selected mode, and the location monitor switches its provider
        // type to 0 as well.
        assertEquals(0, settings.selectedGeolocation)
        assertEquals(0.toByte(), LocationMonitor.getProviderType())
        // The row text updates asynchronously after the dialog closes, hence the wait.
        until { description("Geolocation") == "GPS" }

        row("Map").performClick()
        // The second map option, index 1, is shown as OSM.
        choose("MapDialog", 1)
        until { description("Map") == "OSM" }

        row("Font size").performClick()
        until { activity.findViewById<SeekBar>(R.id.sb_view_font_dialog) != null }
        // A progress of 20 on the font bar is stored as 1.2 and shown as 120%, per the assertions
        // below.
        activity.findViewById<SeekBar>(R.id.sb_view_font_dialog).progress = 20
        (Navigation.findRouter("FontDialog") as FontDialogRouter).view!!.onOkClicked()
        assertEquals(1.2f, settings.textSize)
        until { description("Font size") == "120%" }

        // Installing this package adds Waze to the navigator list at position 1, which the click
        // below picks.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.waze" })
        row("Navigator").performClick()
        val apps = activity.findViewById<RecyclerView>(R.id.rv_view_navigator_apps)
        until { apps.findViewHolderForAdapterPosition(1) != null }
        apps.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("Waze", settings.naviApp.name)
        (Navigation.findRouter(NavigatorsRouter::class.java.simpleName) as NavigatorsRouter).canDetach()
        until { description("Navigator") == "Waze" }

        row("Theme").performClick()
        // Index 1 in the theme dialog stores the dark style.
        choose("ThemeDialog", 1)
        assertEquals(R.style.AppTheme_Dark, settings.autoScreenValue)
    }

    /** The device's ringtones: one, "Chime" (the media store's internal audio); sound 2 was deleted. */
    class Ringtones : ContentProvider() {
        /**
         * Serves the media authority that the sound test registers it under.
         */
        override fun onCreate() = true
        /**
         * Returns a cursor with the requested columns. Every URI except one whose last segment is
         * 2 gets one row, with 1 for _id and Chime for every other column; URI 2 gets an empty
         * cursor. A null column list makes columns!! throw.
         */
        override fun query(uri: Uri, columns: Array<String>?, where: String?, args: Array<String>?, order: String?) =
            MatrixCursor(columns).apply { if (uri.lastPathSegment != "2") addRow(columns!!.map { if (it == "_id") 1 else "Chime" }) }
        /**
         * The write and type methods are no-ops; the sound settings only query.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, where: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, where: String?, args: Array<String>?) = 0
    }

    /** The volume, a ringtone previewed at that volume and chosen for pushes. */
    @Test
    fun soundIsPreviewedAndChosenPerEvent() {
        Robolectric.setupContentProvider(Ringtones::class.java, "media")
        // Every data source gets default media info, so the shadow player can open any URI that
        // has not been set to throw.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        var player: MediaPlayer? = null
        // Keeps the most recently created player, so the assertions see the one the preview made.
        ShadowMediaPlayer.setCreateListener { created, _ -> player = created }
        val sounds = signedIn.component.soundPlayer()
        // a chosen sound since deleted does not keep the later ones from being shown
        sounds.setSoundUri("got_new_order", Uri.parse("content://media/internal/audio/media/2"))
        sounds.setSoundUri("news_sound", Uri.parse("content://media/internal/audio/media/1"))
        row("Sounds").performClick()
        // The news row shows Chime once the settings screen has resolved URI 1 through Ringtones.
        until { activity.findViewById<TextView>(R.id.tv_view_sound_settings_news_value)?.text == "Chime" }
        val volume = activity.findViewById<SeekBar>(R.id.sb_view_sound_settings_volume)
        volume.progress = 40
        // Setting progress alone does not call onStopTrackingTouch, so the test calls it; 40
        // becomes a volume of 0.4.
        shadowOf(volume).onSeekBarChangeListener.onStopTrackingTouch(volume)
        assertEquals(0.4f, sounds.volume)

        activity.findViewById<View>(R.id.ll_view_sound_settings_push).performClick()
        val list = activity.findViewById<RecyclerView>(R.id.rv_dialog_sound)
        // Position 1 of the sound list is the Chime entry, used both for preview and for the
        // choice.
        until { list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_item_sound_play).performClick()
        assertTrue(player!!.isPlaying)
        // The preview plays at the stored volume of 0.4.
        assertEquals(0.4f, shadowOf(player).leftVolume)
        // a sound that can no longer be opened is not played, and the app goes on
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity, Uri.parse("content://media/internal/audio/media/1")), IOException())
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_item_sound_play).performClick()
        // Clicking the row itself picks the sound for the push event; the stored key is
        // push_sound.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        until { activity.findViewById<TextView>(R.id.tv_view_sound_settings_push_value).text == "Chime" }
        assertEquals("content://media/internal/audio/media/1", sounds.getSoundUri("push_sound").toString())
    }

    /** Changing the server drops the session, stops the work and starts over at the start screen. */
    @Test
    fun changeServerStartsOver() {
        row("Change the server").performClick()
        (Navigation.findRouter("DialogChangeServer") as DefaultDialogRouter).interactor.onPositiveClick()
        // Confirming clears the stored identity and stops the service flag.
        assertNull(signedIn.component.identityStore.identity)
        assertFalse(App.serviceRunning)
        assertTrue(activity.isFinishing)
        // Every started activity is drained and the class names are kept, so the assertion message
        // lists them if the start screen is missing.
        val started = generateSequence { shadowOf(signedIn.app).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), ActivityStart::class.java.name in started)
    }

    /** Deleting the profile wipes the settings and the messages and closes the app. */
    @Test
    fun deleteProfileWipesIt() {
        signedIn.component.gpsDbHelper.insertMessage(7, "Hello", System.currentTimeMillis(), 1)
        // A non-default size, so that the reset to 1.0 shows the settings were wiped.
        signedIn.component.driverSettings.textSize = 1.2f
        row("Delete the profile").performClick()
        (Navigation.findRouter("DialogDeleteProfile") as DefaultDialogRouter).interactor.onPositiveClick()
        // No pushes remain after the wipe, so getPushes(0) returns null.
        assertNull(signedIn.component.gpsDbHelper.getPushes(0))
        assertEquals(1.0f, signedIn.component.driverSettings.textSize)
        assertFalse(App.serviceRunning)
        assertTrue(activity.isFinishing)
    }
}
