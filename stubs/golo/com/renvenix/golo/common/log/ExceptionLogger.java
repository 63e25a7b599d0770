package com.renvenix.golo.common.log;

/**
 * Stand-in for the SDK's exception logger: the same implementation as
 * com.renvenix.golo.debug.log.ExceptionLogger.
 */
public class ExceptionLogger extends com.renvenix.golo.debug.log.ExceptionLogger {
}
