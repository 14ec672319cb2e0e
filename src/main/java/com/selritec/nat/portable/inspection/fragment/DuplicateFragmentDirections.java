/*
 * Builds the two navigation actions that leave the duplicate screen. One goes to the tube info
 * screen and is keyed by a required tubeCode, with optional abnormalCause and tubeId. The other
 * goes to the scan screen, and all five of its pack-related arguments are optional. Each action is
 * a NavDirections object made by a static factory and filled through chained setters. The
 * navigation library reads it through getActionId and through getArguments, which writes every
 * argument into a Bundle and substitutes a default for any left unset. Each instance owns its own
 * argument map.
 */
package com.selritec.nat.portable.inspection.fragment;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.selritec.nat.portable.R;

import java.util.HashMap;

public class DuplicateFragmentDirections {
  /**
   * Private; only the static factories create actions.
   */
  private DuplicateFragmentDirections() {
  }

  /**
   * tubeCode must be non-null, because the constructor throws IllegalArgumentException otherwise.
   */
  public static DuplicateFragmentDirections.ActionInspectionDuplicateToTubeInfo actionInspectionDuplicateToTubeInfo(String tubeCode) {
    return new DuplicateFragmentDirections.ActionInspectionDuplicateToTubeInfo(tubeCode);
  }

  /**
   * Takes no arguments. With nothing set, the bundle carries amount -1, bigPackCode "", both
   * counts 0 and canBeBack true.
   */
  public static DuplicateFragmentDirections.ActionDuplicateToScan actionDuplicateToScan() {
    return new DuplicateFragmentDirections.ActionDuplicateToScan();
  }

