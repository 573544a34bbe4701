package app.activity.inject

/** The onboarding screen's component. */
interface OnBoardingInjector
