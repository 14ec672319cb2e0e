/*
 * Describes one navigation action, from the daily tube statistics screen to the tube info screen,
 * as an androidx NavDirections object that a NavController can navigate with. The static factory
 * requires a non-null tubeCode, and the chained setters add abnormalCause and tubeId. getArguments
 * turns whatever was set into a Bundle and fills a default for each key left unset. Each action
 * instance keeps its own argument map, so instances share no state.
 */
package com.selritec.nat.portable.inspection.fragment;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.selritec.nat.portable.R;

import java.util.HashMap;

public class DailyTubeStatisticsFragmentDirections {
  /**
   * Private, so instances come only from the static factory below.
   */
  private DailyTubeStatisticsFragmentDirections() {
  }

  /**
   * Example: actionDailyToTubeInfo("A1").getArguments() gives tubeCode "A1", abnormalCause "" and
   * tubeId null.
   */
  public static DailyTubeStatisticsFragmentDirections.ActionDailyToTubeInfo actionDailyToTubeInfo(String tubeCode) {
    return new DailyTubeStatisticsFragmentDirections.ActionDailyToTubeInfo(tubeCode);
  }

  public static class ActionDailyToTubeInfo implements NavDirections {
    /**
     * Holds only the arguments actually supplied, so a missing key means "not set". getArguments
     * and equals both treat that differently from a set value. Because the map is raw, every read
     * casts, which is why the members carry unchecked suppressions.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionDailyToTubeInfo(String tubeCode) {
      // Throwing IllegalArgumentException here keeps the tubeCode key present, with a non-null
      // value, for the whole life of the object.
      if (tubeCode == null) {
        throw new IllegalArgumentException("Argument \"tubeCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tubeCode", tubeCode);
    }

    @SuppressWarnings("unchecked")
    public DailyTubeStatisticsFragmentDirections.ActionDailyToTubeInfo setTubeCode(String tubeCode) {
      if (tubeCode == null) {
        throw new IllegalArgumentException("Argument \"tubeCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tubeCode", tubeCode);
      return this;
    }

    @SuppressWarnings("unchecked")
    public DailyTubeStatisticsFragmentDirections.ActionDailyToTubeInfo setAbnormalCause(String abnormalCause) {
      if (abnormalCause == null) {
        throw new IllegalArgumentException("Argument \"abnormalCause\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("abnormalCause", abnormalCause);
      return this;
    }

    @SuppressWarnings("unchecked")
    public DailyTubeStatisticsFragmentDirections.ActionDailyToTubeInfo setTubeId(String tubeId) {
      this.arguments.put("tubeId", tubeId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Builds a new Bundle on every call, so edits to the returned bundle do not flow back into
      // the map. tubeCode needs no default because the constructor always stores it.
      Bundle __result = new Bundle();
      if (arguments.containsKey("tubeCode")) {
        String tubeCode = (String) arguments.get("tubeCode");
        __result.putString("tubeCode", tubeCode);
      }
      if (arguments.containsKey("abnormalCause")) {
        String abnormalCause = (String) arguments.get("abnormalCause");
        __result.putString("abnormalCause", abnormalCause);
      } else {
        // An unset cause becomes the empty string, not null.
        __result.putString("abnormalCause", "");
      }
      if (arguments.containsKey("tubeId")) {
        String tubeId = (String) arguments.get("tubeId");
        __result.putString("tubeId", tubeId);
      } else {
        __result.putString("tubeId", null);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_daily_to_tube_info;
    }

    @SuppressWarnings("unchecked")
    public String getTubeCode() {
      return (String) arguments.get("tubeCode");
    }

    @SuppressWarnings("unchecked")
    public String getAbnormalCause() {
      return (String) arguments.get("abnormalCause");
    }

    @SuppressWarnings("unchecked")
    public String getTubeId() {
      return (String) arguments.get("tubeId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      DailyTubeStatisticsFragmentDirections.ActionDailyToTubeInfo that = (DailyTubeStatisticsFragmentDirections.ActionDailyToTubeInfo) object;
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
      if (arguments.containsKey("tubeId") != that.arguments.containsKey("tubeId")) {
        return false;
      }
      if (getTubeId() != null ? !getTubeId().equals(that.getTubeId()) : that.getTubeId() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds the three strings and the action ID together with the multiply-by-31 scheme. Whether
      // a key is present is not mixed in, so an unset cause (null, adds 0) and an empty one
      // ("".hashCode() is 0) hash alike while equals still tells them apart.
      int result = 1;
      result = 31 * result + (getTubeCode() != null ? getTubeCode().hashCode() : 0);
      result = 31 * result + (getAbnormalCause() != null ? getAbnormalCause().hashCode() : 0);
      result = 31 * result + (getTubeId() != null ? getTubeId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Text comes from the getters, so an unset cause prints as null rather than the bundle's "".
      return "ActionDailyToTubeInfo(actionId=" + getActionId() + "){"
          + "tubeCode=" + getTubeCode()
          + ", abnormalCause=" + getAbnormalCause()
          + ", tubeId=" + getTubeId()
          + "}";
    }
  }
}
