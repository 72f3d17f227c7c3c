/*
 * Wraps the image-zoom screen's layout so callers reach its seven child views as typed final
 * fields instead of looking each one up by id. Callers either use inflate, which builds the layout
 * and hands it to bind, or call bind on a view tree they already hold. bind resolves every child
 * before building the object, so a binding never exists with a view missing. The root stays
 * private and is reached through getRoot.
 */
package de.belvirio.fapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.belvirio.fapp.R;
import de.belvirio.fapp.ZoomImageView;

public final class ActivityImageZoomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final Button resetZoomButton;

  @NonNull
  public final TextView zoomHint;

  @NonNull
  public final ZoomImageView zoomImage;

  @NonNull
  public final Button zoomInButton;

  @NonNull
  public final Button zoomOutButton;

  /**
   * Only bind calls this, after every lookup has succeeded, so each field is set once and none is
   * null.
   */
  private ActivityImageZoomBinding(@NonNull LinearLayout rootView, @NonNull Button closeButton,
      @NonNull ProgressBar loadingProgress, @NonNull Button resetZoomButton,
      @NonNull TextView zoomHint, @NonNull ZoomImageView zoomImage, @NonNull Button zoomInButton,
      @NonNull Button zoomOutButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.loadingProgress = loadingProgress;
    this.resetZoomButton = resetZoomButton;
    this.zoomHint = zoomHint;
    this.zoomImage = zoomImage;
    this.zoomInButton = zoomInButton;
    this.zoomOutButton = zoomOutButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageZoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached layout: with no parent, the root is added nowhere and gets no
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageZoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching; a non-null parent still supplies layout
    // parameters for the root, and the addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.activity_image_zoom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageZoomBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported below by its resource name.
    int id;
    missingId: {
      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.resetZoomButton;
      Button resetZoomButton = ViewBindings.findChildViewById(rootView, id);
      if (resetZoomButton == null) {
        break missingId;
      }

      id = R.id.zoomHint;
      TextView zoomHint = ViewBindings.findChildViewById(rootView, id);
      if (zoomHint == null) {
        break missingId;
      }

      id = R.id.zoomImage;
      ZoomImageView zoomImage = ViewBindings.findChildViewById(rootView, id);
      if (zoomImage == null) {
        break missingId;
      }

      id = R.id.zoomInButton;
      Button zoomInButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomInButton == null) {
        break missingId;
      }

      id = R.id.zoomOutButton;
      Button zoomOutButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomOutButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityImageZoomBinding((LinearLayout) rootView, closeButton, loadingProgress,
          resetZoomButton, zoomHint, zoomImage, zoomInButton, zoomOutButton);
    }
    // Reached only through a break, so id still holds the first lookup that failed; its resource
    // name goes into the message of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
