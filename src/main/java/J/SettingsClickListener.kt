/*
 * Routes every settings button to its action through one listener class, with each instance bound
 * to a fixed index. Outside links and system screens go through open, which turns a missing
 * handler into a toast. Info items show a plain dialog, and friend lists open
 * FriendshipStatusActivity with a status extra. Profile edits go to the activity's view model.
 * Logout and account deletion both pass through confirmation dialogs, and restartApp clears stored
 * preferences before starting over.
 */
package J

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.app.screenlog.R
import com.app.screenlog.ui.premium.page.Premium00Activity
import com.app.screenlog.ui.screen.friendshipStatus.FriendshipStatusActivity
import com.app.screenlog.ui.screen.settings.SettingsActivity
import com.app.screenlog.ui.splash.SplashActivity

/**
 * The settings screen's buttons, by index: 0 privacy policy, 1 how it works, 2 about, 3 usage
 * access, 4 app permissions, 5 support mail, 6 friends, 7 logout (or delete account), 8 save username, 9 remove photo,
 * 10 change photo, 11 sent requests, 12 received requests, 13 add friends.
 */
class SettingsClickListener(private val activity: SettingsActivity, private val index: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            0 -> open(Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/privacy")))
            1 -> message(R.string.settings_how_it_works, R.string.settings_how_it_works_text)
            2 -> message(R.string.settings_about, R.string.settings_about_text)
            3 -> open(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
            // The package-scheme URI built from the app's own package name opens this app's
            // details page in system settings.
            4 -> open(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
            // The address comes from a string resource, so the mail target changes with resources,
            // not code.
            5 -> open(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.settings_support_email))))
            6 -> friendship("friends")
            // Positive logs out through restartApp, neutral opens a second confirmation before
            // deletion, and negative only closes the dialog.
            7 -> AlertDialog.Builder(activity)
                .setTitle(R.string.settings_logout)
                .setMessage(R.string.settings_logout_confirm)
                .setPositiveButton(R.string.settings_logout) { _, _ -> restartApp(activity) }
                .setNeutralButton(R.string.settings_delete_account) { _, _ -> confirmDeleteAccount() }
                .setNegativeButton(R.string.settings_cancel, null)
                .show()
            // The text is read at click time, so whatever the field holds then, empty included,
            // goes to the view model.
            8 -> activity.viewModel.updateUsername(activity.binding.usernameText.text.toString())
            9 -> activity.viewModel.removeProfilePicture()
            10 -> activity.imagePickerLauncher.launch("image/*")
            11 -> friendship("sentRequests")
            12 -> friendship("requestsReceived")
            // Adding a friend happens on the home screen's friends page, behind the paywall.
            else -> if (!activity.prefs.isPremium()) {
                // Any index outside 0 to 12, not only 13, reaches this branch; users without
                // premium land on the paywall.
                activity.startActivity(Intent(activity, Premium00Activity::class.java))
            } else {
                activity.finish()
            }
        }
    }

    /** Account deletion (SettingsViewModel.deleteAccount) sits beside logout and asks once more. */
    private fun confirmDeleteAccount() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.settings_delete_account)
            .setMessage(R.string.settings_delete_account_confirm)
            .setPositiveButton(R.string.settings_delete_account) { _, _ -> activity.viewModel.deleteAccount() }
            .setNegativeButton(R.string.settings_cancel, null)
            .show()
    }

    /**
     * Indexes 6, 11 and 12 differ only in the status string sent under the friendshipStatus extra.
     */
    private fun friendship(status: String) {
        activity.startActivity(Intent(activity, FriendshipStatusActivity::class.java).putExtra("friendshipStatus", status))
    }

    private fun message(title: Int, text: Int) {
        AlertDialog.Builder(activity).setTitle(title).setMessage(text).setPositiveButton(android.R.string.ok, null).show()
    }

    private fun open(intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, activity.getString(R.string.error_open_url), Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        /** Forgets the signed-in user and starts the app again from the splash screen. */
        fun restartApp(activity: SettingsActivity) {
            // commit writes synchronously, so the cleared preferences are stored before the new
            // task starts.
            activity.prefs.sharedPreferences.edit().clear().commit()
            // NEW_TASK with CLEAR_TASK drops every existing activity, so back cannot return to
            // settings or to the screens behind it.
            activity.startActivity(
                Intent(activity, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
            activity.finish()
        }
    }
}
