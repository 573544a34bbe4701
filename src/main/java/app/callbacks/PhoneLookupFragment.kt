package app.callbacks

/** The add-a-friend-by-phone screen is FriendshipFragment. */
typealias PhoneLookupFragment = FriendshipFragment
