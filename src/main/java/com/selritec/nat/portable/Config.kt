package com.selritec.nat.portable

import com.selritec.nat.portable.scan.ScanerFactory

object Config {
    //true 是手机， false 是设备。
    var isPhone = false

    /**
     * Device type names listed here mark the hardware as a device. Any other name means a phone.
     */
    private val deviceTypes = arrayOf("m71")

    fun checkDeviceType() {
        val deviceType = ScanerFactory.getDeviceTypeBySystem()
        // If no type is reported, isPhone keeps its current value, which starts as false.
        if (deviceType.isEmpty()) {
            //无法获取无法判断是否是设备
            return
        }
        //是否在列表中
        val isDevice = deviceTypes.contains(deviceType)

        //true 是手机， false 是设备。
        this.isPhone = !isDevice
    }
}
