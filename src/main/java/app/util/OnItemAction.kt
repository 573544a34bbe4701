package app.util

/** A callback that takes one value (a UiState, an item) and answers anything. */
typealias OnItemAction = (Any?) -> Any?
