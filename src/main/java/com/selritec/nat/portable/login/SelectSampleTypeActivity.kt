/*
 * Lets the user pick a detection type, stores it as LoginInfoStore.detectorType and opens
 * InspectionActivity. Back returns to the scan screen as if coming from login.
 */
package com.selritec.nat.portable.login

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.R
import com.selritec.nat.portable.inspection.InspectionActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SelectSampleTypeActivity : Hilt_SelectSampleTypeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selectsampletype)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.mainTitle).text = "检测类型选择"
        // fromLogin set to true makes the scan screen's back control log out rather than only
        // close.
        findViewById<LinearLayout>(R.id.tvBack).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    InstitutionLocationScanActivity::class.java
                ).also {
                    it.putExtra("fromLogin", true)
                }
            )
            finish()
        }
        // llVaccine sets type 1 and llHesuan sets type 0; intoMain then replaces this screen with
        // InspectionActivity.
        findViewById<LinearLayout>(R.id.llVaccine).setOnClickListener {
            LoginInfoStore.detectorType = 1
            intoMain()
        }
        findViewById<LinearLayout>(R.id.llHesuan).setOnClickListener {
            LoginInfoStore.detectorType = 0
            intoMain()
        }
    }

    fun intoMain() {
        startActivity(Intent(this, InspectionActivity::class.java))
        finish()
    }

}
