/*
 * Builds the navigation actions that lead out of the inspection menu, each a NavDirections pairing
 * an R.id action with an argument Bundle. Static factories are the only entry point. Three actions
 * carry no arguments and return ActionOnlyNavDirections, while ActionMenuToDaily,
 * ActionToBigPackScan and ActionToScan keep their values in a per-instance HashMap keyed by
 * argument name. Setters return this for chaining, and getArguments copies the map into a new
 * Bundle, writing a default for each optional argument that was never set, so the receiving screen
 * finds every key in the bundle.
 */
package com.selritec.nat.portable.inspection.fragment;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.selritec.nat.portable.R;

import java.util.HashMap;

public class InspectionMenuFragmentDirections {
  /**
   * Private so no instance exists; callers use the static factories only.
   */
  private InspectionMenuFragmentDirections() {
  }

  /**
   * Carries just the action id, so the destination gets an empty argument bundle from this action.
   */
  public static NavDirections actionMenuToBigPackList() {
    return new ActionOnlyNavDirections(R.id.action_menu_to_big_pack_list);
  }

  /**
   * The only factory that takes a parameter, because date has no default; a null date makes the
   * constructor throw IllegalArgumentException.
   */
  public static InspectionMenuFragmentDirections.ActionMenuToDaily actionMenuToDaily(String date) {
    return new InspectionMenuFragmentDirections.ActionMenuToDaily(date);
  }

  /**
   * Like actionMenuToBigPackList, this and the next factory pass no arguments.
   */
  public static NavDirections actionToCustom() {
    return new ActionOnlyNavDirections(R.id.action_to_custom);
  }

  public static NavDirections actionMenuToTransportMode() {
    return new ActionOnlyNavDirections(R.id.action_menu_to_transport_mode);
  }

  /**
   * Returns an action with no arguments set; until setAmount is called, getArguments writes the
   * default amount of -1.
   */
  public static InspectionMenuFragmentDirections.ActionToBigPackScan actionToBigPackScan() {
    return new InspectionMenuFragmentDirections.ActionToBigPackScan();
  }

  /**
   * Starts with all five arguments unset, so each one falls back to its default in getArguments
   * unless its setter is called.
   */
  public static InspectionMenuFragmentDirections.ActionToScan actionToScan() {
    return new InspectionMenuFragmentDirections.ActionToScan();
  }

