/*
 * Builds the navigation actions that leave the big-pack scan screen. One goes to a scan screen and
 * carries an amount, a big-pack code, a maximum number and a scanned-tubes count; the other goes
 * to the inspection menu and carries no arguments. ActionBigPackToScan keeps its four values in a
 * map keyed by name and offers chained setters. It writes the values into a Bundle as three ints
 * and one string, and equals, hashCode and toString read the same map plus the action id.
 */
package com.selritec.nat.portable.inspection.fragment;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.selritec.nat.portable.R;

import java.util.HashMap;

public class BigPackScanFragmentDirections {
  /**
   * The private constructor keeps this class a holder of static factory methods only.
   */
  private BigPackScanFragmentDirections() {
  }

  public static BigPackScanFragmentDirections.ActionBigPackToScan actionBigPackToScan(int amount,
      String bigPackCode, int bigPackMaxNumber, int bigPackScannedTubesNum) {
    return new BigPackScanFragmentDirections.ActionBigPackToScan(amount, bigPackCode, bigPackMaxNumber, bigPackScannedTubesNum);
  }

  /**
   * With no arguments to carry, an ActionOnlyNavDirections holding just the action id is enough.
   */
  public static NavDirections actionScanBigPackToInspectionMenu() {
    return new ActionOnlyNavDirections(R.id.action_scan_big_pack_to_inspection_menu);
  }

  public static class ActionBigPackToScan implements NavDirections {
    /**
     * Holds boxed Integer values for the three ints and a String for the code; the constructor
     * sets all four keys.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionBigPackToScan(int amount, String bigPackCode, int bigPackMaxNumber,
        int bigPackScannedTubesNum) {
      // Only bigPackCode is null-checked, because int arguments cannot be null; any int value,
      // including zero or a negative, is stored as given.
      this.arguments.put("amount", amount);
      if (bigPackCode == null) {
        throw new IllegalArgumentException("Argument \"bigPackCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("bigPackCode", bigPackCode);
      this.arguments.put("bigPackMaxNumber", bigPackMaxNumber);
      this.arguments.put("bigPackScannedTubesNum", bigPackScannedTubesNum);
    }

    @SuppressWarnings("unchecked")
    public BigPackScanFragmentDirections.ActionBigPackToScan setAmount(int amount) {
      this.arguments.put("amount", amount);
      return this;
    }

    @SuppressWarnings("unchecked")
    public BigPackScanFragmentDirections.ActionBigPackToScan setBigPackCode(
        String bigPackCode) {
      // A null code throws before the map is touched, so the earlier code stays.
      if (bigPackCode == null) {
        throw new IllegalArgumentException("Argument \"bigPackCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("bigPackCode", bigPackCode);
      return this;
    }

    @SuppressWarnings("unchecked")
    public BigPackScanFragmentDirections.ActionBigPackToScan setBigPackMaxNumber(
        int bigPackMaxNumber) {
      this.arguments.put("bigPackMaxNumber", bigPackMaxNumber);
      return this;
    }

    @SuppressWarnings("unchecked")
    public BigPackScanFragmentDirections.ActionBigPackToScan setBigPackScannedTubesNum(
        int bigPackScannedTubesNum) {
      this.arguments.put("bigPackScannedTubesNum", bigPackScannedTubesNum);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("amount")) {
        // Unboxes the stored Integer and writes it with putInt, while the String code goes in with
        // putString under the same key.
        int amount = (int) arguments.get("amount");
        __result.putInt("amount", amount);
      }
      if (arguments.containsKey("bigPackCode")) {
        String bigPackCode = (String) arguments.get("bigPackCode");
        __result.putString("bigPackCode", bigPackCode);
      }
      if (arguments.containsKey("bigPackMaxNumber")) {
        int bigPackMaxNumber = (int) arguments.get("bigPackMaxNumber");
        __result.putInt("bigPackMaxNumber", bigPackMaxNumber);
      }
      if (arguments.containsKey("bigPackScannedTubesNum")) {
        int bigPackScannedTubesNum = (int) arguments.get("bigPackScannedTubesNum");
        __result.putInt("bigPackScannedTubesNum", bigPackScannedTubesNum);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_big_pack_to_scan;
    }

    @SuppressWarnings("unchecked")
    public int getAmount() {
      // The getters unbox the stored Integer; because the constructor sets every key, this cast
      // never meets a missing value.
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

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      BigPackScanFragmentDirections.ActionBigPackToScan that = (BigPackScanFragmentDirections.ActionBigPackToScan) object;
      // Each argument is compared first by presence and then by value, ints with != and the code
      // with a null-safe equals, before the action ids are compared.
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // The hash folds the fields in order with multiplier 31, starting from 1; with amount 2, the
      // first step gives 31 * 1 + 2 = 33.
      result = 31 * result + getAmount();
      result = 31 * result + (getBigPackCode() != null ? getBigPackCode().hashCode() : 0);
      result = 31 * result + getBigPackMaxNumber();
      result = 31 * result + getBigPackScannedTubesNum();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Lists the action id and then all four arguments, in constructor order, read through the
      // getters.
      return "ActionBigPackToScan(actionId=" + getActionId() + "){"
          + "amount=" + getAmount()
          + ", bigPackCode=" + getBigPackCode()
          + ", bigPackMaxNumber=" + getBigPackMaxNumber()
          + ", bigPackScannedTubesNum=" + getBigPackScannedTubesNum()
          + "}";
    }
  }
}
