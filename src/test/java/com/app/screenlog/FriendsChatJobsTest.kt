package com.app.screenlog

import android.app.Activity
import android.app.AppOpsManager
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Process
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import app.callbacks.FriendshipFragment
import app.callbacks.HomeFragment
import app.callbacks.MessagesFragment
import app.model.UserData
import chat2.ChatResponse
import chat2.RecentMessage
import com.app.screenlog.ui.countryCode.CountryCodeActivity
import com.app.screenlog.ui.premium.page.Premium00Activity
import com.app.screenlog.ui.screen.chat.ChatActivity
import com.app.screenlog.ui.screen.friendsStatics.ValraRoActivity
import com.app.screenlog.ui.screen.friendshipStatus.FriendshipStatusActivity
import com.app.screenlog.ui.screen.home.HomeBaseActivity
import com.app.screenlog.ui.screen.settings.SettingsActivity
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore
import data.PreferencesStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.time.ZonedDateTime
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Friends and chat (jobs J10-J16), run from the launcher as a signed-in user would run them. */
@RunWith(RobolectricTestRunner::class)
class FriendsChatJobsTest {
    /**
     * These are getters, so each test reads the application and Firestore instance Robolectric set
     * up for that test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = FirebaseFirestore.getInstance()
    private val users get() = db.collection("users")
    private val chats get() = db.collection("chats")

    /**
     * This is the signed-in user. lookupAnswersByRelation dials this user's number without its
     * country prefix and expects the own-number answer.
     */
    private val me = UserData("me1", "+12015550100", "Me")
    /** Message times (epoch seconds) of the last hours, shown as "HH:mm". */
    private val t = (System.currentTimeMillis() / 1000 - 7200).toDouble()

    @Before
    fun clear() {
        // clearPersistence drops the local Firestore data so documents written by one test don't
        // appear in the next.
        db.clearPersistence()
    }

    // ---- the jobs ----

    @Test
    fun j10_findAFriendByPhoneAndSendARequest() {
        // The stored number carries its +1 prefix, while the test types the local digits with
        // spaces. The lookup is still expected to find it.
        signIn(me, UserData("bob", "+12015550123", "Bob"))
        val page = friendsPage(home(0))
        // The flag is set only after home(0), because home(0) runs the start-up that asks billing.
        // Adding a friend is gated on this flag.
        premium()
        page.binding!!.phoneInput.setText("201 555 0123")
        page.binding!!.button.performClick()
        Screens.settle()
        // A confirmation dialog with this title appears only for a known number with no relation
        // to the caller. Accepting it through the positive button sends the request.
        assertEquals("Send a friend request?", dialogTitle())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.settle()
        assertEquals("Friend request sent", ShadowToast.getTextOfLatestToast())
        // Both documents change: the sender's sentRequests and the receiver's receivedRequests
        // each gain the other's uid.
        assertEquals(listOf("bob"), user("me1").sentRequests)
        assertEquals(listOf("me1"), user("bob").receivedRequests)
    }

    @Test
    fun j11_friendsAndRequestLists() {
        // The signed-in user has one friend, one incoming request and one outgoing request, each
        // with a different user, so every list shows exactly one name.
        signIn(
            me.copy(friends = mutableListOf("ann"), receivedRequests = mutableListOf("rob"), sentRequests = mutableListOf("sue")),
            UserData("ann", username = "Ann"), UserData("rob", username = "Rob"), UserData("sue", username = "Sue"),
        )
        val home = home(0)
        // The friends page lists the friend's name together with a Stats label.
        assertTrue(Screens.visibleTexts(home).containsAll(listOf("Ann", "Stats")))
        home.binding.viewPager.setCurrentItem(1, false)
        premium()
        // The home page icon starts the received-requests screen, and the next line opens it.
        homePage(home).binding!!.iconImage.performClick()
        val received = Screens.start(Screens.nextStarted()!!)
        // The order is exact: heading, requester name, then the Accept and Remove buttons.
        assertEquals(listOf("Friend requests", "Rob", "Accept", "Remove"), Screens.visibleTexts(received))
        // Sent requests offer only Remove, and the friends list offers Message. Each screen shows
        // its own heading first.
        assertEquals(listOf("Sent requests", "Sue", "Remove"), Screens.visibleTexts(fromSettings(home, "sentRequests")))
        assertEquals(listOf("Friends", "Ann", "Message"), Screens.visibleTexts(fromSettings(home, "friends")))
    }

