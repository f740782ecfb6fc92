/*
 * Drives the signed-in app under Robolectric by handing data messages straight to
 * MyFirebaseMessagingService.onMessageReceived, then polling the views until the expected state
 * shows. Each test starts from Main, opened with the light theme and with its drawer built. The
 * helpers share signedIn and activity, and the first test replaces activity when a notification
 * tap creates a new Main. until moves the main looper forward by 20 ms of fake time on every poll,
 * so posted and delayed UI work runs between checks. started takes intents off the app's queue of
 * started activities, so each intent it returns is used up.
 */
package ru.aldera.hivetaxidriverapp.ribs.push

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import ru.aldera.hivetaxidriverapp.SignedInApp
import ru.aldera.hivetaxidriverapp.demo.R
import ru.aldera.hivetaxidriverapp.ribs.Navigation
import ru.aldera.hivetaxidriverapp.ribs.ActivityStart
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity
import ru.aldera.hivetaxidriverapp.ribs.news.NewsRouter
import ru.aldera.hivetaxidriverapp.services.MyFirebaseMessagingService

/**
 * A push message arrives through the messaging service (shown at once, notified, listed
 * in the drawer's messages, swiped away); a news alert makes the app fetch the fleet news from the
 * server, show the unread ones and list them on the news tab.
 */
@RunWith(RobolectricTestRunner::class)
class PushNewsTest {

    /**
     * The app under test. start builds a new one for each test and stop ends it; its component
     * gives the settings and the message store that the tests check.
     */
    private lateinit var signedIn: SignedInApp
    /**
     * The Main screen the helpers search for views in; the first test reassigns it after the
     * notification tap builds a new Main.
     */
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        signedIn = SignedInApp()
        signedIn.moveTo(55.7571, 37.6128)
        // The theme is set before openMain, so Main is created with it.
        signedIn.component.driverSettings.setScreenTheme(R.style.AppTheme_Light)
        signedIn.openMain()
        activity = Navigation.currentActivity() as MainActivity
        // Setup ends only once the drawer's notifications item exists, because the empty-page test
        // clicks it.
        until { activity.findViewById<View>(R.id.tv_fragment_home_drawer_notifications) != null }
    }

    /**
     * Each poll first moves the main looper forward by 20 ms and then checks done, so delayed work
     * gets to run between checks; SignedInApp.waitUntil decides when to give up.
     */
    private fun until(done: () -> Boolean) =
        signedIn.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); done() }

    @After
    fun stop() = signedIn.stop()

    /**
     * Every call sets up a new service instance and calls onMessageReceived directly with a
     * data-only message built from the pairs; if a key repeats, mapOf keeps the last value.
     */
    private fun receive(vararg data: Pair<String, String>) = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        .onMessageReceived(RemoteMessage.Builder("fleet@fcm.googleapis.com").setData(mapOf(*data)).build())

    /**
     * Waits until the list with this id exists and has a bound holder at adapter position 0, then
     * returns that holder's item view.
     */
    private fun firstRow(list: Int): View {
        until { activity.findViewById<RecyclerView>(list)?.findViewHolderForAdapterPosition(0) != null }
        return activity.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(0)!!.itemView
    }

    /** The next activity the app starts of this class. */
    private fun started(cls: Class<*>): Intent {
        var intent: Intent? = null
        // Pulls started intents one by one until one names the class. Intents for other classes
        // are dropped from the queue, and the sequence ends at the first null, so the poll repeats
        // until a match has been started.
        until { generateSequence { shadowOf(signedIn.app).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }.also { intent = it } != null }
        return intent!!
    }

    @Test
    fun pushMessageIsShownNotifiedListedAndRemoved() {
        // Kind 1 takes the plain message path; the pop-up, the notification and the list row must
        // all show this text.
        receive("kind" to "1", "text" to "Airport bonus tonight")
        until { activity.findViewById<TextView>(com.google.maps.android.R.id.message)?.text == "Airport bonus tonight" }
        // The pop-up is closed before the notification is read; the wait below confirms that it is
        // gone.
        activity.findViewById<View>(R.id.close).performClick()
        until { activity.findViewById<View>(R.id.close) == null }
        // single fails unless exactly one notification was posted.
        val notification = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // The tap intent carries the message kind back as kindIntent, 1 here; the default of 0
        // would mean the extra is missing.
        assertEquals(1, shadowOf(notification.contentIntent).savedIntent.getIntExtra("kindIntent", 0))

        // Main closed, a tap goes through the start screen to a new Main, which opens the messages.
        signedIn.main.pause().stop().destroy()
        // Sending the notification's intent queues the start screen, which is then built from that
        // intent; the Main intent that the start screen queues is used to build the new Main.
        notification.contentIntent.send()
        Robolectric.buildActivity(ActivityStart::class.java, started(ActivityStart::class.java)).setup()
        activity = Robolectric.buildActivity(MainActivity::class.java, started(MainActivity::class.java)).setup().get()
        val row = firstRow(R.id.recycler_view)
        assertEquals("Airport bonus tonight", row.findViewById<TextView>(R.id.push_message).text)
        // Removing the only row empties the store, so getPushes(0) returns null.
        row.findViewById<View>(R.id.push_remove).performClick()
        assertNull(signedIn.component.gpsDbHelper.getPushes(0))
    }

    /** A message that arrives while the empty messages page is open is listed there. */
    @Test
    fun pushArrivingOnTheEmptyMessagesPageIsListed() {
        // Opens the messages page from the drawer and waits for its empty-list view before any
        // message arrives.
        activity.findViewById<View>(R.id.tv_fragment_home_drawer_notifications).performClick()
        until { activity.findViewById<View>(R.id.empty_list_info) != null }
        receive("kind" to "1", "text" to "Airport bonus tonight")
        // firstRow waits, so the row may appear after a live update of the open page rather than
        // at once.
        assertEquals("Airport bonus tonight", firstRow(R.id.recycler_view).findViewById<TextView>(R.id.push_message).text)
    }

    @Test
    fun newsAlertFetchesTheFleetNews() {
        // Kind 2 with an article id starts the news fetch instead of showing a message.
        receive("kind" to "2", "articleId" to "2")
        // The fetch and the news screen arrive asynchronously; the router being attached marks the
        // point where the interactor holds the result.
        until { Navigation.hasRouter(NewsRouter::class.java.simpleName) }
        val news = (Navigation.findRouter(NewsRouter::class.java.simpleName) as NewsRouter).interactor
        assertEquals("Airport stand", news.article!!.title)
        // Two articles count as unread while the pop-up shows; after the list has been shown, the
        // store reports one new item.
        assertEquals(2, news.unreadCount)
        until { activity.findViewById<TextView>(R.id.new_news_time)?.text?.isNotEmpty() == true }
        // The pop-up's date is captured before the list opens, so it can be compared with the list
        // row's date below.
        val shownDate = activity.findViewById<TextView>(R.id.new_news_time).text.toString()
        news.onShowList()
        val row = firstRow(R.id.push_list)
        assertEquals("Airport stand", row.findViewById<TextView>(R.id.push_title).text)
        // the pop-up dates the article as the list does, not with the server's raw date
        assertEquals(row.findViewById<TextView>(R.id.push_time).text.toString(), shownDate)
        assertEquals(1, signedIn.component.gpsDbHelper.countNewNews())
    }
}
