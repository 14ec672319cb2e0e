// Stand-in for the Baidu OCR SDK (com.baidu.ocr), which can't be had: only the members this app calls.
package com.baidu.ocr.sdk.model;

/**
 * One recognised text field; toString() is the text itself.
 */
public class Word {
    private final String words;

    public Word(String words) {
        this.words = words;
    }

    public String getWords() {
        return words;
    }

    @Override
    public String toString() {
        return words;
    }
}
