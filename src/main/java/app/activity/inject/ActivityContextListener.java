/*
 * Runs dependency injection for one activity when the androidx context-aware callback reports that
 * its context is available. The constructor stores the activity and a kind number, and
 * onContextAvailable switches on that kind. Some kinds call the activity's own inject method. The
 * others cast the activity to a concrete screen, check and set its injected flag, fetch its
 * generated component and copy values from the component's data providers into the screen's
 * fields. The kind must match the activity's runtime class, because every branch casts before
 * doing anything else.
 */
package app.activity.inject;

import wp.BaseChatListActivity;
import wp.BaseHomeWpActivity;
import wp.BaseWpSettingsActivity;
import wp.ChatListInjector;
import wp.HomeWpInjector;
import wp.WpSettingsInjector;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;

import com.app.screenlog.ui.screen.onBoarding.OnBoardingActivity;
import com.app.screenlog.ui.screen.settings.SettingsActivity;
import com.app.screenlog.ui.splash.SplashActivity;
import com.app.screenlog.ui.wp.ChatListActivity;
import com.app.screenlog.ui.wp.HomeWpActivity;
import com.app.screenlog.ui.wp.WpSettingsActivity;

import dagger.hilt.internal.UnsafeCasts;

import di.ActivityComponentBuilder;
import di.BaseInjectableActivity;

import premium.BaseActivity;
import premium.DialogComponent;
import premium.PurchaseActivity;

import data.CacheRepository;
import data.PreferencesStore;

public final class ActivityContextListener
        implements OnContextAvailableListener {
    /**
     * Its runtime class must be the one the kind selects, otherwise the first cast in
     * onContextAvailable throws ClassCastException.
     */
    public final AppCompatActivity activity;
    // Selects which activity type is injected once its context is available.
    public final int kind;

    public ActivityContextListener(AppCompatActivity activityVar, int kindVar) {
        kind = kindVar;
        activity = activityVar;
    }

    /**
     * The ctx argument is never read; the stored activity and kind alone decide the work.
     */
    @Override
    public final void onContextAvailable(Context ctx) {
        // Kinds 0, 1, 2 and 6 hand off to the activity's own inject method, while 3, 4, 5 and
        // every other value resolve fields inline here.
        switch (kind) {
            case 0:
                ((OnBoardingActivity) this.activity).inject();
                return;
            case 1:
                ((SettingsActivity) this.activity).inject();
                return;
            case 2:
                ((SplashActivity) this.activity).inject();
                return;
            case 3: {
                BaseChatListActivity chatListActivity = (ChatListActivity) this.activity;
                // The flag is set before the providers are read, so a repeated callback on the
                // same activity finds it true and skips them, and each field is assigned at most
                // once.
                if (!chatListActivity.injected) {
                    chatListActivity.injected = true;
                    // The component is used both as ChatListInjector and as
                    // ActivityComponentBuilder, whose data field holds the providers; this screen
                    // gets preferences in prefs and the cache provider's value in reminderHelper.
                    ChatListInjector component =
                            (ChatListInjector)
                                    chatListActivity
                                            .generatedComponent();
                    ((ChatListActivity) UnsafeCasts.unsafeCast(chatListActivity))
                            .prefs =
                            (PreferencesStore)
                                    ((ActivityComponentBuilder)
                                            component)
                                            .data
                                            .preferencesProvider
                                            .get();
                    ((ChatListActivity) UnsafeCasts.unsafeCast(chatListActivity))
                            .reminderHelper =
                            (CacheRepository)
                                    ((ActivityComponentBuilder)
                                            component)
                                            .data
                                            .cacheProvider
                                            .get();
                }
                return;
            }
            case 4: {
                BaseHomeWpActivity homeWpActivity = (HomeWpActivity) this.activity;
                // This uses the same guard as the chat list branch, but only the preferences field
                // is filled.
                if (!homeWpActivity.injected) {
                    homeWpActivity.injected = true;
                    HomeWpInjector component =
                            (HomeWpInjector)
                                    homeWpActivity
                                            .generatedComponent();
                    ((HomeWpActivity) UnsafeCasts.unsafeCast(homeWpActivity))
                            .preferences =
                            (PreferencesStore)
                                    ((ActivityComponentBuilder)
                                            component)
                                            .data
                                            .preferencesProvider
                                            .get();
                }
                return;
            }
            case 5: {
                // Like kind 4, this fills only preferences, but it reads the component through
                // WpSettingsInjector first.
                BaseWpSettingsActivity wpSettingsActivity = (WpSettingsActivity) this.activity;
                if (!wpSettingsActivity.injected) {
                    wpSettingsActivity.injected = true;
                    WpSettingsInjector component =
                            (WpSettingsInjector)
                                    wpSettingsActivity
                                            .generatedComponent();
                    ((WpSettingsActivity) UnsafeCasts.unsafeCast(wpSettingsActivity))
                            .preferences =
                            (PreferencesStore)
                                    ((ActivityComponentBuilder)
                                            component)
                                            .data
                                            .preferencesProvider
                                            .get();
                }
                return;
            }
            // Any BaseInjectableActivity is accepted here, so the call runs whichever inject that
            // activity's class provides.
            case 6:
                ((BaseInjectableActivity) this.activity).inject();
                return;
            // Any kind without its own case, such as 7 or -1, lands here, so such values are
            // treated as a PurchaseActivity.
            default: {
                BaseActivity purchaseActivity =
                        (PurchaseActivity) this.activity;
                if (!purchaseActivity.injected) {
                    purchaseActivity.injected = true;
                    // For purchases the component is read as DialogComponent, and only prefs is
                    // assigned.
                    DialogComponent component =
                            (DialogComponent)
                                    purchaseActivity
                                            .generatedComponent();
                    ((PurchaseActivity) UnsafeCasts.unsafeCast(purchaseActivity))
                            .prefs =
                            (PreferencesStore)
                                    ((ActivityComponentBuilder)
                                            component)
                                            .data
                                            .preferencesProvider
                                            .get();
                }
            }
        }
    }
}
