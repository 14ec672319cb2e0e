/*
 * Extension functions for Android views, contexts, navigation and files: toasts, dp conversion,
 * MD5 hashing, guarded navigation, bitmap saving, gzip and encryption helpers, and click listeners
 * with debouncing or enlarged touch areas. The click helpers build on each other:
 * setSafeClickListener uses findActivity to reach a lifecycleScope, setSafeBoundsClickListener
 * reuses it, and both bounds variants share one touch delegate stored on the parent view.
 */
package com.selritec.nat.common.ext

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.TintContextWrapper
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import com.selritec.nat.common.utils.AESUtils
import com.selritec.nat.common.utils.CancelableToast
import com.selritec.nat.common.utils.EncryUtil
import com.selritec.nat.common.utils.MaskUtil
import com.selritec.nat.common.utils.Utils
import com.selritec.nat.common.widget.TreeTouchDelegate
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okio.buffer
import okio.gzip
import okio.sink
import okio.source
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.math.BigInteger
import java.security.MessageDigest

/**
 * toast
 */
fun Context.toast(message: String, duration: Int = Toast.LENGTH_LONG) {
    CancelableToast.show(this, message, duration)
}

fun Fragment.toast(message: String, duration: Int = Toast.LENGTH_LONG) {
    // activity is null when the fragment is not attached, and then no toast is shown.
    activity?.toast(message, duration)
}

/**
 * dp转px
 */
fun Float.getDp(): Float {
    // Uses the system display metrics rather than a context's; at density 2.0, 10f becomes 20f.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        Resources.getSystem().displayMetrics
    )
}
fun Int.getDp(): Float = this.toFloat().getDp()

/**
 * 获取屏幕的高度
 */
fun Activity.getScreenHeight(): Int {
    val dm: DisplayMetrics = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(dm)
    return dm.heightPixels
}

/**
 * 获取文件Md5值
 */
fun File.getMd5(): String {
    val digest: MessageDigest = MessageDigest.getInstance("MD5")
    val bytes = ByteArray(1024)
    FileInputStream(this).use { inputStream ->
        var len = inputStream.read(bytes)
        // read returns -1 at end of stream, which ends the loop.
        while (len > 0) {
            digest.update(bytes, 0, len)
            len = inputStream.read(bytes)
        }
    }
    // Signum 1 keeps the digest positive, but toString(16) drops leading zeros, so a digest
    // starting with byte 0x0a gives 31 hex chars and the loop pads it back to 32.
    val bi = BigInteger(1, digest.digest())
    var s = bi.toString(16)
    while (s.length < 32) {
        s = "0$s"
    }
    return s
}

/**
 * 安全导航，仅在当前目的地为sourceId时导航
 */
fun NavController.safeNavigate(sourceId: Int, actionId: Int, args: Bundle? = null) {
    // Navigation only happens while the controller still sits on sourceId, so a second quick call
    // after the first has moved away does nothing.
    if (currentDestination?.id == sourceId) {
        navigate(actionId, args)
    }
}

fun NavController.safeNavigate(sourceId: Int, directions: NavDirections) {
    if (currentDestination?.id == sourceId) {
        navigate(directions)
    }
}

/**
 * 网络判断操作封装
 */
inline fun <T> checkNetWorkAndPerform(
    context: Context,
    block: () -> T,
    msg: String = "当前网络未连接，请检查网络"
) {
    // block runs only when connected, and its result of type T is discarded.
    if (Utils.isNetworkConnect(context)) {
        block()
    } else {
        context.toast(msg)
    }
}

/**
 * 将Bitmap对象保存到本地成文件
 */
fun Bitmap.toFile(
    path: String,
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    quality: Int = 100
): File? {
    val file = File(path)
    val dirFile = file.parentFile
    // parentFile is null for a bare name such as "a.jpg", and then nothing is written and null is
    // returned.
    return if (dirFile != null) {
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        FileOutputStream(file).use { stream ->
            compress(format, quality, stream)
        }
        file
    } else {
        null
    }
}

