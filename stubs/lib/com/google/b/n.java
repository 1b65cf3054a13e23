// Stand-in for the obfuscated name of ZXing core's ResultPoint (the served com.google.zxing core
// is the real thing): a() is x, b() is y.
package com.google.b;

import com.google.zxing.ResultPoint;

public final class n {

    private final ResultPoint point;

    public n(ResultPoint point) {
        this.point = point;
    }

    public float a() {
        return point.getX();
    }

    public float b() {
        return point.getY();
    }
}
