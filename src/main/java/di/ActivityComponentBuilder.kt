package di

import app.activity.inject.OnBoardingInjector
import app.repository.AppRepositoryImp
import data.CacheRepository
import data.PreferencesStore
import javax.inject.Provider
import premium.DialogComponent
import splash.SplashComponentHolder
import ui.settings.SettingsComponent
import wp.ChatListInjector
import wp.HomeWpInjector
import wp.WpSettingsInjector

/** The app's singletons, each behind a provider; the Application builds them once. */
class AppProviders(
    @JvmField val preferencesProvider: Provider<PreferencesStore>,
    @JvmField val repositoryProvider: Provider<AppRepositoryImp>,
    @JvmField val cacheProvider: Provider<CacheRepository>
)

/** The component every injectable activity gets from generatedComponent(): it hands out [data]. */
class ActivityComponentBuilder(@JvmField val data: AppProviders) :
    OnBoardingInjector, SettingsComponent, SplashComponentHolder, ChatListInjector, HomeWpInjector, WpSettingsInjector, DialogComponent
