/*
 * Provides the two navigation actions out of the sampling-mode fragment, to the menu and to
 * logout. Neither takes arguments, so each returns an ActionOnlyNavDirections holding only its
 * R.id action id.
 */
package com.selritec.nat.portable.inspection.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.selritec.nat.portable.R;

public class SamplingModeFragmentDirections {
  private SamplingModeFragmentDirections() {
  }

  public static NavDirections actionToMenu() {
    return new ActionOnlyNavDirections(R.id.action_to_menu);
  }

  public static NavDirections actionToLogout() {
    return new ActionOnlyNavDirections(R.id.action_to_logout);
  }
}
