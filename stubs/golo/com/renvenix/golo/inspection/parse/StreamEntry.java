package com.renvenix.golo.inspection.parse;

/** Stand-in for the SDK's data-stream entry: a 4-byte stream id and its value bytes. */
class StreamEntry {
    byte[] id;
    byte[] value;

    StreamEntry(ParserFaultAndDataStreamUtil owner) {
    }
}
