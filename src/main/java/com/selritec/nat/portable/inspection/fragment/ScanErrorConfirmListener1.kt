package com.selritec.nat.portable.inspection.fragment

/**
 * Confirm of the 6229 dialog (the person already has a test in progress): sampling goes on, so the
 * person is added to the tube after all.
 */
typealias ScanErrorConfirmListener1 = ScanAddUserConfirmListener
