/*
 * Holds two optional boolean tracking flags as an immutable Wire protobuf message. Null leaves a
 * flag unset and stays distinct from false in equals, hashCode and toString.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import okio.ByteString

class VulkanMemoryConfig(
    @JvmField
    val trackDriverMemoryUsage: Boolean? = null,
    @JvmField
    val trackDeviceMemoryUsage: Boolean? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<VulkanMemoryConfig, Nothing>(ADAPTER, unknownFields) {
    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<VulkanMemoryConfig> = VulkanMemoryConfigAdapter(FieldEncoding.LENGTH_DELIMITED, VulkanMemoryConfig::class, Syntax.PROTO_2, null)

        private const val serialVersionUID: Long = 0L
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is VulkanMemoryConfig) return false
        if (unknownFields != other.unknownFields) return false
        if (trackDriverMemoryUsage != other.trackDriverMemoryUsage) return false
        if (trackDeviceMemoryUsage != other.trackDeviceMemoryUsage) return false
        return true
    }

    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            // Boolean hashes use the JVM values 1231 for true and 1237 for false. So
            // trackDriverMemoryUsage=true with the other flag null gives u*1369 + 1231*37 + 0 =
            // u*1369 + 45547, where u is the unknownFields hash, wrapping on Int overflow.
            result = result * 37 + (trackDriverMemoryUsage?.hashCode() ?: 0)
            result = result * 37 + (trackDeviceMemoryUsage?.hashCode() ?: 0)
            hashCode = result
        }
        return result
    }

    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN
    )
    /**
     * Hidden from Kotlin callers and always throws. With Nothing as the builder type there is no
     * builder, so changed flags mean constructing a new instance.
     */
    override fun newBuilder(): Nothing = throw AssertionError()

    override fun toString() = buildList {
        // A false flag is non-null and is still printed as track_driver_memory_usage=false, while
        // null omits the pair.
        if (trackDriverMemoryUsage != null) add("track_driver_memory_usage=$trackDriverMemoryUsage")
        if (trackDeviceMemoryUsage != null) add("track_device_memory_usage=$trackDeviceMemoryUsage")
    }.joinToString(prefix = "VulkanMemoryConfig{", separator = ", ", postfix = "}")
}
