package premium

import di.InjectedActivity

/** The paywalls' injected base (ActivityContextListener's default kind). */
abstract class BaseActivity : InjectedActivity(7)
