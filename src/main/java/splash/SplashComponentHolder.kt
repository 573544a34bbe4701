package splash

/** The splash screen's component. */
interface SplashComponentHolder
