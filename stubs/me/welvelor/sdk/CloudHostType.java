/* Stand-in for the message hosts of the me.welvelor SDK (not served); names only, every host reaches the stand-in cloud. */
package me.welvelor.sdk;

public enum CloudHostType {
    HOST_DEFAULT("hub.standin"), HOST_TEST_DEFAULT("test-hub.standin");

    private final String host;

    CloudHostType(String host) {
        this.host = host;
    }

    @Override
    public String toString() {
        return host;
    }
}
