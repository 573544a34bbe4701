package data

/** A cache the wp chat list is handed; it keeps nothing yet. */
class CacheRepository
