package com.jalrilin.analytics_unified;

/** What Validator made of a key or value: the cleaned object, or an error code and its text. */
public final class ValidationResult {

    private Object object;
    private int errorCode;
    private String errorDesc;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }
}
