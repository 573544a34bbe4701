/*
 * Declares the enum types the trace messages use, each implementing WireEnum with an explicit
 * number and holding a WireEnumAdapter in its companion. Each adapter is given the class, proto2
 * syntax and the constant whose number is 0.
 */
package trace.config

import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

// Enums the trace types name that no file declares; numbers unknown here are kept as unknown fields.

/** Memory counters a ProcessStats config asks for (tag 2). */
enum class ProcessStatsSample(override val value: Int) : WireEnum {
  /**
   * The constructor values, not the ordinals, are the wire numbers. Reordering constants leaves
   * the wire form as it is, but changing a number changes what existing bytes decode to.
   */
  MEMINFO_UNSPECIFIED(0), MEMINFO_MEM_TOTAL(1), MEMINFO_MEM_FREE(2), MEMINFO_MEM_AVAILABLE(3);
  companion object {
    @JvmField val ADAPTER = WireEnumAdapter(ProcessStatsSample::class, Syntax.PROTO_2, MEMINFO_UNSPECIFIED)
  }
}

/** Stat counters a ProcessStats config asks for (tag 6). */
enum class ProcessStatsEvent(override val value: Int) : WireEnum {
  STAT_UNSPECIFIED(0), STAT_CPU_TIMES(1), STAT_IRQ_COUNTS(2), STAT_SOFTIRQ_COUNTS(3), STAT_FORK_COUNT(4);
  companion object {
    @JvmField val ADAPTER = WireEnumAdapter(ProcessStatsEvent::class, Syntax.PROTO_2, STAT_UNSPECIFIED)
  }
}

/** The counter a Timebase samples on. */
enum class CounterSpec(override val value: Int) : WireEnum {
  /**
   * The numbers jump from 2 to 10, so ordinal and value part ways from HW_CPU_CYCLES on. Wire code
   * must use value, not the ordinal.
   */
  UNKNOWN_COUNTER(0), SW_CPU_CLOCK(1), SW_PAGE_FAULTS(2), HW_CPU_CYCLES(10), HW_INSTRUCTIONS(11);
  companion object {
    @JvmField val ADAPTER = WireEnumAdapter(CounterSpec::class, Syntax.PROTO_2, UNKNOWN_COUNTER)
  }
}

/** The clock a Timebase stamps samples with. */
enum class TimestampClock(override val value: Int) : WireEnum {
  UNKNOWN_PERF_CLOCK(0), PERF_CLOCK_REALTIME(1), PERF_CLOCK_MONOTONIC(2), PERF_CLOCK_MONOTONIC_RAW(3),
  PERF_CLOCK_BOOTTIME(4);
  companion object {
    @JvmField val ADAPTER = WireEnumAdapter(TimestampClock::class, Syntax.PROTO_2, UNKNOWN_PERF_CLOCK)
  }
}

/** Which processes a Rule selects. */
enum class ProcessSelector(override val value: Int) : WireEnum {
  /**
   * Only the zero constant exists, so any other number read for a Rule's selector has no matching
   * constant here.
   */
  SELECTOR_UNSPECIFIED(0);
  companion object {
    @JvmField val ADAPTER = WireEnumAdapter(ProcessSelector::class, Syntax.PROTO_2, SELECTOR_UNSPECIFIED)
  }
}

/** Who started the tracing session of a data source. */
enum class SessionInitiator(override val value: Int) : WireEnum {
  SESSION_INITIATOR_UNSPECIFIED(0), SESSION_INITIATOR_TRUSTED_SYSTEM(1);
  companion object {
    @JvmField val ADAPTER = WireEnumAdapter(SessionInitiator::class, Syntax.PROTO_2, SESSION_INITIATOR_UNSPECIFIED)
  }
}
