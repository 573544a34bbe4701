/*
 * Converts TestConfig messages to and from protobuf bytes using Wire's reader and writers. decode
 * reads tagged fields into locals until the message ends, then builds the immutable TestConfig.
 * The two encode methods write the same six fields in opposite orders, and encodedSize must agree
 * byte for byte with what they produce.
 */
package trace.config

import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import kotlin.reflect.KClass

class TestConfigAdapter(fieldEncoding: FieldEncoding, type: KClass<*>, syntax: Syntax, identity: Nothing?) : ProtoAdapter<TestConfig>(fieldEncoding, type, null, syntax, identity)
{
	/**
	 * Redaction leaves every field as is and returns the same instance.
	 */
	override fun redact(value: TestConfig): TestConfig = value
	
	
	override fun decode(reader: ProtoReader): TestConfig
	{
		var messageCount: Int? = null
		var maxMessagesPerSecond: Int? = null
		var seed: Int? = null
		var messageSize: Int? = null
		var sendBatchOnRegister: Boolean? = null
		var dummyFields: DummyFields? = null
		// The token is needed by endMessageAndGetUnknownFields to close this message and collect
		// the unrecognized bytes read in between.
		val token = reader.beginMessage()
		while (true)
		{
			// nextTag returns -1 at the end of this message. A repeated tag overwrites the earlier
			// value, and field 6 is likewise replaced rather than merged.
			when (val tag = reader.nextTag())
			{
				-1 -> break
				1 -> messageCount = ProtoAdapter.INT32.decode(reader)
				2 -> maxMessagesPerSecond = ProtoAdapter.INT32.decode(reader)
				3 -> seed = ProtoAdapter.INT32.decode(reader)
				4 -> messageSize = ProtoAdapter.INT32.decode(reader)
				5 -> sendBatchOnRegister = ProtoAdapter.BOOL.decode(reader)
				6 -> dummyFields = DummyFields.ADAPTER.decode(reader)
				else -> reader.readUnknownField(tag)
			}
		}
		return TestConfig(messageCount, maxMessagesPerSecond, seed, messageSize, sendBatchOnRegister, dummyFields, reader.endMessageAndGetUnknownFields(token))
	}
	
	/**
	 * ReverseProtoWriter fills its buffer from the end, so fields go from last to first, with
	 * unknownFields before all of them. This gives the same byte order as the forward encode
	 * below.
	 */
	override fun encode(writer: ReverseProtoWriter, value: TestConfig)
	{
		writer.writeBytes(value.unknownFields)
		DummyFields.ADAPTER.encodeWithTag(writer, 6, value.dummyFields)
		ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.sendBatchOnRegister)
		ProtoAdapter.INT32.encodeWithTag(writer, 4, value.messageSize)
		ProtoAdapter.INT32.encodeWithTag(writer, 3, value.seed)
		ProtoAdapter.INT32.encodeWithTag(writer, 2, value.maxMessagesPerSecond)
		ProtoAdapter.INT32.encodeWithTag(writer, 1, value.messageCount)
	}
	
	override fun encode(writer: ProtoWriter, value: TestConfig)
	{
		// A null field writes nothing. For example, messageCount 5 costs 2 bytes (tag byte 8 plus
		// varint 5), while a negative int32 takes a 10-byte varint plus the tag.
		ProtoAdapter.INT32.encodeWithTag(writer, 1, value.messageCount)
		ProtoAdapter.INT32.encodeWithTag(writer, 2, value.maxMessagesPerSecond)
		ProtoAdapter.INT32.encodeWithTag(writer, 3, value.seed)
		ProtoAdapter.INT32.encodeWithTag(writer, 4, value.messageSize)
		ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.sendBatchOnRegister)
		DummyFields.ADAPTER.encodeWithTag(writer, 6, value.dummyFields)
		writer.writeBytes(value.unknownFields)
	}
	
	/**
	 * Sums the sizes without writing, so a parent message can emit the length prefix first. For
	 * example, a config with only sendBatchOnRegister true and no unknown bytes gives 2.
	 */
	override fun encodedSize(value: TestConfig): Int
	{
		var size = value.unknownFields.size
		size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.messageCount)
		size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.maxMessagesPerSecond)
		size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.seed)
		size += ProtoAdapter.INT32.encodedSizeWithTag(4, value.messageSize)
		size += ProtoAdapter.BOOL.encodedSizeWithTag(5, value.sendBatchOnRegister)
		size += DummyFields.ADAPTER.encodedSizeWithTag(6, value.dummyFields)
		return size
	}
	
	
}
