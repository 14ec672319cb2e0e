/*
 * Builds navigation requests for the two actions leaving the custom mode screen, one to the box
 * scan and one to the scan screen. Each static factory returns a fresh request whose setters store
 * values in a map; getArguments turns that map into a Bundle, filling a default for every key that
 * was not set, and getActionId names the action. equals, hashCode and toString read the same
 * values through the getters.
 */
package com.selritec.nat.portable.inspection.fragment;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.selritec.nat.portable.R;

import java.util.HashMap;

/**
 * Only the static factories are used; the class has no instances.
 */
public class CustomModeFragmentDirections {
  private CustomModeFragmentDirections() {
  }

  public static CustomModeFragmentDirections.CustomToBigPackScan customToBigPackScan() {
    return new CustomModeFragmentDirections.CustomToBigPackScan();
  }

  public static CustomModeFragmentDirections.CustomToScan customToScan() {
    return new CustomModeFragmentDirections.CustomToScan();
  }

  public static class CustomToBigPackScan implements NavDirections {
    /**
     * Holds only the arguments that were set, so getArguments can tell a set value from a missing
     * one.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private CustomToBigPackScan() {
    }

    @SuppressWarnings("unchecked")
    public CustomModeFragmentDirections.CustomToBigPackScan setAmount(int amount) {
      this.arguments.put("amount", amount);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // An unset amount goes into the Bundle as -1; after setAmount(3) it goes in as 3.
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
      return R.id.custom_to_big_pack_scan;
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
      CustomModeFragmentDirections.CustomToBigPackScan that = (CustomModeFragmentDirections.CustomToBigPackScan) object;
      // Two requests are equal only if both or neither set amount, the amounts match, and the
      // action ids match.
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
      // Starting from 1 with multiplier 31: amount 2 gives 31 + 2 = 33, then 33 × 31 = 1023 plus
      // the action id.
      result = 31 * result + getAmount();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "CustomToBigPackScan(actionId=" + getActionId() + "){"
          + "amount=" + getAmount()
          + "}";
    }
  }

  public static class CustomToScan implements NavDirections {
    /**
     * Only the arguments actually set are stored here; getArguments supplies the rest.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private CustomToScan() {
    }

    @SuppressWarnings("unchecked")
    public CustomModeFragmentDirections.CustomToScan setAmount(int amount) {
      this.arguments.put("amount", amount);
      return this;
    }

    @SuppressWarnings("unchecked")
    public CustomModeFragmentDirections.CustomToScan setBigPackCode(String bigPackCode) {
      // A null code is rejected when set, so the map never holds null for bigPackCode; the getter
      // returns null only when it was never set.
      if (bigPackCode == null) {
        throw new IllegalArgumentException("Argument \"bigPackCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("bigPackCode", bigPackCode);
      return this;
    }

    @SuppressWarnings("unchecked")
    public CustomModeFragmentDirections.CustomToScan setBigPackMaxNumber(int bigPackMaxNumber) {
      this.arguments.put("bigPackMaxNumber", bigPackMaxNumber);
      return this;
    }

    @SuppressWarnings("unchecked")
    public CustomModeFragmentDirections.CustomToScan setBigPackScannedTubesNum(int bigPackScannedTubesNum) {
      this.arguments.put("bigPackScannedTubesNum", bigPackScannedTubesNum);
      return this;
    }

    @SuppressWarnings("unchecked")
    public CustomModeFragmentDirections.CustomToScan setCanBeBack(boolean canBeBack) {
      this.arguments.put("canBeBack", canBeBack);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Defaults for unset keys are amount -1, bigPackCode empty, both counts 0 and canBeBack
      // true; for example customToScan().setBigPackMaxNumber(10) yields amount -1, an empty code,
      // max 10, scanned 0 and canBeBack true.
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
      // The navigation graph resolves this id to the destination; the Bundle above carries its
      // arguments.
      return R.id.custom_to_scan;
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
      CustomModeFragmentDirections.CustomToScan that = (CustomModeFragmentDirections.CustomToScan) object;
      // For each argument, first whether both sides set it, then its value; the action id is
      // compared last.
      if (arguments.containsKey("amount") != that.arguments.containsKey("amount")) {
        return false;
      }
      if (getAmount() != that.getAmount()) {
        return false;
      }
      if (arguments.containsKey("bigPackCode") != that.arguments.containsKey("bigPackCode")) {
        return false;
      }
      // Null-safe string comparison: two unset codes count as equal, and an unset code never
      // equals a set one.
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
      int result = 1;
      result = 31 * result + getAmount();
      // An unset code adds 0 and canBeBack adds 1 or 0, so every argument feeds the hash in the
      // same order as equals.
      result = 31 * result + (getBigPackCode() != null ? getBigPackCode().hashCode() : 0);
      result = 31 * result + getBigPackMaxNumber();
      result = 31 * result + getBigPackScannedTubesNum();
      result = 31 * result + (getCanBeBack() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Lists the action id and every argument value in the order they are declared.
      return "CustomToScan(actionId=" + getActionId() + "){"
          + "amount=" + getAmount()
          + ", bigPackCode=" + getBigPackCode()
          + ", bigPackMaxNumber=" + getBigPackMaxNumber()
          + ", bigPackScannedTubesNum=" + getBigPackScannedTubesNum()
          + ", canBeBack=" + getCanBeBack()
          + "}";
    }
  }
}
