/*
 * Exposes the stream's internal buffer without copying, including unused bytes past size().
 */
package files

import java.io.ByteArrayOutputStream

class ExposedBufferStream(size: Int) : ByteArrayOutputStream(size) {
    fun getBuffer(): ByteArray = buf
}
