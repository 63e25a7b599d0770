package com.renvenix.golo.link.protocol;

/**
 * Stand-in for the SDK's link-layer language lookup: the same table as
 * com.renvenix.golo.common.util.LanguageResolver, served under this name.
 */
public class LanguageResolver extends com.renvenix.golo.common.util.LanguageResolver {
}
