/*
 * Wraps a fragment as a producer function that always returns that same instance.
 */
package com.selritec.nat.portable.inspection.fragment

import androidx.fragment.app.Fragment

class FragmentSelfProducer(private val fragment: Fragment) : () -> Fragment  {

    override fun invoke(): Fragment = fragment
}
