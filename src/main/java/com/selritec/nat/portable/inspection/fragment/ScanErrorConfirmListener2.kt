package com.selritec.nat.portable.inspection.fragment

/**
 * Confirm of the 8013 dialog (the transfer box is sealed): goes to the big-pack scan for a new box,
 * with maxAmount as its amount.
 */
typealias ScanErrorConfirmListener2 = ScanToBigPackConfirmListener
