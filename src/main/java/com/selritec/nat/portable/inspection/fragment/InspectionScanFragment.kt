package com.selritec.nat.portable.inspection.fragment

/**
 * An IntentFilter matches this action string exactly, so it must equal what the scanner
 * broadcasts.
 */
private const val BARCODEPORT_RECEIVEDDATA_ACTION = "nlscan.action.SCANNER_RESULT"
