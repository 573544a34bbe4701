/*
 * Wraps the app's SharedPreferences file, storing the user as Gson JSON and reading typed values
 * with defaults.
 */
package data

import android.content.Context
import android.content.SharedPreferences
import app.model.UserData
import com.google.gson.Gson

/** The app's one preference store: the signed-in user's uid ("auth"), the cached user, flags. */
class PreferencesStore(context: Context) {
    /**
     * packageName + "_preferences" in private mode is the file the platform's default shared
     * preferences use.
     */
    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    val gson = Gson()

    fun isPremium(): Boolean = sharedPreferences.getBoolean("isUserPremium", false)

    /**
     * An empty string stands for no signed-in user, which UserSession reads as a guest.
     */
    fun currentUid(): String = sharedPreferences.getString("auth", "") ?: ""

    fun getUserData(): UserData? =
        sharedPreferences.getString("userData", null)?.let { gson.fromJson(it, UserData::class.java) }

    fun loadUserData(): UserData? = getUserData()

    /** Caches the user and keeps "auth" on its uid. */
    fun saveUserData(user: UserData) {
        // Both keys go in one edit, so the cached user and "auth" change together; apply() writes
        // to disk in the background.
        sharedPreferences.edit().putString("userData", gson.toJson(user)).putString("auth", user.uid).apply()
    }


    fun getWpLoginNumber(): String = sharedPreferences.getString("wpLoginNumber", "") ?: ""

    fun getNotificationSetting(): Boolean = sharedPreferences.getBoolean("notificationSetting", true)
}
