package app.repository

/** What the view models are handed; AppRepositoryImp is the one implementation. */
interface ContentRepository
