/*
 * Base screen for the portable app that gives subclasses a shared dialog, key-event routing, a
 * network status indicator and a forced return to login. One DialogView is reused by both
 * showDialog overloads; while it is shown the key observer points at the node set inside the
 * dialog block, and dismissing it restores the activity's own page node. Network display starts
 * only when a subclass calls initNetworkState and must end with releaseNetworkState, using the
 * layout views tvUploadCount, ivWifiStatus and tvNoNetwork. The relogin receiver is registered in
 * onPostCreate and removed in onDestroy, so every live screen reacts to the same local broadcast.
 */
package com.selritec.nat.portable

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.selritec.nat.common.base.BaseActivity
import com.selritec.nat.common.network.monitor.NetworkState
import com.selritec.nat.common.network.monitor.NetworkStateCallback
import com.selritec.nat.common.network.monitor.NetworkStateMonitor
import com.selritec.nat.common.network.natToken
import com.selritec.nat.common.utils.DeviceUtils
import com.selritec.nat.portable.keyevent.KeyEventLifecycleObserver
import com.selritec.nat.portable.keyevent.PageNode
import com.selritec.nat.portable.login.LoginActivity
import com.selritec.nat.portable.widget.ConfirmDialog
import com.selritec.nat.portable.widget.DialogView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class PortableBaseActivity : BaseActivity(), NetworkStateCallback {



    /**
     * Built on first use and then shared, so each showDialog call must set every field it relies
     * on, or values from the previous dialog stay on it.
     */
    protected val dialog by lazy {
        DialogView.Builder().build(this)
    }

    /**
     * The observer's initializer below reads this value, so the page node is in fact created
     * during construction rather than on first use.
     */
    val pageNode by lazy {
        PageNode(this)
    }

    /**
     * Its pageNode is swapped while a dialog is shown and put back on dismiss, so only one node
     * receives keys at a time.
     */
    private val observer = KeyEventLifecycleObserver(pageNode)

    /**
     * Driven from onResume/onPause, not as a lifecycle observer: the activity's ON_RESUME comes after
     * its fragments have resumed, and would take the keys from the shown fragment's page node.
     */
    override fun onResume() {
        super.onResume()
        observer.onResume()
    }

    /**
     * Paired with onResume, so key handling is released whenever the screen loses the foreground.
     */
    override fun onPause() {
        super.onPause()
        observer.onPause()
    }

    /**
     * Overload with caller-chosen button labels and a cancel listener. It never plays the alert;
     * labels default to the confirm and cancel texts given in the parameter list.
     */
    protected fun showDialog(
        title: String,
        message: String,
        showCancel: Boolean = false,
        positiveText: String = "确定",
        onConfirmClickListener: ConfirmDialog.OnConfirmClickListener? = null,
        negativeText: String = "取消",
        onNegativeClickListener: ConfirmDialog.OnNegativeClickListener? = null,
        rollbackPageNode: PageNode? = null,
        cancelFirst :Boolean= false) {
        dialog.apply {
            this.title = title
            this.message = message
            this.showCancel = showCancel
            onPositive = { onConfirmClickListener?.onConfirmClick() }
            onNegative = {onNegativeClickListener?.onNegative() }
            this.rollbackPageNode = rollbackPageNode
            this.negativeText = negativeText
            this.positiveText = positiveText
            onDismiss = { observer.pageNode = this@PortableBaseActivity.pageNode }
            // Inside apply, an unqualified pageNode resolves to the dialog's own member if it has
            // one, unlike the qualified reference in onDismiss just above.
            observer.pageNode = pageNode
            playAlert = false
            show(cancelFirst)
        }
    }


    /**
     * Overload without labels or cancel listener. Both texts are reset to blank so labels from an
     * earlier call do not carry over, and the alert can be switched on.
     */
    protected fun showDialog(
        title: String,
        message: String,
        showCancel: Boolean = false,
        onConfirmClickListener: ConfirmDialog.OnConfirmClickListener? = null,
        rollbackPageNode: PageNode? = null,
        playALert: Boolean = false,
        cancelFirst :Boolean= false) {
        dialog.apply {
            this.title = title
            this.message = message
            this.showCancel = showCancel
            onPositive = { onConfirmClickListener?.onConfirmClick() }
            // The dialog is shared, so an earlier dialog's cancel action must not stay on it.
            onNegative = {}
            this.rollbackPageNode = rollbackPageNode
            negativeText = ""
            positiveText = ""
            onDismiss = { observer.pageNode = this@PortableBaseActivity.pageNode }
            observer.pageNode = pageNode
            playAlert = playALert
            show(cancelFirst)
        }

    }

    /**
     * Unregistering the node as well as hiding the dialog keeps a stale dialog node out of key
     * routing.
     */
    protected fun dismissDialog() {
        dialog.apply {
            dismiss()
            unregisterPageNode()
        }
    }

    override fun onStop() {
        super.onStop()
        // Closing the dialog when the screen stops means a dialog never carries over to the next
        // screen.
        dismissDialog()
    }

    /**
     * Stays null until initNetworkState runs; the safe call in releaseNetworkState then skips the
     * telephony step.
     */
    var mTelephonyManager: TelephonyManager? = null


    /**
     * Draws the current state once, then subscribes to cellular signal changes, Wi-Fi RSSI
     * broadcasts and monitor callbacks. Calling releaseNetworkState without a prior init makes
     * unregisterReceiver throw, since Android rejects an unregistered receiver.
     */
    fun initNetworkState(showUnUpload:Boolean=false){
        if (showUnUpload){
            findViewById<TextView>(R.id.tvUploadCount).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tvUploadCount).visibility = View.GONE
        }
        showNetworkState()

        mTelephonyManager =
            getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        mTelephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
        registerReceiver(
            wifiStateReceiver, IntentFilter("android.net.wifi.RSSI_CHANGED")
        )
        NetworkStateMonitor.INSTANCE.registerNetworkStateCallback(this)
    }

    //注销网络状态
    fun releaseNetworkState(){
        // LISTEN_NONE stops all callbacks to this listener.
        mTelephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        unregisterReceiver(wifiStateReceiver)
        NetworkStateMonitor.INSTANCE.unregisterNetworkStateCallback(this)
    }

    /**
     * Acts only while the monitor reports Wi-Fi, so RSSI broadcasts cannot overwrite the cellular
     * icon. The image level picks a state of the drawable that showNetworkState put on
     * ivWifiStatus.
     */
    private val wifiStateReceiver: BroadcastReceiver = object :
        BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (NetworkStateMonitor.INSTANCE.getNetworkState() === NetworkState.WIFI) {
                val level: Int = NetworkStateMonitor.INSTANCE.getWifiSignalLevel(4)
                findViewById<ImageView>(R.id.ivWifiStatus).setImageLevel(level)
            }
        }
    }

    private val phoneStateListener: PhoneStateListener = object : PhoneStateListener() {
        override fun onSignalStrengthsChanged(signalStrength: SignalStrength?) {
            super.onSignalStrengthsChanged(signalStrength)
            // SignalStrength.getLevel exists only from API 23, so older devices get no cellular
            // level updates from here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (NetworkStateMonitor.INSTANCE.getNetworkState() === NetworkState.CELLULAR) {
                    signalStrength?.let {
                        findViewById<ImageView>(R.id.ivWifiStatus).setImageLevel(it.getLevel())
                    }
                }
            }
        }
    }

    /*显示当前网络状态*/
    fun showNetworkState() {
        // Posting to the main dispatcher keeps view access on the UI thread whichever thread the
        // monitor callbacks arrive on.
        GlobalScope.launch(Dispatchers.Main) {
            when (NetworkStateMonitor.INSTANCE.getNetworkState()) {
                NetworkState.WIFI -> {
                    findViewById<TextView>(R.id.tvNoNetwork).visibility = View.GONE
                    findViewById<ImageView>(R.id.ivWifiStatus).setImageResource(R.drawable.level_wifi)
                    findViewById<ImageView>(R.id.ivWifiStatus).visibility = View.VISIBLE
                }
                NetworkState.CELLULAR -> {
                    findViewById<TextView>(R.id.tvNoNetwork).visibility = View.GONE
                    findViewById<ImageView>(R.id.ivWifiStatus).setImageResource(R.drawable.level_signal)
                    findViewById<ImageView>(R.id.ivWifiStatus).visibility = View.VISIBLE
                }
                // Each of the three disconnected states shows the same text and hides the icon;
                // any other state leaves the views as they were.
                NetworkState.NONE, NetworkState.UNAVAILABLE, NetworkState.UNCONNECTED -> {
                    findViewById<TextView>(R.id.tvNoNetwork).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvNoNetwork).text = "无网络"
                    findViewById<ImageView>(R.id.ivWifiStatus).visibility = View.GONE
                }
                else -> {
                }
            }
        }

    }

    /**
     * All five monitor callbacks simply redraw from the monitor's current state, so the display
     * does not depend on which callback fired.
     */
    override fun onNetworkUnConnected() {
        showNetworkState()
    }

    override fun onWifiAvailable() {
        showNetworkState()
    }

    override fun onCellularAvailable() {
        showNetworkState()
    }

    override fun onOtherNetworkAvailable() {
        showNetworkState()
    }

    override fun onNetworkUnAvailable() {
        showNetworkState()
    }

    /**
     * Views come from the aggregation module's ids and are looked up as nullable, so layouts
     * lacking either view are skipped without error.
     */
    protected fun updateBottomBar() {
        val deviceIdView = findViewById<TextView?>(com.selritec.nat.aggregation.R.id.tvDeviceId)
        val versionNameView = findViewById<TextView?>(com.selritec.nat.aggregation.R.id.tvVersionName)
        if (deviceIdView != null) {
            deviceIdView.text = "SN: ${DeviceUtils.getDeviceId()}"
        }
        if (versionNameView != null) {
            versionNameView.text = "Version: V5.0.2"
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Registering here, after onCreate has finished, makes each screen listen for relogin for
        // its whole life until onDestroy.
        registerReloginReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReloginReceiver()
    }

    var reloginReceiver: ReloginReceiver? = null

    protected open fun goToLogin() {
        // The token is cleared before the login screen opens, and finish() drops this page from
        // the back stack. The login screen replaces the whole task, so when every open screen
        // answers the broadcast, one login screen is left.
        natToken = ""
        startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    fun registerReloginReceiver() {
        // The null check makes a second call do nothing, so the receiver is never registered
        // twice.
        if (reloginReceiver == null) {
            val filter = IntentFilter()
            filter.addAction(DeviceUtils.RELOGIN_ACTION)
            reloginReceiver = ReloginReceiver()

            LocalBroadcastManager.getInstance(this).registerReceiver(reloginReceiver!!, filter)
        }
    }

    fun unregisterReloginReceiver() {
        if (reloginReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(reloginReceiver!!)
            // Resetting to null lets a later registerReloginReceiver register again.
            reloginReceiver = null
        }
    }

    /**
     * Inner so it can call the enclosing activity's goToLogin, which subclasses may override. The
     * action is checked again even though the filter admits only that action.
     */
    inner class ReloginReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (TextUtils.equals(DeviceUtils.RELOGIN_ACTION, intent.action)) {
                goToLogin()
            }
        }
    }
}