    @Test
    fun j12_acceptRejectAndUnfriend() {
        // Two requests arrive, so the first row can be accepted and the remaining one rejected.
        signIn(
            me.copy(friends = mutableListOf("ann"), receivedRequests = mutableListOf("rob", "tom")),
            UserData("ann", username = "Ann", friends = mutableListOf("me1")),
            UserData("rob", username = "Rob", sentRequests = mutableListOf("me1")),
            UserData("tom", username = "Tom", sentRequests = mutableListOf("me1")),
        )
        val home = home(0)
        val received = fromSettings(home, "requestsReceived")
        row(received, 0).findViewById<View>(R.id.btnAcceptRequest)!!.performClick()
        Screens.settle()
        assertEquals("Friend request accepted", ShadowToast.getTextOfLatestToast())
        // The accepted request has left the list, so row 0 now holds the second requester.
        row(received, 0).findViewById<View>(R.id.btnRejectRequest)!!.performClick()
        Screens.settle()
        assertEquals("Friend request removed", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Friend requests", "No friend requests"), Screens.visibleTexts(received))
        // Accepting moves the signed-in uid from the requester's sentRequests into their friends.
        // An emptied list stays an empty list.
        assertEquals(UserData("rob", username = "Rob", friends = mutableListOf("me1"), sentRequests = mutableListOf()), user("rob"))
        // Rejecting clears the pending request on both sides and creates no friendship.
        assertEquals(UserData("tom", username = "Tom", receivedRequests = mutableListOf(), sentRequests = mutableListOf()), user("tom"))

        // The list now has the old friend in row 0 and the accepted requester after it. Row 0 is
        // the one removed below.
        val friends = fromSettings(home, "friends")
        // A long-press switches the row into delete mode and shows btnRowAction in place of the
        // Message button.
        row(friends, 0).performLongClick()
        row(friends, 0).findViewById<View>(R.id.btnRowAction)!!.performClick()
        Screens.settle()
        assertEquals("Removed from friends", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Friends", "Rob", "Message"), Screens.visibleTexts(friends))
        // Unfriending edits both users. The signed-in user keeps only the new friend, and the
        // removed friend's list no longer holds the signed-in uid.
        assertEquals(listOf("rob"), user("me1").friends)
        assertEquals(emptyList<String>(), user("ann").friends)
        // Back on the home screen, the friends page lists who is a friend now.
        home.binding.viewPager.setCurrentItem(0, false)
        // The test pauses and resumes the home screen before reading its friends page again.
        resume(home)
        assertTrue(Screens.visibleTexts(home).contains("Rob"))
        assertFalse(Screens.visibleTexts(home).contains("Ann"))
    }

    @Test
    fun j13_aFriendsScreenTimeOfADay() {
        signIn(me.copy(friends = mutableListOf("ann")), UserData("ann", username = "Ann", friends = mutableListOf("me1")))
        // This is midnight of the current local day. screenTimes keys each document by a day's
        // start in epoch seconds.
        val today = ZonedDateTime.now().withHour(0).withMinute(0).withSecond(0).withNano(0)
        // Durations are hours, minutes and seconds, so listOf(1, 5, 0) is expected as 1 h 5 min 0
        // s.
        screenTimes("ann", today, "Maps" to listOf(1, 5, 0))
        screenTimes("ann", today.minusDays(1), "Chess" to listOf(0, 42, 7))
        // The signed-in user's own entry for yesterday must not show in the friend's statistics.
        screenTimes("me1", today.minusDays(1), "Mail" to listOf(2, 0, 0))
        val page = friendsPage(home(0))
        // Row 0 is the only friend, and its statistics button starts that friend's stats screen.
        page.binding!!.recyclerView.getChildAt(0).findViewById<View>(R.id.btnStatistics)!!.performClick()
        val stats = Screens.start(Screens.nextStarted()!!)
        // Before any date is picked, the stats show today's apps only.
        assertTrue(Screens.visibleTexts(stats).containsAll(listOf("Screen time", "Maps", "1 h 5 min 0 s")))
        stats.findViewById<View>(R.id.btnPickDate)!!.performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        val day = today.minusDays(1)
        // DatePickerDialog counts months from zero, hence monthValue - 1.
        picker.updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.settle()
        val texts = Screens.visibleTexts(stats)
        assertTrue(texts.toString(), texts.containsAll(listOf("Chess", "0 h 42 min 7 s")))
        // Picking another day replaces the list. Today's app disappears, and the signed-in user's
        // entry for that day never shows.
        assertFalse(texts.contains("Maps") || texts.contains("Mail"))
    }

    @Test
    fun j14_messageAFriendOpensTheirChat() {
        // There are two friends, but only the first has a chat, seeded next.
        signIn(me.copy(friends = mutableListOf("ann", "bob")), UserData("ann", username = "Ann"), UserData("bob", username = "Bob"))
        // Chat ids in these tests join the two uids in sorted order with an underscore.
        seedChat("ann_me1", "me1", "ann", "Hi", t)
        val home = home(1)
        val friends = fromSettings(home, "friends")
        row(friends, 0).findViewById<View>(R.id.btnOpenChat)!!.performClick()
        Screens.settle()
        val open = Screens.nextStarted()!!
        // Opening a chat finishes the friends list screen.
        assertTrue(friends.isFinishing)
        assertEquals(ChatActivity::class.java.name, open.component!!.className)
        // The existing chat is passed to ChatActivity by its document id.
        assertEquals("ann_me1", open.getStringExtra("chatDocumentId"))
        // The chat screen shows the other member's name, then each message followed by its HH:mm
        // time.
        assertEquals(listOf("Ann", "Hi", time(t)), Screens.visibleTexts(Screens.start(open)))

        // The first friends screen has finished, so the list is opened again from settings for the
        // second friend.
        val other = fromSettings(home, "friends")
        row(other, 1).findViewById<View>(R.id.btnOpenChat)!!.performClick()
        Screens.settle()
        val fresh = Screens.nextStarted()!!
        // The default of true means this passes only when the extra is present and false. With no
        // chat for this pair, the screen shows just the name.
        assertFalse(fresh.getBooleanExtra("chatHistory", true))
        assertEquals(listOf("Bob"), Screens.visibleTexts(Screens.start(fresh)))
    }

    @Test
    fun j15_chatCreateSendAndReceive() {
        signIn(me.copy(friends = mutableListOf("ann")), UserData("ann", username = "Ann", friends = mutableListOf("me1")))
        row(fromSettings(home(1), "friends"), 0).findViewById<View>(R.id.btnOpenChat)!!.performClick()
        Screens.settle()
        val chat = Screens.start(Screens.nextStarted()!!) as ChatActivity
        // Send stays disabled while the input is empty.
        assertFalse(chat.binding.sendButton.isEnabled)
        chat.binding.messageInput.setText("Hello")
        chat.binding.sendButton.performClick()
        Screens.settle()
        chat.binding.messageInput.setText("Still there?")
        chat.binding.sendButton.performClick()
        Screens.settle()
        // The first send creates the chat document, and recentMessage follows each later send.
        val room = read(chats.document("ann_me1").get()).toObject(RecentMessage::class.java)!!
        // The sender is listed first, then the friend.
        assertEquals(listOf("me1", "ann"), room.members)
        assertEquals("Still there?", room.recentMessage.text)
        // The input is emptied after sending.
        assertEquals("", chat.binding.messageInput.text.toString())
        // Writing a message directly as the friend simulates an incoming one, which the open chat
        // must pick up.
        chats.document("ann_me1").collection("messages").document().set(ChatResponse(mutableListOf(), "text", "ann", "Yes!", ChatActivity.nowEpochSeconds()))
        Screens.settle()
        val sent = listOf("Hello", "Still there?", "Yes!")
        // Filtering to the three texts ignores names and times while still checking their order.
        assertEquals(sent, Screens.visibleTexts(chat).filter { it in sent })
        // Two sent messages plus one received make three message documents.
        assertEquals(3, read(chats.document("ann_me1").collection("messages").get()).size)
        chat.binding.menuButton.performClick()
        // The menu button starts a screen about the other member, passed as uid.
        assertEquals("ann", Screens.nextStarted()!!.getStringExtra("uid"))
    }

    @Test
    fun j16_chatsListAndDeleteForMe() {
        signIn(me.copy(friends = mutableListOf("ann")), UserData("ann", username = "Ann", friends = mutableListOf("me1")))
        seedChat("ann_me1", "me1", "ann", "See you", t)
        val home = home(2)
        // A chat row reads: member name, last message, time.
        assertEquals(listOf("Ann", "See you", time(t)), Screens.visibleTexts(home).take(3))
        val list = chatsPage(home).binding!!.recyclerView
        // A tap opens the chat by its id. The long-press below then turns the row into delete
        // mode.
        list.getChildAt(0).performClick()
        assertEquals("ann_me1", Screens.nextStarted()!!.getStringExtra("chatDocumentId"))
        list.getChildAt(0).performLongClick()
        list.getChildAt(0).findViewById<View>(R.id.btnRowAction)!!.performClick()
        Screens.settle()
        // With the only chat hidden, the placeholder is the first visible text.
        assertEquals("No chats yet", Screens.visibleTexts(home).first())
        val room = read(chats.document("ann_me1").get()).toObject(RecentMessage::class.java)!!
        // Delete for me removes no document. It adds the signed-in uid to the recent message's
        // delete list.
        assertEquals(listOf("me1"), room.recentMessage.delete)
        // single() also checks that the message documents were neither removed nor added, and the
        // message carries the same delete list.
        val message = read(chats.document("ann_me1").collection("messages").get()).documents.single()
        assertEquals(listOf("me1"), message.get("delete"))
    }

    // ---- the rules the jobs rest on ----

    /** Each answer of the phone lookup: own number, friend, pending either way, unknown number, invalid number. */
    @Test
    fun lookupAnswersByRelation() {
        // The three other users each stand in a different relation to the signed-in user: friend,
        // sender of a request, and receiver of one.
        signIn(
            me.copy(friends = mutableListOf("ann")),
            UserData("ann", "+12015550111", "Ann", friends = mutableListOf("me1")),
            UserData("rob", "+12015550122", "Rob", sentRequests = mutableListOf("me1")),
            UserData("sue", "+12015550133", "Sue", receivedRequests = mutableListOf("me1")),
        )
        val page = friendsPage(home(0))
        premium()
        // This local helper types a number, presses the button and returns the title of a showing
        // dialog. It then dismisses the dialog so the next lookup starts clean.
        fun lookup(phone: String): String? {
            page.binding!!.phoneInput.setText(phone)
            page.binding!!.button.performClick()
            Screens.settle()
            return dialogTitle().also { (ShadowDialog.getLatestDialog() as? AlertDialog)?.dismiss() }
        }
        assertEquals("That is your number", lookup("2015550100"))
        assertEquals("Already friends", lookup("2015550111"))
        assertEquals("Request waiting for you", lookup("2015550122"))
        assertEquals("Request already sent", lookup("2015550133"))
        // A number that belongs to no user shows no dialog.
        assertNull(lookup("2015550144"))
        // A number this short shows no dialog either.
        assertNull(lookup("12"))
        // Lookups must not write, so the document of the user holding the pending request is
        // unchanged.
        assertEquals(UserData("sue", "+12015550133", "Sue", receivedRequests = mutableListOf("me1")), user("sue"))
    }

    @Test
    fun addingAFriendIsForPremiumUsers() {
        signIn(me, UserData("bob", "+12015550123", "Bob"))
        val page = friendsPage(home(0))
        // This is written after home(0), so it overrides whatever the start-up stored. With false,
        // the button opens the premium screen instead of looking up.
        PreferencesStore(app).sharedPreferences.edit().putBoolean("isUserPremium", false).apply()
        page.binding!!.phoneInput.setText("2015550123")
        page.binding!!.button.performClick()
        Screens.settle()
        assertEquals(Premium00Activity::class.java.name, Screens.nextStarted()!!.component!!.className)
        // No lookup dialog is shown to a user who isn't premium.
        assertNull(dialogTitle())
    }

    @Test
    fun aCountryPickedFromTheListIsTheOneLookedUp() {
        // This user has a +90 number, which is found only when the picked country code is used.
        signIn(me, UserData("ayse", "+905321234567", "Ayse"))
        val home = home(0)
        val page = friendsPage(home)
        premium()
        // The card starts the country picker for a result.
        page.binding!!.card.performClick()
        val pick = Screens.nextStarted()!!
        assertEquals(CountryCodeActivity::class.java.name, pick.component!!.className)
        val countries = Screens.start(pick)
        val list = countries.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Each position is scrolled to and settled before its title is read, since rows exist only
        // once they are laid out.
        val turkey = (0 until list.adapter!!.itemCount).first {
            list.scrollToPosition(it); Screens.settle(0)
            list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.txtTitle)?.text == "Turkey"
        }
        list.findViewHolderForAdapterPosition(turkey)!!.itemView.performClick()
        // The picker's result code and intent are handed to the home activity by hand.
        shadowOf(home).receiveResult(pick, shadowOf(countries).resultCode, shadowOf(countries).resultIntent)
        Screens.settle()
        assertEquals("+90", page.binding!!.countryCode.text.toString())
        // The local digits with spaces must match the stored number once combined with +90.
        page.binding!!.phoneInput.setText("532 123 45 67")
        page.binding!!.button.performClick()
        Screens.settle()
        assertEquals("Send a friend request?", dialogTitle())
    }

    /** The accept batch writes both users or neither: a requester whose account is gone fails it. */
    @Test
    fun acceptFailsWhenTheRequesterIsGone() {
        signIn(me.copy(receivedRequests = mutableListOf("rob")), UserData("rob", username = "Rob", sentRequests = mutableListOf("me1")))
        // home(0) only runs the start-up, and the requests screen is opened directly.
        home(0)
        val received = status("requestsReceived")
        // The requester's document is deleted after the screen has loaded, so the row is still
        // shown.
        read(db.batch().delete(users.document("rob")).commit())
        row(received, 0).findViewById<View>(R.id.btnAcceptRequest)!!.performClick()
        Screens.settle()
        assertEquals("Could not accept the friend request", ShadowToast.getTextOfLatestToast())
        // The request is still pending, which shows the failed accept wrote nothing.
        assertEquals(me.copy(receivedRequests = mutableListOf("rob")), user("me1"))
    }

    /** Unfriending needs both friends lists; without the friend's, nothing is written. */
    @Test
    fun unfriendFailsWithoutTheFriendsList() {
        signIn(me.copy(friends = mutableListOf("ann")), UserData("ann", username = "Ann"))
        home(0)
        val friends = status("friends")
        row(friends, 0).performLongClick()
        row(friends, 0).findViewById<View>(R.id.btnRowAction)!!.performClick()
        Screens.settle()
        assertEquals("Could not remove the friend", ShadowToast.getTextOfLatestToast())
        // The signed-in user still lists the friend, because nothing was written.
        assertEquals(listOf("ann"), user("me1").friends)
    }

    /** A chat is the friend's only when both are members; chats with a third person don't count. */
    @Test
    fun messagingNeedsAChatOfBothMembers() {
        signIn(me.copy(friends = mutableListOf("ann")), UserData("ann", username = "Ann"), UserData("zed", username = "Zed"))
        // Each seeded chat includes one of the two members but never both.
        seedChat("me1_zed", "me1", "zed", "Yo", t)
        seedChat("ann_zed", "ann", "zed", "Hey", t)
        home(0)
        row(status("friends"), 0).findViewById<View>(R.id.btnOpenChat)!!.performClick()
        Screens.settle()
        // The intent must say no chat history exists.
        assertFalse(Screens.nextStarted()!!.getBooleanExtra("chatHistory", true))
    }

    /** The chats page: newest first, named after the other member in either slot, chats deleted for me hidden. */
    @Test
    fun chatsListOrderNamesAndHiding() {
        signIn(me, UserData("ann", username = "Ann"), UserData("bob", username = "Bob"), UserData("cem", username = "Cem"))
        seedChat("ann_me1", "me1", "ann", "older", t)
        // The signed-in uid is in the second slot here, so the row name must come from whichever
        // member isn't the signed-in user.
        seedChat("bob_me1", "bob", "me1", "newer", t + 60)
        // This is the newest chat, but it is hidden because its recent message is deleted for the
        // signed-in user.
        seedChat("cem_me1", "me1", "cem", "gone", t + 120, deletedFor = "me1")
        val texts = Screens.visibleTexts(home(2))
        // Rows are ordered by recent message time, newest first. The seventh text, Friends, lies
        // outside the list, so exactly two rows exist.
        assertEquals(listOf("Bob", "newer", time(t + 60), "Ann", "older", time(t), "Friends"), texts.take(7))
    }

    /** After "delete for me" a new message brings the chat back, showing only what came after. */
    @Test
    fun aDeletedChatShowsOnlyNewMessages() {
        signIn(me.copy(friends = mutableListOf("ann")), UserData("ann", username = "Ann", friends = mutableListOf("me1")))
        // The old chat starts out deleted for the signed-in user.
        seedChat("ann_me1", "me1", "ann", "old", t, deletedFor = "me1")
        val later = ChatResponse(mutableListOf(), "text", "ann", "new", t + 60)
        // The new message is added and also set as recentMessage, with an empty delete list.
        chats.document("ann_me1").collection("messages").document().set(later)
        read(chats.document("ann_me1").update("recentMessage", later))
        val home = home(2)
        assertEquals(listOf("Ann", "new"), Screens.visibleTexts(home).take(2))
        chatsPage(home).binding!!.recyclerView.getChildAt(0).performClick()
        // The chat shows only the message sent after the deletion, not the old one.
        assertEquals(listOf("Ann", "new", time(t + 60)), Screens.visibleTexts(Screens.start(Screens.nextStarted()!!)))
    }

    /** Long-pressing a second row hides the first row's button and gives it back its time (chats) or its Message button (friends). */
    @Test
    fun aLongPressOnAnotherRowRestoresTheFirstRow() {
        signIn(me.copy(friends = mutableListOf("ann", "bob")), UserData("ann", username = "Ann", friends = mutableListOf("me1")), UserData("bob", username = "Bob", friends = mutableListOf("me1")))
        seedChat("ann_me1", "me1", "ann", "See you", t)
        seedChat("bob_me1", "me1", "bob", "Hi", t + 60)
        val home = home(2)
        val list = chatsPage(home).binding!!.recyclerView
        list.getChildAt(0).performLongClick()
        list.getChildAt(1).performLongClick()
        assertTrue(list.getChildAt(0).findViewById<View>(R.id.txtChatTime)!!.isShown)
        // After the second long-press, row 0 is back to normal: its time is visible and its delete
        // button hidden.
        assertFalse(list.getChildAt(0).findViewById<View>(R.id.btnRowAction)!!.isShown)
        val friends = fromSettings(home, "friends")
        row(friends, 0).performLongClick()
        row(friends, 1).performLongClick()
        // In the friends list, the first row gets its Message button back while the second row
        // shows its delete button.
        assertTrue(row(friends, 0).findViewById<View>(R.id.btnOpenChat)!!.isShown)
        assertTrue(row(friends, 1).findViewById<View>(R.id.btnRowAction)!!.isShown)
    }

    /** A message from the other side of a daylight-saving change shows its own local time; a closed chat stops listening. */
    @Test
    fun aChatShowsEachMessageAtItsOwnOffsetAndStopsListeningWhenClosed() {
        val zone = TimeZone.getDefault()
        // A zone with daylight saving makes the month switch below change the UTC offset.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            // January is picked if now is daylight time, July otherwise, so the message's offset
            // differs from today's.
            val at = ZonedDateTime.now().withMonth(if (TimeZone.getDefault().inDaylightTime(Date())) 1 else 7).toEpochSecond().toDouble()
            signIn(me.copy(friends = mutableListOf("ann")), UserData("ann", username = "Ann", friends = mutableListOf("me1")))
            seedChat("ann_me1", "me1", "ann", "See you", at)
            chatsPage(home(2)).binding!!.recyclerView.getChildAt(0).performClick()
            // The activity is built through Robolectric's controller so the test can drive pause,
            // stop and destroy itself.
            val chat = Robolectric.buildActivity(ChatActivity::class.java, Screens.nextStarted()).setup()
            Screens.settle()
            // time(at) formats the message's own instant in the default zone, so the expected text
            // carries that instant's offset.
            assertEquals(listOf("Ann", "See you", time(at)), Screens.visibleTexts(chat.get()))
            // This keeps the view model reachable after the activity is destroyed, so its state
            // can still be read.
            val model = chat.get().viewModel
            chat.pause().stop().destroy()
            chats.document("ann_me1").collection("messages").document().set(ChatResponse(mutableListOf(), "text", "ann", "Yes!", at + 60))
            Screens.settle()
            // Only the earlier message is present, so the message written after destroy never
            // reached the view model.
            assertEquals(listOf("See you"), model.pendingMessages.map { it.text })
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    // ---- helpers ----

    /** A signed-in user: uid in prefs, their document, onboarding done, usage access granted; [others] are more users. */
    private fun signIn(user: UserData, vararg others: UserData) {
        (listOf(user) + others).forEach { users.document(it.uid).set(it) }
        // The signed-in user's data is stored in preferences, so the app starts as this user.
        PreferencesStore(app).saveUserData(user)
        PreferencesStore(app).sharedPreferences.edit().putBoolean("isOnboardingFinish", true).apply()
        val appOps = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // Usage access is granted so start-up doesn't stop to ask for it.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        // The queued document writes are allowed to finish before any screen reads them.
        Screens.settle(200)
    }

    /** Starts the app from its launcher and turns the home pager to [page] (0 friends, 1 home, 2 chats). */
    private fun home(page: Int): HomeBaseActivity {
        // The last activity that Screens.walk(3) reaches must be HomeBaseActivity, or the cast
        // fails.
        val home = Screens.walk(3).last() as HomeBaseActivity
        // Passing false switches the page without a scroll animation.
        home.binding.viewPager.setCurrentItem(page, false)
        Screens.settle()
        return home
    }

    /** The user has bought premium (the start asked billing, which answers unpaid). */
    private fun premium() = PreferencesStore(app).sharedPreferences.edit().putBoolean("isUserPremium", true).apply()

    /**
     * single() fails when the pager holds none or several fragments of that type.
     */
    private fun friendsPage(home: HomeBaseActivity) = home.supportFragmentManager.fragments.filterIsInstance<FriendshipFragment>().single()
    private fun homePage(home: HomeBaseActivity) = home.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    private fun chatsPage(home: HomeBaseActivity) = home.supportFragmentManager.fragments.filterIsInstance<MessagesFragment>().single()

    /**
     * This opens a friendship list screen directly, bypassing settings. kind takes the same
     * strings as fromSettings.
     */
    private fun status(kind: String) =
        Screens.start(Intent(app, FriendshipStatusActivity::class.java).putExtra("friendshipStatus", kind))

    /** From the home page's settings, opens the list of "friends", "sentRequests" or "requestsReceived". */
    private fun fromSettings(home: HomeBaseActivity, list: String): Activity {
        // Settings are reached from the home page, so the pager is moved there first.
        home.binding.viewPager.setCurrentItem(1, false)
        Screens.settle(100)
        homePage(home).binding!!.settingsButton.performClick()
        val settings = (Screens.start(Screens.nextStarted()!!) as SettingsActivity).binding
        // Any other name falls through to received requests.
        val row = when (list) {
            "friends" -> settings.friendsButton
            "sentRequests" -> settings.sentRequestsButton
            else -> settings.receivedRequestsButton
        }
        row.performClick()
        return Screens.start(Screens.nextStarted()!!)
    }

    /**
     * These are rows of the friendship screens' list, with index following display order.
     */
    private fun row(activity: Activity, index: Int): View =
        activity.findViewById<RecyclerView>(R.id.recyclerFriends)!!.getChildAt(index)

    private fun resume(activity: Activity) {
        // The pause and resume go through instrumentation so the activity's lifecycle callbacks
        // run as they would on a device.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity)
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity)
        Screens.settle()
    }

    /**
     * This is null when no AlertDialog is showing, including one that was dismissed, which lets
     * lookup tell no dialog apart from a title.
     */
    private fun dialogTitle(): String? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
        ?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()

    /**
     * The task result is read after settling. Task.getResult throws if the task has not finished
     * or has failed.
     */
    private fun <T> read(task: Task<T>): T {
        Screens.settle(100)
        return task.result
    }

    /**
     * The !! fails the test when the document does not exist.
     */
    private fun user(uid: String) = read(users.document(uid).get()).toObject(UserData::class.java)!!

    private fun screenTimes(uid: String, day: ZonedDateTime, vararg apps: Pair<String, List<Int>>) {
        // The id is the day's start in epoch seconds with one decimal, so 86400 seconds becomes
        // 86400.0. Locale.US keeps the separator a dot.
        val id = DecimalFormat("#.0", DecimalFormatSymbols(Locale.US)).format(day.toEpochSecond().toDouble())
        // Each app entry is a map holding its name and its duration list.
        users.document(uid).collection("screenTimes").document(id)
            .set(mapOf("screenTimes" to apps.map { mapOf("name" to it.first, "duration" to it.second) }))
    }

    /** A chat of [first] and [second] as the app writes it, with one message of [second]'s. */
    private fun seedChat(id: String, first: String, second: String, text: String, at: Double, deletedFor: String? = null) {
        // The members are stored in argument order, and both the recent message and the single
        // message are from second.
        val members = listOf(first, second)
        // A null deletedFor gives an empty delete list.
        val deleted = listOfNotNull(deletedFor)
        chats.document(id).set(
            RecentMessage(id, members.map { UserData(it, username = it.replaceFirstChar(Char::uppercase)) }, mutableListOf(), members,
                RecentMessage.SendMessage(deleted.toMutableList(), "text", second, text, at), at)
        )
        // The message document matches the recent message, so both carry the same delete list.
        chats.document(id).collection("messages").document().set(ChatResponse(deleted.toMutableList(), "text", second, text, at))
        Screens.settle(100)
    }

    /**
     * This gives HH:mm in the default zone, the form the screens show, and is used to build
     * expected times.
     */
    private fun time(seconds: Double) =
        java.text.SimpleDateFormat("HH:mm", Locale.getDefault()).format(java.util.Date((seconds * 1000).toLong()))
}
