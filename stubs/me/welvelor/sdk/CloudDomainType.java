/* Stand-in for the cloud domains of the me.welvelor SDK (not served). */
package me.welvelor.sdk;

public enum CloudDomainType {
    DOMAIN_DEFAULT("standin");

    private final String domain;

    CloudDomainType(String domain) {
        this.domain = domain;
    }

    @Override
    public String toString() {
        return domain;
    }
}
