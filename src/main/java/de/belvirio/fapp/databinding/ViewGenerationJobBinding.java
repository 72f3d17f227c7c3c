/*
 * Gives typed references to the eight child views of the view_generation_job layout. It works like
 * the other binding classes: inflate always hands the root to bind, and bind looks up each id in
 * turn. bind builds the object only if every view is found; otherwise it throws a
 * NullPointerException naming the first missing view.
 */
package de.belvirio.fapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.belvirio.fapp.R;

public final class ViewGenerationJobBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton jobAction;

  @NonNull
  public final AppCompatButton jobDelete;

  @NonNull
  public final TextView jobDetails;

  @NonNull
  public final TextView jobLabel;

  @NonNull
  public final ProgressBar jobProgress;

  @NonNull
  public final TextView jobStatus;

  @NonNull
  public final ImageView jobThumbnail;

  /**
   * jobUseOriginal is the third AppCompatButton, next to jobAction and jobDelete. All three are
   * separate references, each found by its own id.
   */
  @NonNull
  public final AppCompatButton jobUseOriginal;

  private ViewGenerationJobBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton jobAction, @NonNull AppCompatButton jobDelete,
      @NonNull TextView jobDetails, @NonNull TextView jobLabel, @NonNull ProgressBar jobProgress,
      @NonNull TextView jobStatus, @NonNull ImageView jobThumbnail,
      @NonNull AppCompatButton jobUseOriginal) {
    this.rootView = rootView;
    this.jobAction = jobAction;
    this.jobDelete = jobDelete;
    this.jobDetails = jobDetails;
    this.jobLabel = jobLabel;
    this.jobProgress = jobProgress;
    this.jobStatus = jobStatus;
    this.jobThumbnail = jobThumbnail;
    this.jobUseOriginal = jobUseOriginal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGenerationJobBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGenerationJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here leaves attaching to the addView call below, so bind always receives the layout's
    // own root. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.view_generation_job, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGenerationJobBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view breaks out and is named in the error below.
    int id;
    // The lookups run in the order written. If jobDetails and jobThumbnail are both absent, the
    // error names jobDetails.
    missingId: {
      id = R.id.jobAction;
      AppCompatButton jobAction = ViewBindings.findChildViewById(rootView, id);
      if (jobAction == null) {
        break missingId;
      }

      id = R.id.jobDelete;
      AppCompatButton jobDelete = ViewBindings.findChildViewById(rootView, id);
      if (jobDelete == null) {
        break missingId;
      }

      id = R.id.jobDetails;
      TextView jobDetails = ViewBindings.findChildViewById(rootView, id);
      if (jobDetails == null) {
        break missingId;
      }

      id = R.id.jobLabel;
      TextView jobLabel = ViewBindings.findChildViewById(rootView, id);
      if (jobLabel == null) {
        break missingId;
      }

      id = R.id.jobProgress;
      ProgressBar jobProgress = ViewBindings.findChildViewById(rootView, id);
      if (jobProgress == null) {
        break missingId;
      }

      id = R.id.jobStatus;
      TextView jobStatus = ViewBindings.findChildViewById(rootView, id);
      if (jobStatus == null) {
        break missingId;
      }

      id = R.id.jobThumbnail;
      ImageView jobThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (jobThumbnail == null) {
        break missingId;
      }

      id = R.id.jobUseOriginal;
      AppCompatButton jobUseOriginal = ViewBindings.findChildViewById(rootView, id);
      if (jobUseOriginal == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so any view passed to bind must be one. A root of
      // another type throws a ClassCastException.
      return new ViewGenerationJobBinding((LinearLayout) rootView, jobAction, jobDelete, jobDetails,
          jobLabel, jobProgress, jobStatus, jobThumbnail, jobUseOriginal);
    }
    // For example, a missing jobStatus yields Missing required view with ID:
    // de.belvirio.fapp:id/jobStatus.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no caller ever gets an object that has some fields unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
