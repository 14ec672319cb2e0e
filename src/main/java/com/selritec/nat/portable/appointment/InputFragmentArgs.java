/*
 * Typed view of the input page's single navigation argument, "type", a CardType. fromBundle reads
 * it from the page's argument Bundle and rejects a missing or null value, toBundle writes it back,
 * and Builder makes a new set from a CardType or from a copy of an existing set. An instance is
 * not changed once built.
 */
package com.selritec.nat.portable.appointment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.selritec.nat.ground.model.CardType;

import java.io.Serializable;
import java.util.HashMap;

public class InputFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name; "type" is the only key used.
   */
  private final HashMap arguments = new HashMap();

  private InputFragmentArgs() {
  }

  private InputFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static InputFragmentArgs fromBundle(Bundle bundle) {
    InputFragmentArgs __result = new InputFragmentArgs();
    // Lets the Bundle unparcel CardType with the app's class loader.
    bundle.setClassLoader(InputFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("type")) {
      CardType type;
      // Checks the class, not the value: CardType must be Parcelable or Serializable (an enum is
      // Serializable), otherwise reading any bundle throws.
      if (Parcelable.class.isAssignableFrom(CardType.class) || Serializable.class.isAssignableFrom(CardType.class)) {
        type = (CardType) bundle.get("type");
      } else {
        throw new UnsupportedOperationException(CardType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A key that is present but holds null is rejected just like a missing key.
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("type", type);
    } else {
      throw new IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public CardType getType() {
    return (CardType) arguments.get("type");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("type")) {
      CardType type = (CardType) arguments.get("type");
      // Parcelable comes first, so a CardType that implements both is stored with putParcelable.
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
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    InputFragmentArgs that = (InputFragmentArgs) object;
    // Two sets are equal only when both have "type" or both lack it, and the values are equal.
    if (arguments.containsKey("type") != that.arguments.containsKey("type")) {
      return false;
    }
    if (getType() != null ? !getType().equals(that.getType()) : that.getType() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For a type whose hashCode is h the result is 31 + h; with no type it is 31.
    result = 31 * result + (getType() != null ? getType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "InputFragmentArgs{"
        + "type=" + getType()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(InputFragmentArgs original) {
      // Copies the map, so setType on the builder leaves the original untouched.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(CardType type) {
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("type", type);
    }

    public InputFragmentArgs build() {
      // The map is copied again here, so later setType calls on this builder do not reach a set
      // that is already built.
      InputFragmentArgs result = new InputFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    public Builder setType(CardType type) {
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("type", type);
      return this;
    }

    @SuppressWarnings("unchecked")
    public CardType getType() {
      return (CardType) arguments.get("type");
    }
  }
}
