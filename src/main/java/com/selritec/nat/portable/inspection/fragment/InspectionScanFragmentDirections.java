/*
 * Builds the navigation actions that leave the scan screen, one static factory per action, each
 * giving a NavDirections that pairs a fixed action id from R.id with an argument Bundle. Each
 * class that carries arguments keeps them in a private HashMap keyed by argument name.
 * Constructors take the required values, chained setters change or add others, and getArguments
 * copies the map into a new Bundle under the same keys. Non-null String arguments are checked at
 * every entry point, so the map never holds null for them. equals, hashCode and toString all read
 * back through the typed getters.
 */
package com.selritec.nat.portable.inspection.fragment;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.selritec.nat.portable.R;

import java.util.HashMap;

/**
 * Holds the factories only; the private constructor stops anyone creating an instance.
 */
public class InspectionScanFragmentDirections {
  private InspectionScanFragmentDirections() {
  }

  /**
   * Both values are required, so they go through the constructor; a null tubeCode throws
   * IllegalArgumentException before any object is returned.
   */
  public static ActionScanToDuplicate actionScanToDuplicate(int amount, String tubeCode) {
    return new ActionScanToDuplicate(amount, tubeCode);
  }

  /**
   * Starts with no values set; callers add them through the setters, and getArguments fills in
   * defaults for anything left unset.
   */
  public static ActionScanToScan actionScanToScan() {
    return new ActionScanToScan();
  }

  public static ActionScanToDaily actionScanToDaily(String date) {
    return new ActionScanToDaily(date);
  }

  /**
   * This action takes no arguments, so an ActionOnlyNavDirections holding just the action id is
   * enough, and its Bundle is empty.
   */
  public static NavDirections actionScanToBigPackList() {
    return new ActionOnlyNavDirections(R.id.action_scan_to_big_pack_list);
  }

  public static ActionScanToBigPackScan actionScanToBigPackScan() {
    return new ActionScanToBigPackScan();
  }

  /**
   * tubeCode and abnormalCause must be non-null, while tubeId may be null and is still stored.
   */
  public static ActionScanToTubeInfo actionScanToTubeInfo(String tubeCode, String abnormalCause,
      String tubeId) {
    return new ActionScanToTubeInfo(tubeCode, abnormalCause, tubeId);
  }

  /**
   * Carries an int amount and a non-null tubeCode; the constructor sets both, so both keys are
   * always present.
   */
  public static class ActionScanToDuplicate implements NavDirections {
    /**
     * Maps argument name to boxed value; the map is a raw type, so the getters cast on the way
     * out. getArguments and equals test whether a key is present, not just its value.
     */
    private final HashMap arguments = new HashMap();

    private ActionScanToDuplicate(int amount, String tubeCode) {
        // amount is stored before tubeCode is checked, but a null tubeCode still throws, so the
        // half-built object never reaches the caller.
        this.arguments.put("amount", amount);
      if (tubeCode == null) {
        throw new IllegalArgumentException("Argument \"tubeCode\" is marked as non-null but was passed a null value.");
      }
        this.arguments.put("tubeCode", tubeCode);
    }

    /**
     * Returns this so setters can be chained onto the factory result.
     */
    public ActionScanToDuplicate setAmount(int amount) {
        this.arguments.put("amount", amount);
        return this;
    }

