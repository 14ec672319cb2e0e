// Stand-in for the Baidu OCR SDK (com.baidu.ocr), which can't be had: only the members this app calls.
package com.baidu.ocr.ui.camera;

import android.content.Context;

/**
 * Local (native) quality control of the camera. The stand-in has no native library, so init
 * always reports error 10 (library not loaded); release has nothing to free.
 */
public class CameraNativeHelper {

    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }

    private CameraNativeHelper() {
    }

    public static void init(Context context, String token, CameraNativeInitCallback callback) {
        callback.onError(10, new UnsatisfiedLinkError("no native quality control in the stand-in"));
    }

    public static void release() {
    }
}
