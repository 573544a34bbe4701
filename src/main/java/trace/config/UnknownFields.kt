package com.squareup.wire

/** The name two messages of trace/config give their unknown-field bytes: Wire keeps them as an okio ByteString. */
typealias UnknownFields = okio.ByteString
