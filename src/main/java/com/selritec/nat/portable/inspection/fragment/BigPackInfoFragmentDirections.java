/*
 * Builds the navigation action from the big-pack info screen to the tube info screen, carrying a
 * tube code and an abnormal cause as string arguments. The static method creates an
 * ActionBigPackToTubeInfo whose arguments live in a map. Its setters replace those arguments,
 * getArguments copies them into a Bundle for the Navigation library, and equals, hashCode and
 * toString read the same map together with the action id.
 */
package com.selritec.nat.portable.inspection.fragment;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.selritec.nat.portable.R;

import java.util.HashMap;

public class BigPackInfoFragmentDirections {
  /**
   * The private constructor keeps this class a holder of static factory methods only.
   */
  private BigPackInfoFragmentDirections() {
  }

  public static BigPackInfoFragmentDirections.ActionBigPackToTubeInfo actionBigPackToTubeInfo(
      String tubeCode, String abnormalCause) {
    return new BigPackInfoFragmentDirections.ActionBigPackToTubeInfo(tubeCode, abnormalCause);
  }

  public static class ActionBigPackToTubeInfo implements NavDirections {
    /**
     * Raw map from argument name to value; the constructor sets both keys, so every instance holds
     * both.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionBigPackToTubeInfo(String tubeCode, String abnormalCause) {
      // Each argument is checked before it is stored, so a null tubeCode throws
      // IllegalArgumentException before abnormalCause is even examined.
      if (tubeCode == null) {
        throw new IllegalArgumentException("Argument \"tubeCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tubeCode", tubeCode);
      if (abnormalCause == null) {
        throw new IllegalArgumentException("Argument \"abnormalCause\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("abnormalCause", abnormalCause);
    }

    @SuppressWarnings("unchecked")
    public BigPackInfoFragmentDirections.ActionBigPackToTubeInfo setTubeCode(String tubeCode) {
      if (tubeCode == null) {
        throw new IllegalArgumentException("Argument \"tubeCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tubeCode", tubeCode);
      return this;
    }

    @SuppressWarnings("unchecked")
    public BigPackInfoFragmentDirections.ActionBigPackToTubeInfo setAbnormalCause(
        String abnormalCause) {
      if (abnormalCause == null) {
        throw new IllegalArgumentException("Argument \"abnormalCause\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("abnormalCause", abnormalCause);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Copies each key present in the map into the Bundle under the same name; because of the
      // constructor's checks, both keys are always present.
      if (arguments.containsKey("tubeCode")) {
        String tubeCode = (String) arguments.get("tubeCode");
        __result.putString("tubeCode", tubeCode);
      }
      if (arguments.containsKey("abnormalCause")) {
        String abnormalCause = (String) arguments.get("abnormalCause");
        __result.putString("abnormalCause", abnormalCause);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_big_pack_to_tube_info;
    }

    @SuppressWarnings("unchecked")
    public String getTubeCode() {
      return (String) arguments.get("tubeCode");
    }

    @SuppressWarnings("unchecked")
    public String getAbnormalCause() {
      return (String) arguments.get("abnormalCause");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      BigPackInfoFragmentDirections.ActionBigPackToTubeInfo that = (BigPackInfoFragmentDirections.ActionBigPackToTubeInfo) object;
      // Equality needs matching key presence, null-safe equal values and the same action id, so
      // two actions built with tubeCode "A" and abnormalCause "B" are equal.
      if (arguments.containsKey("tubeCode") != that.arguments.containsKey("tubeCode")) {
        return false;
      }
      if (getTubeCode() != null ? !getTubeCode().equals(that.getTubeCode()) : that.getTubeCode() != null) {
        return false;
      }
      if (arguments.containsKey("abnormalCause") != that.arguments.containsKey("abnormalCause")) {
        return false;
      }
      if (getAbnormalCause() != null ? !getAbnormalCause().equals(that.getAbnormalCause()) : that.getAbnormalCause() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Starting from 1, the hash becomes 31 * (31 * (31 + tubeHash) + causeHash) + actionId,
      // mixing the same fields that equals compares; null values count as 0.
      result = 31 * result + (getTubeCode() != null ? getTubeCode().hashCode() : 0);
      result = 31 * result + (getAbnormalCause() != null ? getAbnormalCause().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionBigPackToTubeInfo(actionId=" + getActionId() + "){"
          + "tubeCode=" + getTubeCode()
          + ", abnormalCause=" + getAbnormalCause()
          + "}";
    }
  }
}
