/* Stand-in for a GeTui command result (com.igexin.sdk, not served). */
package com.igexin.sdk.message;

/**
 * Has no fields; GeTui's carries the action and client id.
 */
public class GTCmdMessage {
}
