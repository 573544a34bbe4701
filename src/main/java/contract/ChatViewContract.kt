package contract

/** Marks the screen that shows the wp chat list (ChatListActivity). */
interface ChatViewContract
