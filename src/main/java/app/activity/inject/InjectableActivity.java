/*
 * Base for the onboarding, settings and splash activities that wires their dependencies through
 * Hilt's generated component. The constructor registers an ActivityContextListener that calls
 * inject on this same object once the context is available. inject then picks a branch by the
 * stored kind, guards with the injected flag, and fills the concrete activity's prefs and
 * repository fields from the component's data providers. The constructor's kind and the listener's
 * kind must line up with the subclass actually being built, because each side casts this to a
 * specific activity.
 */
package app.activity.inject;

import ui.settings.SettingsComponent;

import splash.SplashComponentHolder;

import com.app.screenlog.ui.screen.onBoarding.OnBoardingActivity;
import com.app.screenlog.ui.screen.settings.SettingsActivity;
import com.app.screenlog.ui.splash.SplashActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import di.ActivityComponentBuilder;
import di.BaseInjectableActivity;

import data.PreferencesStore;

import app.repository.AppRepositoryImp;

public abstract class InjectableActivity
        extends BaseInjectableActivity {
    // 0 = onboarding, 1 = settings, anything else = splash.
    public final int kind;
    /**
     * Checked and set before any provider is read, so inject resolves dependencies for an instance
     * at most once, however many times it is called.
     */
    public boolean injected = false;

    /**
     * Registration happens during construction so the listener is in place before the activity
     * gets its context; for example, kindParam 2 adds a listener with kind 2, which casts this to
     * SplashActivity and calls inject on it.
     */
    public InjectableActivity(int kindParam) {
        kind = kindParam;
        switch (kindParam) {
            case 1:
                addOnContextAvailableListener(
                        new ActivityContextListener((SettingsActivity) this, 1));
                return;
            case 2:
                addOnContextAvailableListener(new ActivityContextListener((SplashActivity) this, 2));
                return;
            // Any value other than 1 or 2, including 0, registers the onboarding listener with
            // kind 0.
            default:
                addOnContextAvailableListener(
                        new ActivityContextListener((OnBoardingActivity) this, 0));
        }
    }

    @Override
    public final void inject() {
        // Every branch follows the same steps and differs only in the component type and the
        // activity cast: fetch the generated component, then assign prefs from the preferences
        // provider and repository from the repository provider.
        switch (kind) {
            case 0:
                if (!injected) {
                    injected = true;
                    // The onboarding component is cast to OnBoardingInjector and then read through
                    // ActivityComponentBuilder for its providers.
                    OnBoardingInjector component =
                            (OnBoardingInjector)
                                    ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
                                            .generatedComponent();
                    ((OnBoardingActivity) UnsafeCasts.unsafeCast(this))
                            .prefs =
                            (PreferencesStore)
                                    ((ActivityComponentBuilder)
                                            component)
                                            .data
                                            .preferencesProvider
                                            .get();
                    ((OnBoardingActivity) UnsafeCasts.unsafeCast(this))
                            .repository =
                            (AppRepositoryImp)
                                    ((ActivityComponentBuilder)
                                            component)
                                            .data
                                            .repositoryProvider
                                            .get();
                }
                return;
            case 1:
                if (!injected) {
                    injected = true;
                    // The component is cast to SettingsComponent here and to
                    // ActivityComponentBuilder below, so it must implement both.
                    SettingsComponent component =
                            (SettingsComponent)
                                    ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
                                            .generatedComponent();
                    ((SettingsActivity) UnsafeCasts.unsafeCast(this))
                            .prefs =
                            (PreferencesStore)
                                    ((ActivityComponentBuilder)
                                            component)
                                            .data
                                            .preferencesProvider
                                            .get();
                    ((SettingsActivity) UnsafeCasts.unsafeCast(this))
                            .repository =
                            (AppRepositoryImp)
                                    ((ActivityComponentBuilder)
                                            component)
                                            .data
                                            .repositoryProvider
                                            .get();
                }
                return;
            // Taken for kind 2 and for every value besides 0 and 1, so this instance is cast to
            // SplashActivity.
            default:
                if (!injected) {
                    injected = true;
                    SplashComponentHolder component =
                            (SplashComponentHolder)
                                    ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
                                            .generatedComponent();
                    ((SplashActivity) UnsafeCasts.unsafeCast(this))
                            .prefs =
                            (PreferencesStore)
                                    ((ActivityComponentBuilder)
                                            component)
                                            .data
                                            .preferencesProvider
                                            .get();
                    ((SplashActivity) UnsafeCasts.unsafeCast(this))
                            .repository =
                            (AppRepositoryImp)
                                    ((ActivityComponentBuilder)
                                            component)
                                            .data
                                            .repositoryProvider
                                            .get();
                }
        }
    }
}
