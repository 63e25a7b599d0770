package com.renvenix.golo.link.protocol;

/**
 * Stand-in for the SDK's link-layer byte/hex helper: the same implementation as
 * com.renvenix.golo.common.util.ByteHexUtil, served under this name.
 */
public class ByteHexUtil extends com.renvenix.golo.common.util.ByteHexUtil {
}
