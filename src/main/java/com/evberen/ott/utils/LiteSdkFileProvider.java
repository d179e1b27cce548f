/*
 * Gives the SDK its own FileProvider subclass, with no added behaviour.
 */
package com.evberen.ott.utils;

import androidx.core.content.FileProvider;

public class LiteSdkFileProvider extends FileProvider {
}
