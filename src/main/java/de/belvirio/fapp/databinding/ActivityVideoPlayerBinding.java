/*
 * Exposes the video player screen's six child views as typed final fields over its layout: the
 * video surface, its title and status text, and the close, play and save buttons. inflate builds
 * the layout and passes it to bind. bind looks up each child in the order the fields are declared
 * and stops at the first one that is absent, so a binding exists only when all six were found.
 * getRoot returns the layout's top-level LinearLayout.
 */
package de.belvirio.fapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.belvirio.fapp.R;

public final class ActivityVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton closeVideoButton;

  @NonNull
  public final AppCompatButton playVideoButton;

  @NonNull
  public final AppCompatButton saveVideoButton;

  @NonNull
  public final TextView videoStatus;

  @NonNull
  public final TextView videoTitle;

  @NonNull
  public final VideoView videoView;

  /**
   * Private, so bind is the only way to build a binding; all arguments are already-resolved views.
   */
  private ActivityVideoPlayerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton closeVideoButton, @NonNull AppCompatButton playVideoButton,
      @NonNull AppCompatButton saveVideoButton, @NonNull TextView videoStatus,
      @NonNull TextView videoTitle, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.closeVideoButton = closeVideoButton;
    this.playVideoButton = playVideoButton;
    this.saveVideoButton = saveVideoButton;
    this.videoStatus = videoStatus;
    this.videoTitle = videoTitle;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the returned root is
    // free-standing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, shapes the root's layout parameters, but attaching is left to the
    // addView below so that bind always receives the inflated root itself.
    View root = inflater.inflate(R.layout.activity_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported below by its resource name.
    int id;
    missingId: {
      id = R.id.closeVideoButton;
      AppCompatImageButton closeVideoButton = ViewBindings.findChildViewById(rootView, id);
      if (closeVideoButton == null) {
        break missingId;
      }

      id = R.id.playVideoButton;
      AppCompatButton playVideoButton = ViewBindings.findChildViewById(rootView, id);
      if (playVideoButton == null) {
        break missingId;
      }

      id = R.id.saveVideoButton;
      AppCompatButton saveVideoButton = ViewBindings.findChildViewById(rootView, id);
      if (saveVideoButton == null) {
        break missingId;
      }

      id = R.id.videoStatus;
      TextView videoStatus = ViewBindings.findChildViewById(rootView, id);
      if (videoStatus == null) {
        break missingId;
      }

      id = R.id.videoTitle;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Succeeds only when all six lookups found a view; the root must be a LinearLayout, or the
      // cast throws ClassCastException.
      return new ActivityVideoPlayerBinding((LinearLayout) rootView, closeVideoButton,
          playVideoButton, saveVideoButton, videoStatus, videoTitle, videoView);
    }
    // The labeled block is left early only by a break, so this line runs with id naming the first
    // view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
