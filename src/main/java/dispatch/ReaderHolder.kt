package dispatch

import java.io.Reader

/** Mirrors kotlin.io's LinesSequence: the reader that LineIterator reads lines from. */
class ReaderHolder(val reader: Reader)
