// Stand-in for the tracker SDK's session event queue (sdkqueue.*): a plain stand-in; nothing is queued here.
package sdkqueue

class EventQueue(val capacity: Int)
