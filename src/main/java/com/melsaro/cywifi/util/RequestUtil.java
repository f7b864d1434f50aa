/*
 * Declares an empty class with no fields or methods.
 */
package com.melsaro.cywifi.util;

public class RequestUtil {
}
