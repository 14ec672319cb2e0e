// Stand-in for the Baidu OCR SDK (com.baidu.ocr), which can't be had: only the members this app calls.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.Word;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The recogniser. The stand-in's pictures are the frames its CameraActivity saves: UTF-8 text,
 * one field a line, label and value split by white space ("姓名 张三", "公民身份号码 330...").
 * recognizeIDCard reads the 姓名 and 公民身份号码 lines of the given file and answers on the
 * caller's thread.
 */
public class OCR {
    private static OCR instance;

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /**
     * The stand-in holds no licence.
     */
    public String getLicense() {
        return null;
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        File file = params.getImageFile();
        String name = null;
        String idNumber = null;
        try (BufferedReader reader =
                new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] parts = line.trim().split("\\s+", 2);
                if (parts.length < 2) {
                    continue;
                }
                if ("姓名".equals(parts[0])) {
                    name = parts[1].trim();
                } else if ("公民身份号码".equals(parts[0])) {
                    idNumber = parts[1].replaceAll("\\s", "");
                }
            }
        } catch (IOException e) {
            listener.onError(new OCRError("无法读取图片：" + file));
            return;
        }
        if (name == null || idNumber == null) {
            listener.onError(new OCRError("未能识别身份证姓名和号码"));
            return;
        }
        listener.onResult(new IDCardResult(new Word(idNumber), new Word(name)));
    }
}
