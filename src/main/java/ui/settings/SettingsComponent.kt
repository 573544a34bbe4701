package ui.settings

/** The settings screen's component. */
interface SettingsComponent
