package premium

/** The paywalls' component. */
interface DialogComponent
