package com.renvenix.golo.inspection.parse;

import java.util.ArrayList;

/** Stand-in for the SDK's data-stream system entry: a 4-byte system id and its streams. */
class SystemEntry {
    byte[] systemId;
    ArrayList<StreamEntry> streams;

    SystemEntry(ParserFaultAndDataStreamUtil owner) {
    }
}
