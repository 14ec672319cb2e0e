/*
 * Empty abstract Fragment base that adds nothing beyond Fragment itself.
 */
package com.selritec.nat.common.base

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment()
