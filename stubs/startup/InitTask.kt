// Stand-in for the tracker SDK's start-up steps (InitTask 3, 4, 5, posted to sdkevents.EventDispatcher during the
// tracker setup): a plain stand-in; with nothing to fetch or send here, a step only logs that it ran.
package startup

import sdk.TrackerSdk

class InitTask(private val kind: Int) : Runnable {
    override fun run() = TrackerSdk.logger.debug("init step %d done", kind)
}
