// Stand-in for the obfuscated name of ZXing core's BarcodeFormat (the served com.google.zxing
// core is the real thing): a format to decode, handed on to com.google.zxing.BarcodeFormat.
package com.google.b;

import com.google.zxing.BarcodeFormat;

public final class a_2 {

    public final BarcodeFormat format;

    public a_2(BarcodeFormat format) {
        this.format = format;
    }
}
