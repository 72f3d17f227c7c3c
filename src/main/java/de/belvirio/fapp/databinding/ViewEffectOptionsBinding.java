/*
 * Gives typed, final references to the 29 child views of the view_effect_options layout, so
 * callers can reach each control without looking it up themselves. Both inflate overloads end in
 * bind. bind looks up each view by its R.id, stops at the first one that is missing, and throws a
 * NullPointerException that names it. Only when every lookup succeeds does bind call the private
 * constructor, which stores the views. The instance keeps no other state, and no field changes
 * after construction.
 */
package de.belvirio.fapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.belvirio.fapp.R;

public final class ViewEffectOptionsBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which is the one accessor the ViewBinding interface
   * requires.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field holds the view that bind found under the R.id of the same name. The fields
   * cannot be null, because bind throws before construction if any lookup fails.
   */
  @NonNull
  public final ImageView clothingImage;

  @NonNull
  public final TextView clothingInfo;

  /**
   * The four expand*Edit fields are plain EditText references. Reading or checking their text is
   * up to the caller.
   */
  @NonNull
  public final EditText expandBottomEdit;

  @NonNull
  public final EditText expandLeftEdit;

  @NonNull
  public final EditText expandRightEdit;

  @NonNull
  public final EditText expandTopEdit;

  /**
   * The *Options fields are typed as LinearLayout only. Which controls sit inside each of them is
   * set by the layout, not by this class.
   */
  @NonNull
  public final LinearLayout expressionOptions;

  @NonNull
  public final Spinner expressionSpinner;

  @NonNull
  public final Spinner hairColorSpinner;

  @NonNull
  public final LinearLayout hairOptions;

  @NonNull
  public final Spinner hairstyleSpinner;

  @NonNull
  public final Spinner makeupIntensitySpinner;

  @NonNull
  public final LinearLayout makeupOptions;

  @NonNull
  public final Spinner makeupStyleSpinner;

  @NonNull
  public final AppCompatButton openClothingButton;

  @NonNull
  public final LinearLayout outpaintMarginOptions;

  @NonNull
  public final Spinner outpaintModeSpinner;

  @NonNull
  public final LinearLayout outpaintOptions;

  @NonNull
  public final TextView outpaintZoomLabel;

  @NonNull
  public final LinearLayout outpaintZoomOptions;

  @NonNull
  public final SeekBar outpaintZoomSeek;

  @NonNull
  public final LinearLayout perspectiveOptions;

  @NonNull
  public final Spinner perspectiveSpinner;

  @NonNull
  public final CheckBox preservePoseCheck;

  @NonNull
  public final LinearLayout tryOnOptions;

  @NonNull
  public final CheckBox videoAudioCheck;

  @NonNull
  public final Spinner videoDurationSpinner;

  @NonNull
  public final LinearLayout videoOptions;

  @NonNull
  public final Spinner videoResolutionSpinner;

  private ViewEffectOptionsBinding(@NonNull LinearLayout rootView, @NonNull ImageView clothingImage,
      @NonNull TextView clothingInfo, @NonNull EditText expandBottomEdit,
      @NonNull EditText expandLeftEdit, @NonNull EditText expandRightEdit,
      @NonNull EditText expandTopEdit, @NonNull LinearLayout expressionOptions,
      @NonNull Spinner expressionSpinner, @NonNull Spinner hairColorSpinner,
      @NonNull LinearLayout hairOptions, @NonNull Spinner hairstyleSpinner,
      @NonNull Spinner makeupIntensitySpinner, @NonNull LinearLayout makeupOptions,
      @NonNull Spinner makeupStyleSpinner, @NonNull AppCompatButton openClothingButton,
      @NonNull LinearLayout outpaintMarginOptions, @NonNull Spinner outpaintModeSpinner,
      @NonNull LinearLayout outpaintOptions, @NonNull TextView outpaintZoomLabel,
      @NonNull LinearLayout outpaintZoomOptions, @NonNull SeekBar outpaintZoomSeek,
      @NonNull LinearLayout perspectiveOptions, @NonNull Spinner perspectiveSpinner,
      @NonNull CheckBox preservePoseCheck, @NonNull LinearLayout tryOnOptions,
      @NonNull CheckBox videoAudioCheck, @NonNull Spinner videoDurationSpinner,
      @NonNull LinearLayout videoOptions, @NonNull Spinner videoResolutionSpinner) {
    this.rootView = rootView;
    this.clothingImage = clothingImage;
    this.clothingInfo = clothingInfo;
    this.expandBottomEdit = expandBottomEdit;
    this.expandLeftEdit = expandLeftEdit;
    this.expandRightEdit = expandRightEdit;
    this.expandTopEdit = expandTopEdit;
    this.expressionOptions = expressionOptions;
    this.expressionSpinner = expressionSpinner;
    this.hairColorSpinner = hairColorSpinner;
    this.hairOptions = hairOptions;
    this.hairstyleSpinner = hairstyleSpinner;
    this.makeupIntensitySpinner = makeupIntensitySpinner;
    this.makeupOptions = makeupOptions;
    this.makeupStyleSpinner = makeupStyleSpinner;
    this.openClothingButton = openClothingButton;
    this.outpaintMarginOptions = outpaintMarginOptions;
    this.outpaintModeSpinner = outpaintModeSpinner;
    this.outpaintOptions = outpaintOptions;
    this.outpaintZoomLabel = outpaintZoomLabel;
    this.outpaintZoomOptions = outpaintZoomOptions;
    this.outpaintZoomSeek = outpaintZoomSeek;
    this.perspectiveOptions = perspectiveOptions;
    this.perspectiveSpinner = perspectiveSpinner;
    this.preservePoseCheck = preservePoseCheck;
    this.tryOnOptions = tryOnOptions;
    this.videoAudioCheck = videoAudioCheck;
    this.videoDurationSpinner = videoDurationSpinner;
    this.videoOptions = videoOptions;
    this.videoResolutionSpinner = videoResolutionSpinner;
  }

  /**
   * Returns the same LinearLayout instance that bind received. Callers attach or display this view
   * to show all the bound controls at once.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEffectOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from. The root's layout_
    // attributes from the XML therefore stay unapplied until whatever view adds the root gives it
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEffectOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that layout params are generated for it. false keeps the inflater
    // from attaching, so the call returns the layout's own root rather than the parent, which is
    // what bind needs.
    View root = inflater.inflate(R.layout.view_effect_options, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEffectOptionsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view breaks out and is named in the error below.
    int id;
    // The labeled block lets any failed lookup skip the return and reach the error code with id
    // still set. Lookups run in the order written, so the first absent view is the one reported.
    // For example, if both expandLeftEdit and videoOptions are missing, only expandLeftEdit is
    // named.
    missingId: {
      id = R.id.clothingImage;
      // The lookup is generic, so assigning the result to a typed local casts it. A view with this
      // id but of another class fails here with a ClassCastException, not a NullPointerException.
      ImageView clothingImage = ViewBindings.findChildViewById(rootView, id);
      if (clothingImage == null) {
        break missingId;
      }

      id = R.id.clothingInfo;
      TextView clothingInfo = ViewBindings.findChildViewById(rootView, id);
      if (clothingInfo == null) {
        break missingId;
      }

      id = R.id.expandBottomEdit;
      EditText expandBottomEdit = ViewBindings.findChildViewById(rootView, id);
      if (expandBottomEdit == null) {
        break missingId;
      }

      id = R.id.expandLeftEdit;
      EditText expandLeftEdit = ViewBindings.findChildViewById(rootView, id);
      if (expandLeftEdit == null) {
        break missingId;
      }

      id = R.id.expandRightEdit;
      EditText expandRightEdit = ViewBindings.findChildViewById(rootView, id);
      if (expandRightEdit == null) {
        break missingId;
      }

      id = R.id.expandTopEdit;
      EditText expandTopEdit = ViewBindings.findChildViewById(rootView, id);
      if (expandTopEdit == null) {
        break missingId;
      }

      id = R.id.expressionOptions;
      LinearLayout expressionOptions = ViewBindings.findChildViewById(rootView, id);
      if (expressionOptions == null) {
        break missingId;
      }

      id = R.id.expressionSpinner;
      Spinner expressionSpinner = ViewBindings.findChildViewById(rootView, id);
      if (expressionSpinner == null) {
        break missingId;
      }

      id = R.id.hairColorSpinner;
      Spinner hairColorSpinner = ViewBindings.findChildViewById(rootView, id);
      if (hairColorSpinner == null) {
        break missingId;
      }

      id = R.id.hairOptions;
      LinearLayout hairOptions = ViewBindings.findChildViewById(rootView, id);
      if (hairOptions == null) {
        break missingId;
      }

      id = R.id.hairstyleSpinner;
      Spinner hairstyleSpinner = ViewBindings.findChildViewById(rootView, id);
      if (hairstyleSpinner == null) {
        break missingId;
      }

      id = R.id.makeupIntensitySpinner;
      Spinner makeupIntensitySpinner = ViewBindings.findChildViewById(rootView, id);
      if (makeupIntensitySpinner == null) {
        break missingId;
      }

      id = R.id.makeupOptions;
      LinearLayout makeupOptions = ViewBindings.findChildViewById(rootView, id);
      if (makeupOptions == null) {
        break missingId;
      }

      id = R.id.makeupStyleSpinner;
      Spinner makeupStyleSpinner = ViewBindings.findChildViewById(rootView, id);
      if (makeupStyleSpinner == null) {
        break missingId;
      }

      id = R.id.openClothingButton;
      AppCompatButton openClothingButton = ViewBindings.findChildViewById(rootView, id);
      if (openClothingButton == null) {
        break missingId;
      }

      id = R.id.outpaintMarginOptions;
      LinearLayout outpaintMarginOptions = ViewBindings.findChildViewById(rootView, id);
      if (outpaintMarginOptions == null) {
        break missingId;
      }

      id = R.id.outpaintModeSpinner;
      Spinner outpaintModeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (outpaintModeSpinner == null) {
        break missingId;
      }

      id = R.id.outpaintOptions;
      LinearLayout outpaintOptions = ViewBindings.findChildViewById(rootView, id);
      if (outpaintOptions == null) {
        break missingId;
      }

      id = R.id.outpaintZoomLabel;
      TextView outpaintZoomLabel = ViewBindings.findChildViewById(rootView, id);
      if (outpaintZoomLabel == null) {
        break missingId;
      }

      id = R.id.outpaintZoomOptions;
      LinearLayout outpaintZoomOptions = ViewBindings.findChildViewById(rootView, id);
      if (outpaintZoomOptions == null) {
        break missingId;
      }

      id = R.id.outpaintZoomSeek;
      SeekBar outpaintZoomSeek = ViewBindings.findChildViewById(rootView, id);
      if (outpaintZoomSeek == null) {
        break missingId;
      }

      id = R.id.perspectiveOptions;
      LinearLayout perspectiveOptions = ViewBindings.findChildViewById(rootView, id);
      if (perspectiveOptions == null) {
        break missingId;
      }

      id = R.id.perspectiveSpinner;
      Spinner perspectiveSpinner = ViewBindings.findChildViewById(rootView, id);
      if (perspectiveSpinner == null) {
        break missingId;
      }

      id = R.id.preservePoseCheck;
      CheckBox preservePoseCheck = ViewBindings.findChildViewById(rootView, id);
      if (preservePoseCheck == null) {
        break missingId;
      }

      id = R.id.tryOnOptions;
      LinearLayout tryOnOptions = ViewBindings.findChildViewById(rootView, id);
      if (tryOnOptions == null) {
        break missingId;
      }

      id = R.id.videoAudioCheck;
      CheckBox videoAudioCheck = ViewBindings.findChildViewById(rootView, id);
      if (videoAudioCheck == null) {
        break missingId;
      }

      id = R.id.videoDurationSpinner;
      Spinner videoDurationSpinner = ViewBindings.findChildViewById(rootView, id);
      if (videoDurationSpinner == null) {
        break missingId;
      }

      id = R.id.videoOptions;
      LinearLayout videoOptions = ViewBindings.findChildViewById(rootView, id);
      if (videoOptions == null) {
        break missingId;
      }

      id = R.id.videoResolutionSpinner;
      Spinner videoResolutionSpinner = ViewBindings.findChildViewById(rootView, id);
      if (videoResolutionSpinner == null) {
        break missingId;
      }

      // bind casts the root to LinearLayout, so any view passed to bind, including the root that
      // inflate produces, must be one. Anything else throws a ClassCastException here.
      return new ViewEffectOptionsBinding((LinearLayout) rootView, clothingImage, clothingInfo,
          expandBottomEdit, expandLeftEdit, expandRightEdit, expandTopEdit, expressionOptions,
          expressionSpinner, hairColorSpinner, hairOptions, hairstyleSpinner, makeupIntensitySpinner,
          makeupOptions, makeupStyleSpinner, openClothingButton, outpaintMarginOptions,
          outpaintModeSpinner, outpaintOptions, outpaintZoomLabel, outpaintZoomOptions,
          outpaintZoomSeek, perspectiveOptions, perspectiveSpinner, preservePoseCheck,
          tryOnOptions, videoAudioCheck, videoDurationSpinner, videoOptions,
          videoResolutionSpinner);
    }
    // Turns the numeric id into its resource name so the message names the view. For example, a
    // missing clothingInfo is reported as Missing required view with ID:
    // de.belvirio.fapp:id/clothingInfo.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing, rather than returning null, means callers never hold a partly bound object. The
    // local missingId does not clash with the block label, because Java keeps labels in their own
    // namespace.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
