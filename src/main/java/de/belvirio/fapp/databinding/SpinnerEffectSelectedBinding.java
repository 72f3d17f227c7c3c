/*
 * Binds a layout whose whole tree is one TextView, so the private root and the public text1 field
 * hold the same view.
 */
package de.belvirio.fapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.belvirio.fapp.R;

public final class SpinnerEffectSelectedBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private SpinnerEffectSelectedBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerEffectSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerEffectSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_effect_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerEffectSelectedBinding bind(@NonNull View rootView) {
    // The only failure this bind checks for is a null argument; no child lookup follows, since the
    // root itself is the text view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is anything other than a TextView; the same reference
    // then fills both constructor arguments.
    TextView text1 = (TextView) rootView;

    return new SpinnerEffectSelectedBinding((TextView) rootView, text1);
  }
}
