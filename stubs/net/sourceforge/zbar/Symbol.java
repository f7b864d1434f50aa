// Stand-in for ZBar's Symbol (net.sourceforge.zbar, not on Maven Central): one decoded code.
package net.sourceforge.zbar;

public class Symbol {
    private final String mData;

    Symbol(String data) {
        mData = data;
    }

    public String getData() {
        return mData;
    }
}
