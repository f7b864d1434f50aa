/*
 * Callbacks for a security account check: a boolean result, or an error code.
 */
package com.melsaro.cywifi.bean;

public interface IsSecurityAccountListener {
    void checkSuccess(boolean isSecurity);
    void checkFail(int errCode);
}
