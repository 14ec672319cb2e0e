package com.selritec.nat.portable.inspection.fragment

/**
 * The scan-error observer of InspectionScanFragment, under the name its confirm listeners
 * (ScanAddUserConfirmListener, ScanToBigPackConfirmListener) give it.
 */
typealias ScanObserveObserver = ScanErrorObserver<*>
