/*
 * Builds the two navigation actions that leave the selection page: one to the input page and one
 * to the no-certificate page, each carrying the chosen CardType under "type". Navigation reads
 * getActionId for the route and getArguments for the destination's Bundle, using the same key that
 * InputFragmentArgs.fromBundle reads. A null type is refused whenever an action is made or
 * changed, so both actions are always sent with a value.
 */
package com.selritec.nat.portable.appointment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.selritec.nat.ground.model.CardType;
import com.selritec.nat.portable.R;

import java.io.Serializable;
import java.util.HashMap;

public class SelectFragmentDirections {
  /**
   * No instances; the static factories are the entry points.
   */
  private SelectFragmentDirections() {
  }

  /**
   * Throws IllegalArgumentException for a null type, before any navigation happens.
   */
  public static ActionSelectToInput actionSelectToInput(CardType type) {
    return new ActionSelectToInput(type);
  }

  public static ActionSelectToNoCertificate actionSelectToNoCertificate(CardType type) {
    return new ActionSelectToNoCertificate(type);
  }

  public static class ActionSelectToInput implements NavDirections {
    /**
     * Only "type" is stored, keyed by its argument name.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionSelectToInput(CardType type) {
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("type", type);
    }

    /**
     * Returns this, so calls can be chained before the action is passed to navigate.
     */
    @SuppressWarnings("unchecked")
    public ActionSelectToInput setType(CardType type) {
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("type", type);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A fresh Bundle on each call, so changing it does not alter the action.
      Bundle __result = new Bundle();
      if (arguments.containsKey("type")) {
        CardType type = (CardType) arguments.get("type");
        // Parcelable is tried first, then Serializable; Bundle.get on the reading side accepts
        // either form.
        if (Parcelable.class.isAssignableFrom(CardType.class) || type == null) {
          __result.putParcelable("type", Parcelable.class.cast(type));
        } else if (Serializable.class.isAssignableFrom(CardType.class)) {
          __result.putSerializable("type", Serializable.class.cast(type));
        } else {
          throw new UnsupportedOperationException(CardType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Id of the action in the navigation graph; navigate uses it to find the destination from
      // the current one.
      return R.id.action_select_to_input;
    }

    @SuppressWarnings("unchecked")
    public CardType getType() {
      return (CardType) arguments.get("type");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSelectToInput that = (ActionSelectToInput) object;
      if (arguments.containsKey("type") != that.arguments.containsKey("type")) {
        return false;
      }
      if (getType() != null ? !getType().equals(that.getType()) : that.getType() != null) {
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
      result = 31 * result + (getType() != null ? getType().hashCode() : 0);
      // Example: with type hash h and action id a, the result is 31 * (31 + h) + a.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSelectToInput(actionId=" + getActionId() + "){"
          + "type=" + getType()
          + "}";
    }
  }

  /**
   * Same shape as ActionSelectToInput and different only in the action id, so the no-certificate
   * page receives the card type under the same "type" key.
   */
  public static class ActionSelectToNoCertificate implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionSelectToNoCertificate(CardType type) {
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("type", type);
    }

    @SuppressWarnings("unchecked")
    public ActionSelectToNoCertificate setType(CardType type) {
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("type", type);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("type")) {
        CardType type = (CardType) arguments.get("type");
        if (Parcelable.class.isAssignableFrom(CardType.class) || type == null) {
          __result.putParcelable("type", Parcelable.class.cast(type));
        } else if (Serializable.class.isAssignableFrom(CardType.class)) {
          __result.putSerializable("type", Serializable.class.cast(type));
        } else {
          throw new UnsupportedOperationException(CardType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Routes to the no-certificate page rather than the input page.
      return R.id.action_select_to_no_certificate;
    }

    @SuppressWarnings("unchecked")
    public CardType getType() {
      return (CardType) arguments.get("type");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSelectToNoCertificate that = (ActionSelectToNoCertificate) object;
      if (arguments.containsKey("type") != that.arguments.containsKey("type")) {
        return false;
      }
      if (getType() != null ? !getType().equals(that.getType()) : that.getType() != null) {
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
      result = 31 * result + (getType() != null ? getType().hashCode() : 0);
      // Mixes in action_select_to_no_certificate, so this action and the input action hash
      // differently when they carry the same type.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSelectToNoCertificate(actionId=" + getActionId() + "){"
          + "type=" + getType()
          + "}";
    }
  }
}
