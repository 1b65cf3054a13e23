// Stand-in for the obfuscated name of ZXing core's Result (the served com.google.zxing core is the
// real thing): a() is the decoded text.
package com.google.b;

import com.google.zxing.Result;

public final class l {

    private final Result result;

    public l(Result result) {
        this.result = result;
    }

    public String a() {
        return result.getText();
    }
}
