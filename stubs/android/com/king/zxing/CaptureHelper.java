// Stand-in for zxing-lite 1.x (com.king.zxing), which can't be had: only the members this app calls.
// Decoding stops after each delivered code until restartPreviewAndDecode(); feed() hands a code to
// the resumed screen while it is decoding.
package com.king.zxing;

public class CaptureHelper {
    private static CaptureHelper current;

    private final CaptureActivity activity;
    private boolean decoding = true;

    CaptureHelper(CaptureActivity activity) {
        this.activity = activity;
    }

    /** Feeds a decoded code as if the camera had read it. Returns false when nothing is decoding. */
    public static boolean feed(String code) {
        CaptureHelper helper = current;
        if (helper == null || !helper.decoding) return false;
        helper.decoding = false;
        if (!helper.activity.onResultCallback(code)) helper.decoding = true;
        return true;
    }

    public CaptureHelper supportVerticalCode(boolean supportVerticalCode) {
        return this;
    }

    public void restartPreviewAndDecode() {
        decoding = true;
    }

    void onResume() {
        current = this;
    }

    void onPause() {
        if (current == this) current = null;
    }
}
