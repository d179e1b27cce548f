/*
 * Routes tagged messages to one java.util.logging Logger, prefixing each with "MPulse.", the tag
 * and the current thread name in brackets. Two static flags shared by all callers decide what
 * debug and trace calls emit. Info, warn and error always log.
 */
package com.akamai.mpulse.core;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static methods for logging output. 
 */
final public class MPLog {

  private static final Logger Log = Logger.getLogger(MPLog.class.getName());

  /**
   * Both flags start false, so debug and trace calls print nothing until a setter turns one on.
   */
  static boolean s_debug = false;
  static boolean s_trace = false;

  private static final String LOG_TAG = "MPulse";

  private MPLog() {
    setDebug(true);
    setTrace(false);
  }

  public static void setDebug(boolean debug) {
    s_debug = debug;
  }

  public static void setTrace(boolean trace) {
    s_trace = trace;
  }

  public static boolean isDebug() {
    return s_debug;
  }

  public static boolean isTrace() {
    return s_trace;
  }

  /**
   * Trace mode implies debug output, so debug messages are logged at INFO level when either flag
   * is true.
   */
  public static void debug(String tag, String message) {
    if (isDebug() || isTrace()) {
      Log.log(Level.INFO, LOG_TAG + "." + tag + "[" + Thread.currentThread().getName() + "] " + message);
    }
  }

  public static void debug(String tag, String message, Throwable th) {
    if (isDebug() || isTrace()) {
      Log.log(Level.INFO, LOG_TAG + "." + tag + "[" + Thread.currentThread().getName() + "] " + message, th);
    }
  }

  public static void info(String tag, String message) {
    Log.log(Level.INFO, LOG_TAG + "." + tag + "[" + Thread.currentThread().getName() + "] " + message);
  }

  public static void error(String tag, String message) {
    Log.log(Level.SEVERE, LOG_TAG + "." + tag + "[" + Thread.currentThread().getName() + "] " + message);
  }

  public static void error(String tag, String message, Throwable th) {
    Log.log(Level.SEVERE, LOG_TAG + "." + tag + "[" + Thread.currentThread().getName() + "] " + message, th);
  }

  public static void warn(String tag, String message) {
    Log.log(Level.WARNING, LOG_TAG + "." + tag + "[" + Thread.currentThread().getName() + "] " + message);
  }

  public static void warn(String tag, String message, Throwable th) {
    Log.log(Level.WARNING, LOG_TAG + "." + tag + "[" + Thread.currentThread().getName() + "] " + message, th);
  }

  /**
   * Attaches a freshly created Throwable so the logger prints the caller's stack along with the
   * message; with tag "Net" on thread "main" the text reads "MPulse.Net[main] " followed by the
   * message.
   */
  public static void trace(final String tag, final String message) {
    if (isTrace()) {
      Throwable t = new Throwable();
      Log.log(Level.INFO, LOG_TAG + "." + tag + "[" + Thread.currentThread().getName() + "] " + message, t);
    }
  }
}