    public ActionScanToDuplicate setTubeCode(String tubeCode) {
      if (tubeCode == null) {
        throw new IllegalArgumentException("Argument \"tubeCode\" is marked as non-null but was passed a null value.");
      }
        this.arguments.put("tubeCode", tubeCode);
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A fresh Bundle is built on every call, so later setter calls don't change a Bundle already
      // handed out.
      Bundle __outBundle = new Bundle();
      // The constructor sets both keys, so neither guard ever skips here; the Bundle keys match
      // the map keys exactly.
      if (arguments.containsKey("amount")) {
        int amount = (int) arguments.get("amount");
        __outBundle.putInt("amount", amount);
      }
      if (arguments.containsKey("tubeCode")) {
        String tubeCode = (String) arguments.get("tubeCode");
        __outBundle.putString("tubeCode", tubeCode);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_scan_to_duplicate;
    }

    @SuppressWarnings("unchecked")
    public int getAmount() {
      // Unboxes the stored Integer; the constructor guarantees the key exists, so this never
      // unboxes null.
      return (int) arguments.get("amount");
    }

    @SuppressWarnings("unchecked")
    public String getTubeCode() {
      return (String) arguments.get("tubeCode");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      // Uses getClass rather than instanceof, so only an object of exactly this class can compare
      // equal.
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionScanToDuplicate that = (ActionScanToDuplicate) object;
      // For each argument, key presence is compared before the value, so an object holding the key
      // never equals one that lacks it.
      if (arguments.containsKey("amount") != that.arguments.containsKey("amount")) {
        return false;
      }
      if (getAmount() != that.getAmount()) {
        return false;
      }
      if (arguments.containsKey("tubeCode") != that.arguments.containsKey("tubeCode")) {
        return false;
      }
      if (getTubeCode() != null ? !getTubeCode().equals(that.getTubeCode()) : that.getTubeCode() != null) {
        return false;
      }
      // Compared last; within one class the action id is a constant.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds each field into a running value with multiplier 31, in the same order equals
      // compares them, so equal objects hash alike. For example, amount 2 gives 31*1+2 = 33, then
      // 33*31 plus the tubeCode hash, then that times 31 plus the action id.
      int result = 1;
      result = 31 * result + getAmount();
      result = 31 * result + (getTubeCode() != null ? getTubeCode().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Reads through the getters, so the text shows the values as currently set.
      return "ActionScanToDuplicate(actionId=" + getActionId() + "){"
          + "amount=" + getAmount()
          + ", tubeCode=" + getTubeCode()
          + "}";
    }
  }

  /**
   * All five arguments are optional and the constructor sets none, so the map starts empty and
   * getArguments supplies defaults for whatever is still missing.
   */
  public static class ActionScanToScan implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionScanToScan() {
    }

    public ActionScanToScan setAmount(int amount) {
        this.arguments.put("amount", amount);
        return this;
    }

    /**
     * Only bigPackCode is null-checked; the int and boolean setters can't receive null.
     */
    public ActionScanToScan setBigPackCode(String bigPackCode) {
      if (bigPackCode == null) {
        throw new IllegalArgumentException("Argument \"bigPackCode\" is marked as non-null but was passed a null value.");
      }
        this.arguments.put("bigPackCode", bigPackCode);
        return this;
    }

    public ActionScanToScan setBigPackMaxNumber(int bigPackMaxNumber) {
        this.arguments.put("bigPackMaxNumber", bigPackMaxNumber);
        return this;
    }

    public ActionScanToScan setBigPackScannedTubesNum(int bigPackScannedTubesNum) {
        this.arguments.put("bigPackScannedTubesNum", bigPackScannedTubesNum);
        return this;
    }

    public ActionScanToScan setCanBeBack(boolean canBeBack) {
        this.arguments.put("canBeBack", canBeBack);
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // The Bundle always gets all five keys: an unset amount becomes -1, the two unset counts
      // become 0, an unset canBeBack becomes true, and an unset bigPackCode becomes an empty
      // string. For example, after only setAmount(3) the Bundle holds amount 3, bigPackMaxNumber
      // 0, bigPackScannedTubesNum 0 and canBeBack true.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("amount")) {
        int amount = (int) arguments.get("amount");
        __outBundle.putInt("amount", amount);
      } else {
        __outBundle.putInt("amount", -1);
      }
      if (arguments.containsKey("bigPackCode")) {
        String bigPackCode = (String) arguments.get("bigPackCode");
        __outBundle.putString("bigPackCode", bigPackCode);
      } else {
        __outBundle.putString("bigPackCode", "");
      }
      if (arguments.containsKey("bigPackMaxNumber")) {
        int bigPackMaxNumber = (int) arguments.get("bigPackMaxNumber");
        __outBundle.putInt("bigPackMaxNumber", bigPackMaxNumber);
      } else {
        __outBundle.putInt("bigPackMaxNumber", 0);
      }
      if (arguments.containsKey("bigPackScannedTubesNum")) {
        int bigPackScannedTubesNum = (int) arguments.get("bigPackScannedTubesNum");
        __outBundle.putInt("bigPackScannedTubesNum", bigPackScannedTubesNum);
      } else {
        __outBundle.putInt("bigPackScannedTubesNum", 0);
      }
      if (arguments.containsKey("canBeBack")) {
        boolean canBeBack = (boolean) arguments.get("canBeBack");
        __outBundle.putBoolean("canBeBack", canBeBack);
      } else {
        __outBundle.putBoolean("canBeBack", true);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_scan_to_scan;
    }

    /**
     * Returns only a value that was set; the -1 default exists only in getArguments. Unboxing an
     * absent key throws NullPointerException, so call this after setAmount.
     */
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

    /**
     * Same rule as getAmount: the true default is applied only in getArguments, so canBeBack must
     * have been set first.
     */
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
      ActionScanToScan that = (ActionScanToScan) object;
      // Each argument's key presence is checked before its value, so an object with an explicitly
      // set field differs from one that relies on the default.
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
      // Calls every getter, so the three int arguments and canBeBack must all have been set;
      // canBeBack folds in as 1 or 0.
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
      return "ActionScanToScan(actionId=" + getActionId() + "){"
          + "amount=" + getAmount()
          + ", bigPackCode=" + getBigPackCode()
          + ", bigPackMaxNumber=" + getBigPackMaxNumber()
          + ", bigPackScannedTubesNum=" + getBigPackScannedTubesNum()
          + ", canBeBack=" + getCanBeBack()
          + "}";
    }
  }

