package com.ellavik.obtevik.error.core;

public class ObtevikLogger {
}
