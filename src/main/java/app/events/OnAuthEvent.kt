package app.events

/** A one-argument callback a LiveData observer hands its values to (FunctionObserver kinds other than 0). */
typealias OnAuthEvent = (Any?) -> Any?
