package com.ellavik.obtevik.error;

import com.ellavik.obtevik.error.core.ObtevikLogger;

/**
 * Adds no members to ObtevikLogger, which declares none itself.
 */
public class ObtevikEventLogger extends ObtevikLogger {
}
