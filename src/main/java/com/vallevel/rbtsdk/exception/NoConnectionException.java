/*
 * An IOException whose getMessage always returns one fixed text.
 */
package com.vallevel.rbtsdk.exception;

import java.io.IOException;

public class NoConnectionException extends IOException {
  @Override
  public String getMessage() {
    return "No Connection exception";
  }
}
