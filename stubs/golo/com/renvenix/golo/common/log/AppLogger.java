package com.renvenix.golo.common.log;

/** Stand-in for the SDK's logger: the same implementation as com.renvenix.golo.debug.log.AppLogger. */
public class AppLogger extends com.renvenix.golo.debug.log.AppLogger {
}
