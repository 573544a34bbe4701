package app.contacts

/** A made-up contact of the wp scan: a masked number and masked initials. */
data class CardItem(val number: String, val name: String)
