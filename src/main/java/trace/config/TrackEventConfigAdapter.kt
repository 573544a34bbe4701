/*
 * Converts TrackEventConfig, four string lists plus unknown bytes, to and from protobuf. Each list
 * has its own tag from 1 to 4, and every element is written as a separate tagged string. decode
 * appends each string to its tag's list in arrival order, and the encoders and encodedSize walk
 * the same four lists, so the lists keep their order through a round trip.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass

class TrackEventConfigAdapter(fieldEncoding: FieldEncoding, type: KClass<*>, syntax: Syntax, identity: Nothing?) : ProtoAdapter<TrackEventConfig>(fieldEncoding, type, null, syntax, identity)
{
	override fun redact(value: TrackEventConfig): TrackEventConfig = value
	
	override fun decode(reader: ProtoReader): TrackEventConfig
	{
		val disabledCategories = mutableListOf<String>()
		val enabledCategories = mutableListOf<String>()
		val disabledTags = mutableListOf<String>()
		val enabledTags = mutableListOf<String>()
		// The token must be handed to endMessageAndGetUnknownFields once the loop ends. Unknown
		// tags read in between are collected under it.
		val token = reader.beginMessage()
		while (true)
		{
			when (val tag = reader.nextTag())
			{
				-1 -> break
				// Entries accumulate, so tag 1 seen twice with "a" and then "b" gives
				// disabledCategories [a, b]. Duplicates are kept.
				1 -> disabledCategories.add(ProtoAdapter.STRING.decode(reader))
				2 -> enabledCategories.add(ProtoAdapter.STRING.decode(reader))
				3 -> disabledTags.add(ProtoAdapter.STRING.decode(reader))
				4 -> enabledTags.add(ProtoAdapter.STRING.decode(reader))
				else -> reader.readUnknownField(tag)
			}
		}
		// The arguments are positional, so their order has to match TrackEventConfig's constructor
		// parameters.
		return TrackEventConfig(disabledCategories, enabledCategories, disabledTags, enabledTags, reader.endMessageAndGetUnknownFields(token))
	}
	
	override fun encode(writer: ReverseProtoWriter, value: TrackEventConfig)
	{
		// The reverse writer takes the unknown bytes first and then tags 4 down to 1. This comes
		// out as tags 1 to 4 followed by the unknown bytes, the same as the forward encode.
		writer.writeBytes(value.unknownFields)
		ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.enabledTags)
		ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.disabledTags)
		ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.enabledCategories)
		ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.disabledCategories)
	}
	
	override fun encode(writer: ProtoWriter, value: TrackEventConfig)
	{
		ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.disabledCategories)
		ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.enabledCategories)
		ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.disabledTags)
		ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.enabledTags)
		writer.writeBytes(value.unknownFields)
	}
	
	override fun encodedSize(value: TrackEventConfig): Int
	{
		var size = value.unknownFields.size
		// Each element costs a key byte, a length varint and its UTF-8 bytes, so ["ab", "c"] at
		// tag 1 adds 4 + 3 = 7. An empty list adds 0.
		size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.disabledCategories)
		size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.enabledCategories)
		size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.disabledTags)
		size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(4, value.enabledTags)
		return size
	}
	
	
}