  public static class ActionMenuToDaily implements NavDirections {
    /**
     * Raw map from argument name to boxed value; a key being present means the value was supplied,
     * which getArguments and equals both test with containsKey.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionMenuToDaily(String date) {
      if (date == null) {
        throw new IllegalArgumentException("Argument \"date\" is marked as non-null but was passed a null value.");
      }
      // Because the constructor always stores date, this action's key is always present, so
      // getArguments writes it every time.
      this.arguments.put("date", date);
    }

    /**
     * Overwrites the stored date with the same non-null check as the constructor and returns this
     * for chaining.
     */
    @SuppressWarnings("unchecked")
    public InspectionMenuFragmentDirections.ActionMenuToDaily setDate(String date) {
      if (date == null) {
        throw new IllegalArgumentException("Argument \"date\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("date", date);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A new Bundle on every call, so changing it does not touch this action's stored arguments.
      Bundle __result = new Bundle();
      if (arguments.containsKey("date")) {
        String date = (String) arguments.get("date");
        __result.putString("date", date);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // The id the NavController looks up in the navigation graph to find the daily destination.
      return R.id.action_menu_to_daily;
    }

    @SuppressWarnings("unchecked")
    public String getDate() {
      return (String) arguments.get("date");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      InspectionMenuFragmentDirections.ActionMenuToDaily that = (InspectionMenuFragmentDirections.ActionMenuToDaily) object;
      // Key presence is compared before values; for this class both sides always hold date, so the
      // result turns on the date strings and the action id.
      if (arguments.containsKey("date") != that.arguments.containsKey("date")) {
        return false;
      }
      if (getDate() != null ? !getDate().equals(that.getDate()) : that.getDate() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds date then action id with multiplier 31: for a date whose hashCode is h, the result
      // is 31 * (31 + h) + the action id, built from the same values equals compares.
      int result = 1;
      result = 31 * result + (getDate() != null ? getDate().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionMenuToDaily(actionId=" + getActionId() + "){"
          + "date=" + getDate()
          + "}";
    }
  }

  public static class ActionToBigPackScan implements NavDirections {
    /**
     * Holds only amount; an empty map stands for an amount that was never set.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionToBigPackScan() {
    }

    /**
     * Stores amount boxed as an Integer and returns this, so calls can be chained after
     * actionToBigPackScan().
     */
    @SuppressWarnings("unchecked")
    public InspectionMenuFragmentDirections.ActionToBigPackScan setAmount(int amount) {
      this.arguments.put("amount", amount);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // An unset amount still appears in the bundle as -1, so the destination always finds the
      // key; setAmount(3) would put 3 instead.
      if (arguments.containsKey("amount")) {
        int amount = (int) arguments.get("amount");
        __result.putInt("amount", amount);
      } else {
        __result.putInt("amount", -1);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_to_big_pack_scan;
    }

    @SuppressWarnings("unchecked")
    public int getAmount() {
      return (int) arguments.get("amount");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      InspectionMenuFragmentDirections.ActionToBigPackScan that = (InspectionMenuFragmentDirections.ActionToBigPackScan) object;
      // Two actions differ when only one of them has amount set, even before the values are
      // compared.
      if (arguments.containsKey("amount") != that.arguments.containsKey("amount")) {
        return false;
      }
      if (getAmount() != that.getAmount()) {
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
      // Mixes amount and action id with multiplier 31, matching the values equals checks.
      result = 31 * result + getAmount();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionToBigPackScan(actionId=" + getActionId() + "){"
          + "amount=" + getAmount()
          + "}";
    }
  }

  /**
   * Five optional arguments for the scan action, each with a default in getArguments; setters can
   * be chained in any order, and calling the same setter twice keeps the later value.
   */
  public static class ActionToScan implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionToScan() {
    }

    @SuppressWarnings("unchecked")
    public InspectionMenuFragmentDirections.ActionToScan setAmount(int amount) {
      this.arguments.put("amount", amount);
      return this;
    }

    @SuppressWarnings("unchecked")
    public InspectionMenuFragmentDirections.ActionToScan setBigPackCode(String bigPackCode) {
      // bigPackCode is the only argument here that rejects null; the other four are primitives and
      // are boxed into the map.
      if (bigPackCode == null) {
        throw new IllegalArgumentException("Argument \"bigPackCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("bigPackCode", bigPackCode);
      return this;
    }

    @SuppressWarnings("unchecked")
    public InspectionMenuFragmentDirections.ActionToScan setBigPackMaxNumber(int bigPackMaxNumber) {
      this.arguments.put("bigPackMaxNumber", bigPackMaxNumber);
      return this;
    }

    @SuppressWarnings("unchecked")
    public InspectionMenuFragmentDirections.ActionToScan setBigPackScannedTubesNum(int bigPackScannedTubesNum) {
      this.arguments.put("bigPackScannedTubesNum", bigPackScannedTubesNum);
      return this;
    }

    @SuppressWarnings("unchecked")
    public InspectionMenuFragmentDirections.ActionToScan setCanBeBack(boolean canBeBack) {
      this.arguments.put("canBeBack", canBeBack);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Each unset key is filled with its default rather than left out: for
      // actionToScan().setAmount(5) the bundle holds amount 5, an empty bigPackCode,
      // bigPackMaxNumber 0, bigPackScannedTubesNum 0 and canBeBack true.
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
        // canBeBack defaults to true when never set, the only default here that is not -1, 0 or
        // empty.
        __result.putBoolean("canBeBack", true);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // The id the NavController resolves in the navigation graph to reach the scan destination.
      return R.id.action_to_scan;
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
      InspectionMenuFragmentDirections.ActionToScan that = (InspectionMenuFragmentDirections.ActionToScan) object;
      // Compares each argument in declaration order, first whether both sides set it and then its
      // value, returning false at the first difference and checking the action id last.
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
      // Combines the five values and the action id in the same order equals checks them; canBeBack
      // contributes 1 or 0, and a null bigPackCode contributes 0.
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
      // Lists the action id and every argument through the getters, in the same order as equals
      // and hashCode.
      return "ActionToScan(actionId=" + getActionId() + "){"
          + "amount=" + getAmount()
          + ", bigPackCode=" + getBigPackCode()
          + ", bigPackMaxNumber=" + getBigPackMaxNumber()
          + ", bigPackScannedTubesNum=" + getBigPackScannedTubesNum()
          + ", canBeBack=" + getCanBeBack()
          + "}";
    }
  }
}
