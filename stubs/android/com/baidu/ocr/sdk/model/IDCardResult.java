// Stand-in for the Baidu OCR SDK (com.baidu.ocr), which can't be had: only the members this app calls.
package com.baidu.ocr.sdk.model;

/**
 * The fields read from an ID card picture: the 公民身份号码 and the 姓名.
 */
public class IDCardResult {
    private final Word idNumber;
    private final Word name;

    public IDCardResult(Word idNumber, Word name) {
        this.idNumber = idNumber;
        this.name = name;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getName() {
        return name;
    }
}
