/*
 * Provides three navigation actions out of the transport-mode fragment: to sampling mode, to the
 * menu and to logout. None takes arguments, so each returns an ActionOnlyNavDirections holding
 * only its action id, and navigating with it passes an empty Bundle.
 */
package com.selritec.nat.portable.inspection.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.selritec.nat.portable.R;

public class TransportModeFragmentDirections {
  private TransportModeFragmentDirections() {
  }

  public static NavDirections actionToSamplingMode() {
    return new ActionOnlyNavDirections(R.id.action_to_sampling_mode);
  }

  public static NavDirections actionToMenu() {
    return new ActionOnlyNavDirections(R.id.action_to_menu);
  }

  public static NavDirections actionToLogout() {
    return new ActionOnlyNavDirections(R.id.action_to_logout);
  }
}
