/*
 * A FileProvider subclass that adds nothing, so it behaves exactly as FileProvider under its own
 * class name.
 */
package com.selritec.nat.portable.provider;

import androidx.core.content.FileProvider;

public class DownloadInstallerProvider extends FileProvider {

}
