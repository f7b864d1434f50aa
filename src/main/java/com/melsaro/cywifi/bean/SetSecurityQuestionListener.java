/*
 * Callbacks for setting a security question: success alone, failure with an int code.
 */
package com.melsaro.cywifi.bean;

public interface SetSecurityQuestionListener {
    void setSuccess();
    void setFail(int code);
}