  /**
   * Carries one required String, date, set and null-checked in the constructor, so its key is
   * always present.
   */
  public static class ActionScanToDaily implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionScanToDaily(String date) {
      if (date == null) {
        throw new IllegalArgumentException("Argument \"date\" is marked as non-null but was passed a null value.");
      }
        this.arguments.put("date", date);
    }

    /**
     * Applies the same null rule as the constructor, so a later call can't leave the date null.
     */
    public ActionScanToDaily setDate(String date) {
      if (date == null) {
        throw new IllegalArgumentException("Argument \"date\" is marked as non-null but was passed a null value.");
      }
        this.arguments.put("date", date);
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("date")) {
        String date = (String) arguments.get("date");
        __outBundle.putString("date", date);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_scan_to_daily;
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
      ActionScanToDaily that = (ActionScanToDaily) object;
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
      int result = 1;
      // A null date would add 0 here, but the constructor and setter checks mean the date is never
      // null.
      result = 31 * result + (getDate() != null ? getDate().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionScanToDaily(actionId=" + getActionId() + "){"
          + "date=" + getDate()
          + "}";
    }
  }

  /**
   * Carries one optional amount, which reaches the Bundle as -1 when it was never set.
   */
  public static class ActionScanToBigPackScan implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionScanToBigPackScan() {
    }

    public ActionScanToBigPackScan setAmount(int amount) {
        this.arguments.put("amount", amount);
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("amount")) {
        int amount = (int) arguments.get("amount");
        __outBundle.putInt("amount", amount);
      } else {
        __outBundle.putInt("amount", -1);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_scan_to_big_pack_scan;
    }

    @SuppressWarnings("unchecked")
    public int getAmount() {
      // Unboxing an absent key throws NullPointerException, so call this only after setAmount.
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
      ActionScanToBigPackScan that = (ActionScanToBigPackScan) object;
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
      // With amount 2: 31*1+2 = 33, then 33*31 = 1023, plus the action id.
      int result = 1;
      result = 31 * result + getAmount();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionScanToBigPackScan(actionId=" + getActionId() + "){"
          + "amount=" + getAmount()
          + "}";
    }
  }

  /**
   * tubeCode and abnormalCause are required and non-null; tubeId may be null, but its key is still
   * stored.
   */
  public static class ActionScanToTubeInfo implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionScanToTubeInfo(String tubeCode, String abnormalCause, String tubeId) {
      if (tubeCode == null) {
        throw new IllegalArgumentException("Argument \"tubeCode\" is marked as non-null but was passed a null value.");
      }
        this.arguments.put("tubeCode", tubeCode);
      if (abnormalCause == null) {
        throw new IllegalArgumentException("Argument \"abnormalCause\" is marked as non-null but was passed a null value.");
      }
        this.arguments.put("abnormalCause", abnormalCause);
        // There is no null check, so a null tubeId goes into the map; containsKey is then true and
        // the Bundle gets tubeId mapped to null.
        this.arguments.put("tubeId", tubeId);
    }

    public ActionScanToTubeInfo setTubeCode(String tubeCode) {
      if (tubeCode == null) {
        throw new IllegalArgumentException("Argument \"tubeCode\" is marked as non-null but was passed a null value.");
      }
        this.arguments.put("tubeCode", tubeCode);
        return this;
    }

    public ActionScanToTubeInfo setAbnormalCause(String abnormalCause) {
      if (abnormalCause == null) {
        throw new IllegalArgumentException("Argument \"abnormalCause\" is marked as non-null but was passed a null value.");
      }
        this.arguments.put("abnormalCause", abnormalCause);
        return this;
    }

    /**
     * Accepts null, unlike the other two setters.
     */
    public ActionScanToTubeInfo setTubeId(String tubeId) {
        this.arguments.put("tubeId", tubeId);
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("tubeCode")) {
        String tubeCode = (String) arguments.get("tubeCode");
        __outBundle.putString("tubeCode", tubeCode);
      }
      if (arguments.containsKey("abnormalCause")) {
        String abnormalCause = (String) arguments.get("abnormalCause");
        __outBundle.putString("abnormalCause", abnormalCause);
      }
      // The constructor always adds this key, so the Bundle always has tubeId, possibly null.
      if (arguments.containsKey("tubeId")) {
        String tubeId = (String) arguments.get("tubeId");
        __outBundle.putString("tubeId", tubeId);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_scan_to_tube_info;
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
      ActionScanToTubeInfo that = (ActionScanToTubeInfo) object;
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
      // The comparison handles null, so two null tubeIds count as equal.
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
      int result = 1;
      result = 31 * result + (getTubeCode() != null ? getTubeCode().hashCode() : 0);
      result = 31 * result + (getAbnormalCause() != null ? getAbnormalCause().hashCode() : 0);
      // A null tubeId adds 0 to the hash.
      result = 31 * result + (getTubeId() != null ? getTubeId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionScanToTubeInfo(actionId=" + getActionId() + "){"
          + "tubeCode=" + getTubeCode()
          + ", abnormalCause=" + getAbnormalCause()
          + ", tubeId=" + getTubeId()
          + "}";
    }
  }
}
