/* Stand-in for the message filter of the me.welvelor SDK (not served). */
package me.welvelor.sdk.dispatcher;

public interface IMessageFilter {
    boolean doFilter(String in);
}
