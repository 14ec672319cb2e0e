package com.selritec.nat.portable.login

/**
 * Extra keys and action used for an install-APK broadcast request.
 */
private const val RUN_AFTER_FINISH = "run_after_finish"
private const val UID = "uid"
private const val PKG_PATH = "pkg_path"
private const val INSTALL_APK_ACTION = "nlscan.action.INSTALL_APK_ACTION"
