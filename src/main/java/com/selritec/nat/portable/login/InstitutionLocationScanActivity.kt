package com.selritec.nat.portable.login

/**
 * Intent action of the scanner broadcast that carries scanned barcode data.
 */
private const val BARCODEPORT_RECEIVEDDATA_ACTION = "nlscan.action.SCANNER_RESULT"