  public static class ActionInspectionDuplicateToTubeInfo implements NavDirections {
    /**
     * Only supplied arguments are stored, so a missing key means unset. getArguments fills an
     * unset key with a default, and equals treats it as different from any set value.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionInspectionDuplicateToTubeInfo(String tubeCode) {
      // Checked at construction, so the tubeCode key is present and non-null from the start.
      if (tubeCode == null) {
        throw new IllegalArgumentException("Argument \"tubeCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tubeCode", tubeCode);
    }

    @SuppressWarnings("unchecked")
    public DuplicateFragmentDirections.ActionInspectionDuplicateToTubeInfo setTubeCode(String tubeCode) {
      if (tubeCode == null) {
        throw new IllegalArgumentException("Argument \"tubeCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tubeCode", tubeCode);
      return this;
    }

    @SuppressWarnings("unchecked")
    public DuplicateFragmentDirections.ActionInspectionDuplicateToTubeInfo setAbnormalCause(String abnormalCause) {
      // Null is rejected; leave the cause unset to get "" in the bundle.
      if (abnormalCause == null) {
        throw new IllegalArgumentException("Argument \"abnormalCause\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("abnormalCause", abnormalCause);
      return this;
    }

    @SuppressWarnings("unchecked")
    public DuplicateFragmentDirections.ActionInspectionDuplicateToTubeInfo setTubeId(String tubeId) {
      this.arguments.put("tubeId", tubeId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Returns a fresh Bundle on each call. tubeCode is written without a default because the
      // constructor guarantees it.
      Bundle __result = new Bundle();
      if (arguments.containsKey("tubeCode")) {
        String tubeCode = (String) arguments.get("tubeCode");
        __result.putString("tubeCode", tubeCode);
      }
      if (arguments.containsKey("abnormalCause")) {
        String abnormalCause = (String) arguments.get("abnormalCause");
        __result.putString("abnormalCause", abnormalCause);
      } else {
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
      return R.id.action_inspection_duplicate_to_tube_info;
    }

    @SuppressWarnings("unchecked")
    public String getTubeCode() {
      return (String) arguments.get("tubeCode");
    }

    @SuppressWarnings("unchecked")
    public String getAbnormalCause() {
      // Reads the raw map, so an unset cause returns null here while the bundle holds "".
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
      DuplicateFragmentDirections.ActionInspectionDuplicateToTubeInfo that = (DuplicateFragmentDirections.ActionInspectionDuplicateToTubeInfo) object;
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
      // Presence is ignored here. Null and "" both add 0 for the cause, so the two actions in the
      // example above share a hash even though equals separates them.
      int result = 1;
      result = 31 * result + (getTubeCode() != null ? getTubeCode().hashCode() : 0);
      result = 31 * result + (getAbnormalCause() != null ? getAbnormalCause().hashCode() : 0);
      result = 31 * result + (getTubeId() != null ? getTubeId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionInspectionDuplicateToTubeInfo(actionId=" + getActionId() + "){"
          + "tubeCode=" + getTubeCode()
          + ", abnormalCause=" + getAbnormalCause()
          + ", tubeId=" + getTubeId()
          + "}";
    }
  }

  public static class ActionDuplicateToScan implements NavDirections {
    /**
     * Stores ints and booleans as boxed Integer and Boolean values, which the getters' casts
     * unbox.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionDuplicateToScan() {
    }

    @SuppressWarnings("unchecked")
    public DuplicateFragmentDirections.ActionDuplicateToScan setAmount(int amount) {
      this.arguments.put("amount", amount);
      return this;
    }

    @SuppressWarnings("unchecked")
    public DuplicateFragmentDirections.ActionDuplicateToScan setBigPackCode(String bigPackCode) {
      // Null is rejected here; the int and boolean setters take primitives, so they cannot receive
      // null.
      if (bigPackCode == null) {
        throw new IllegalArgumentException("Argument \"bigPackCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("bigPackCode", bigPackCode);
      return this;
    }

    @SuppressWarnings("unchecked")
    public DuplicateFragmentDirections.ActionDuplicateToScan setBigPackMaxNumber(int bigPackMaxNumber) {
      this.arguments.put("bigPackMaxNumber", bigPackMaxNumber);
      return this;
    }

    @SuppressWarnings("unchecked")
    public DuplicateFragmentDirections.ActionDuplicateToScan setBigPackScannedTubesNum(int bigPackScannedTubesNum) {
      this.arguments.put("bigPackScannedTubesNum", bigPackScannedTubesNum);
      return this;
    }

    @SuppressWarnings("unchecked")
    public DuplicateFragmentDirections.ActionDuplicateToScan setCanBeBack(boolean canBeBack) {
      this.arguments.put("canBeBack", canBeBack);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Writes all five keys on every call. Example:
      // actionDuplicateToScan().setBigPackCode("P9").setBigPackMaxNumber(50) gives amount -1,
      // bigPackCode "P9", bigPackMaxNumber 50, bigPackScannedTubesNum 0 and canBeBack true.
      Bundle __result = new Bundle();
      if (arguments.containsKey("amount")) {
        int amount = (int) arguments.get("amount");
        __result.putInt("amount", amount);
      } else {
        __result.putInt("amount", -1);
      }
      if (arguments.containsKey("bigPackCode")) {
        String bigPackCode = (String) arguments.get("bigPackCode");
        __result.putString("bigPackCode", bigPackCode);
      } else {
        __result.putString("bigPackCode", "");
      }
      if (arguments.containsKey("bigPackMaxNumber")) {
        int bigPackMaxNumber = (int) arguments.get("bigPackMaxNumber");
        __result.putInt("bigPackMaxNumber", bigPackMaxNumber);
      } else {
        __result.putInt("bigPackMaxNumber", 0);
      }
      if (arguments.containsKey("bigPackScannedTubesNum")) {
        int bigPackScannedTubesNum = (int) arguments.get("bigPackScannedTubesNum");
        __result.putInt("bigPackScannedTubesNum", bigPackScannedTubesNum);
      } else {
        __result.putInt("bigPackScannedTubesNum", 0);
      }
      if (arguments.containsKey("canBeBack")) {
        boolean canBeBack = (boolean) arguments.get("canBeBack");
        __result.putBoolean("canBeBack", canBeBack);
      } else {
        __result.putBoolean("canBeBack", true);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_duplicate_to_scan;
    }

    @SuppressWarnings("unchecked")
    public int getAmount() {
      return (int) arguments.get("amount");
    }

    @SuppressWarnings("unchecked")
    public String getBigPackCode() {
      return (String) arguments.get("bigPackCode");
    }

    @SuppressWarnings("unchecked")
    public int getBigPackMaxNumber() {
      return (int) arguments.get("bigPackMaxNumber");
    }

    @SuppressWarnings("unchecked")
    public int getBigPackScannedTubesNum() {
      return (int) arguments.get("bigPackScannedTubesNum");
    }

    @SuppressWarnings("unchecked")
    public boolean getCanBeBack() {
      return (boolean) arguments.get("canBeBack");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      DuplicateFragmentDirections.ActionDuplicateToScan that = (DuplicateFragmentDirections.ActionDuplicateToScan) object;
      if (arguments.containsKey("amount") != that.arguments.containsKey("amount")) {
        return false;
      }
      if (getAmount() != that.getAmount()) {
        return false;
      }
      if (arguments.containsKey("bigPackCode") != that.arguments.containsKey("bigPackCode")) {
        return false;
      }
      if (getBigPackCode() != null ? !getBigPackCode().equals(that.getBigPackCode()) : that.getBigPackCode() != null) {
        return false;
      }
      if (arguments.containsKey("bigPackMaxNumber") != that.arguments.containsKey("bigPackMaxNumber")) {
        return false;
      }
      if (getBigPackMaxNumber() != that.getBigPackMaxNumber()) {
        return false;
      }
      if (arguments.containsKey("bigPackScannedTubesNum") != that.arguments.containsKey("bigPackScannedTubesNum")) {
        return false;
      }
      if (getBigPackScannedTubesNum() != that.getBigPackScannedTubesNum()) {
        return false;
      }
      if (arguments.containsKey("canBeBack") != that.arguments.containsKey("canBeBack")) {
        return false;
      }
      if (getCanBeBack() != that.getCanBeBack()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Adds each int directly and the boolean as 1 or 0, multiplying the running result by 31
      // before each step, with the action ID last.
      int result = 1;
      result = 31 * result + getAmount();
      result = 31 * result + (getBigPackCode() != null ? getBigPackCode().hashCode() : 0);
      result = 31 * result + getBigPackMaxNumber();
      result = 31 * result + getBigPackScannedTubesNum();
      result = 31 * result + (getCanBeBack() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Builds the text from the getters, so it shows map values rather than bundle defaults.
      return "ActionDuplicateToScan(actionId=" + getActionId() + "){"
          + "amount=" + getAmount()
          + ", bigPackCode=" + getBigPackCode()
          + ", bigPackMaxNumber=" + getBigPackMaxNumber()
          + ", bigPackScannedTubesNum=" + getBigPackScannedTubesNum()
          + ", canBeBack=" + getCanBeBack()
          + "}";
    }
  }
}
