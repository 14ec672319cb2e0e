/*
 * Builds the navigation action from the big-pack list screen to the big-pack info screen, carrying
 * one string argument, the big-pack code. ActionPackListToPackInfo stores that value in a map and
 * lets setBigPackCode replace it. It also writes the value into a Bundle for the destination,
 * while equality and hashing use the code and the action id.
 */
package com.selritec.nat.portable.inspection.fragment;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.selritec.nat.portable.R;

import java.util.HashMap;

public class BigPackListFragmentDirections {
  private BigPackListFragmentDirections() {
  }

  public static BigPackListFragmentDirections.ActionPackListToPackInfo actionPackListToPackInfo(
      String bigPackCode) {
    return new BigPackListFragmentDirections.ActionPackListToPackInfo(bigPackCode);
  }

  public static class ActionPackListToPackInfo implements NavDirections {
    /**
     * The only key, bigPackCode, is stored by the constructor and the setter, each time after a
     * null check, so getBigPackCode never returns null.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionPackListToPackInfo(String bigPackCode) {
      // A null code throws IllegalArgumentException, so no action object exists without a code.
      if (bigPackCode == null) {
        throw new IllegalArgumentException("Argument \"bigPackCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("bigPackCode", bigPackCode);
    }

    @SuppressWarnings("unchecked")
    public BigPackListFragmentDirections.ActionPackListToPackInfo setBigPackCode(
        String bigPackCode) {
      if (bigPackCode == null) {
        throw new IllegalArgumentException("Argument \"bigPackCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("bigPackCode", bigPackCode);
      // Returns this for chaining, so actionPackListToPackInfo("a").setBigPackCode("b") ends up
      // carrying "b".
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // This check always passes, because the key is set at construction; the Bundle key matches
      // the argument name.
      if (arguments.containsKey("bigPackCode")) {
        String bigPackCode = (String) arguments.get("bigPackCode");
        __result.putString("bigPackCode", bigPackCode);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_pack_list_to_pack_info;
    }

    @SuppressWarnings("unchecked")
    public String getBigPackCode() {
      return (String) arguments.get("bigPackCode");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      BigPackListFragmentDirections.ActionPackListToPackInfo that = (BigPackListFragmentDirections.ActionPackListToPackInfo) object;
      // Two actions are equal when they hold the same code and the same action id; since both
      // always have the key, this presence test never fails.
      if (arguments.containsKey("bigPackCode") != that.arguments.containsKey("bigPackCode")) {
        return false;
      }
      if (getBigPackCode() != null ? !getBigPackCode().equals(that.getBigPackCode()) : that.getBigPackCode() != null) {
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
      // Starting at 1, the hash works out to 31 * (31 + codeHash) + actionId, so equal actions
      // hash alike.
      result = 31 * result + (getBigPackCode() != null ? getBigPackCode().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionPackListToPackInfo(actionId=" + getActionId() + "){"
          + "bigPackCode=" + getBigPackCode()
          + "}";
    }
  }
}
