package com.vallevel.rbtsdk.exception;

/**
 * A constants file which holds the error codes which result into the
 * RbtSdkInitialisationException
 */
public class ExceptionConstants {
  /**
   * Contains the error code which denotes that the context is null as Rbt Sdk
   * is Context aware
   */
  public static final int CONTEXT_NULL = 1;

  /**
   * Contains the error code which denotes the user has entered a invalid
   * msisdn to initialize the Manager. It is either null or not in the expected
   * format
   */
  public static final int MSISDN_INVALID = 2;
}
