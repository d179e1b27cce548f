package com.vallevel.rbtsdk.exception;

/**
 * This Exception is thrown when the MSISDN provided to create the Manager is
 * found invalid or the context is found null. This exception has an errorCode
 * which will help developers to identify the reason for the exception
 */
public class RbtSdkInitialisationException extends Exception {

  /**
   * Stores the error code
   */
  private int mErrorCode;

  /**
   * 
   * @param message
   *          Message to indicate the cause of the exception
   * @param errorCode
   *          Error code which can be used to identify the reason for the
   *          exception. This can be either
   * 
   *          <br>
   *          {@link ExceptionConstants#CONTEXT_NULL}
   * 
   *          <br>
   *          {@link ExceptionConstants#MSISDN_INVALID}
   * 
   *          <br>
   */
  public RbtSdkInitialisationException(String message, int errorCode) {
    super(message);
    // The code is stored as given; the constructor does not check it against the
    // ExceptionConstants values.
    mErrorCode = errorCode;
  }

  /**
   * Returns the error code set by the SDK while throwing the Exception.
   * 
   * @return The integer which denoted the error code. This is useful for the
   *         developers to identify the reason for the exception and proceed
   *         accordingly
   */
  public int getErrorCode() {
    // Returns the value passed to the constructor unchanged. Callers compare it with CONTEXT_NULL
    // (1) or MSISDN_INVALID (2).
    return mErrorCode;
  }
}
