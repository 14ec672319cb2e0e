// Stand-in for the Baidu OCR SDK (com.baidu.ocr), which can't be had: only the members this app calls.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

/**
 * Answer of one recognition: onResult with what was read, or onError when nothing could be.
 */
public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