/**
 * 文件压缩成Gzip文件
 */
fun File.saveAsGzip(target: File) {
    // Copies exactly length() bytes into a gzip sink, and use closes the sink so the gzip trailer
    // is written.
    source().buffer().use { buffSource ->
        target.sink().gzip().buffer().use { buffSink ->
            buffSink.write(buffSource, length())
        }
    }
}

/**
 * 使用[AESUtils]对字符串进行加密
 */
fun String.encryptAES(key: String = "YOUR_AES_KEY_16B"): String {
    return AESUtils.encrypt(this, key)
}

/**
 * Unwraps nested ContextWrapper layers until an Activity is found, and returns null for contexts
 * such as the application context.
 */
fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is TintContextWrapper -> baseContext.findActivity()
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

/**
 * 防抖动点击事件拓展
 */
fun View.setSafeClickListener(
    // 两次之间的间隔
    interval: Long = 500L,
    block: (View) -> Unit,
) {
    val act = (context.findActivity() as AppCompatActivity)
    setOnClickListener {
        // The view is disabled before block runs, so taps within interval are ignored; with 500 it
        // is clickable again 500 ms after the tap.
        this.isClickable = false
        // 添加协程，更新是否可点击状态
        block(it)
        // The re-enable coroutine runs in the activity's lifecycleScope, so it is cancelled along
        // with that scope.
        act.lifecycleScope.launch {
            delay(interval)
            this@setSafeClickListener.isClickable = true
        }
    }
}

/**
 * view的点击事件绑定和范围扩大
 * @param extra 需要扩大的范围
 * @param block 响应的点击事件
 */
fun View.setBoundsClickListener(
    extra: Int = 10.getDp().toInt(),
    block: (View) -> Unit,
) {
    setOnClickListener {
        block(it)
    }
    // 不扩大区域
    if (extra <= 0) return
    // 获取父类
    val parent = parent
    if (parent !is View) return
    // Posting defers the work until after layout, so getHitRect gives real bounds in parent
    // coordinates.
    post {
        val rect = Rect()
        getHitRect(rect)
        // 边界扩大extra
        rect.inset(-extra, -extra)
        val tds = parent.touchDelegate
        // An existing TreeTouchDelegate is reused so several children can share the parent's
        // single touchDelegate slot.
        if (tds is TreeTouchDelegate) {
            tds.addTarget(rect, this)
        } else {
            parent.touchDelegate = TreeTouchDelegate(rect, this).apply {
                addTarget(rect, this@setBoundsClickListener)
            }
        }
    }
}

/**
 * view的点击事件绑定和范围扩大
 * @param extra 需要扩大的范围
 * @param block 响应的点击事件
 */
fun View.setSafeBoundsClickListener(
    extra: Int = 0,
    interval: Long = 500L,
    block: (View) -> Unit,
) {
    // Same touch-area logic as setBoundsClickListener, but clicks are debounced, and the default
    // extra of 0 returns before any expansion.
    setSafeClickListener(interval, block)
    // 不扩大区域
    if (extra <= 0) return
    // 获取父类
    val parent = parent
    if (parent !is View) return
    post {
        val rect = Rect()
        getHitRect(rect)
        // 边界扩大extra
        rect.inset(-extra, -extra)
        val tds = parent.touchDelegate
        if (tds is TreeTouchDelegate) {
            tds.addTarget(rect, this)
        } else {
            parent.touchDelegate = TreeTouchDelegate(rect, this).apply {
                addTarget(rect, this@setSafeBoundsClickListener)
            }
        }
    }

}


/**
 * 对手机号进行中间加*吗保护。
 */
fun String.mask(): String {
    return MaskUtil.numberMask(this)
}

/**
 * 保存文件为加密的zip格式
 */
fun File.saveAsEncryZip(target: File): String {
    // Passes both files as absolute paths together with a fixed key string, and returns the string
    // that EncryUtil.zip gives back.
    return EncryUtil.zip(absolutePath, target.absolutePath, "YOUR_AES_KEY_16B")
}
