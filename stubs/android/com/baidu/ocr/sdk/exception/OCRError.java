// Stand-in for the Baidu OCR SDK (com.baidu.ocr), which can't be had: only the members this app calls.
package com.baidu.ocr.sdk.exception;

/**
 * Why a recognition failed; the app shows getMessage() to the user.
 */
public class OCRError extends Exception {
    public OCRError(String message) {
        super(message);
    }
}
