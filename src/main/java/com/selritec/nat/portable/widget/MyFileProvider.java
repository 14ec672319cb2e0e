/*
 * Subclasses the AndroidX FileProvider unchanged and inherits all of its behavior.
 */
package com.selritec.nat.portable.widget;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {}
