/*
 * Gives typed access to every required view in the activity_main layout, and fails early when the
 * layout lacks one. The two inflate overloads turn R.layout.activity_main into a view tree and
 * hand its root to bind. bind looks up each child id in a fixed order, stops at the first id with
 * no matching view and throws a NullPointerException naming it. When every view is found, bind
 * passes them positionally to the private constructor, which stores them in final public fields;
 * the embedded extraOptions view is first wrapped in its own ViewEffectOptionsBinding. After
 * construction the object only holds references, and getRoot hands back the outer FrameLayout for
 * the caller to show.
 */
package de.belvirio.fapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.belvirio.fapp.R;
import de.belvirio.fapp.ZoomImageView;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. Its static type FrameLayout relies on the cast
   * in bind, so a layout whose outermost element is another class cannot produce a binding at all.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView accountDetails;

  @NonNull
  public final LinearLayout accountSummary;

  @NonNull
  public final TextView ageLabel;

  @NonNull
  public final LinearLayout ageOptions;

  @NonNull
  public final SeekBar ageSeek;

  @NonNull
  public final TextView balanceLabel;

  @NonNull
  public final AppCompatImageButton closeResultButton;

  @NonNull
  public final AppCompatImageButton closeSettingsButton;

  @NonNull
  public final LinearLayout concurrentJobsChoices;

  @NonNull
  public final TextView concurrentJobsHint;

  @NonNull
  public final LinearLayout costsDetails;

  @NonNull
  public final AppCompatButton costsToggleButton;

  @NonNull
  public final AppCompatButton deleteAllQueueButton;

  @NonNull
  public final AppCompatButton deleteCompletedQueueButton;

  @NonNull
  public final LinearLayout editorPage;

  @NonNull
  public final GridLayout effectGrid;

  /**
   * Unlike the other fields this holds a nested binding rather than a view. The views of the
   * included effect-options layout are reached as extraOptions followed by that binding's own
   * fields, and the included root view is not stored here separately.
   */
  @NonNull
  public final ViewEffectOptionsBinding extraOptions;

  @NonNull
  public final AppCompatButton generateButton;

  @NonNull
  public final TextView headerActivity;

  @NonNull
  public final TextView keyStatus;

  @NonNull
  public final TextView modelLabel;

  @NonNull
  public final AppCompatButton openImageButton;

  @NonNull
  public final LinearLayout optionsCard;

  @NonNull
  public final TextView optionsTitle;

  @NonNull
  public final LinearLayout originalAndFilters;

  @NonNull
  public final ImageView originalImage;

  @NonNull
  public final TextView originalInfo;

  @NonNull
  public final TextView originalLabel;

  @NonNull
  public final CheckBox preserveIdentityCheck;

  @NonNull
  public final TextView priceLabel;

  @NonNull
  public final TextView privacyLabel;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final EditText promptEdit;

  @NonNull
  public final TextView promptLabel;

  @NonNull
  public final LinearLayout promptOptions;

  @NonNull
  public final LinearLayout queueItems;

  @NonNull
  public final LinearLayout queuePanel;

  @NonNull
  public final TextView queueSummary;

  @NonNull
  public final AppCompatButton refreshInfoButton;

  @NonNull
  public final AppCompatButton resetZoomButton;

  @NonNull
  public final CheckBox restoreGeometryCheck;

  /**
   * Declared with the project's ZoomImageView type, so the view carrying the resultImage id must
   * be that class or a subclass. A plain ImageView there makes bind fail with ClassCastException.
   */
  @NonNull
  public final ZoomImageView resultImage;

  @NonNull
  public final LinearLayout resultPanel;

  @NonNull
  public final TextView resultTitle;

  @NonNull
  public final AppCompatButton resumeQueueButton;

  @NonNull
  public final AppCompatButton saveResultButton;

  /**
   * A NestedScrollView here, while settingsPanel below is a platform ScrollView. The layout must
   * use exactly these classes or subclasses, because each field's type is what bind casts the
   * found view to.
   */
  @NonNull
  public final NestedScrollView scrollRoot;

  @NonNull
  public final AppCompatButton selectKeyFileButton;

  @NonNull
  public final FrameLayout settingsDetails;

  @NonNull
  public final ScrollView settingsPanel;

  /**
   * Typed as plain View, so any widget class carrying the settingsScrim id satisfies the lookup;
   * only its presence is checked.
   */
  @NonNull
  public final View settingsScrim;

  @NonNull
  public final AppCompatImageButton settingsToggleButton;

  @NonNull
  public final FrameLayout sourceCard;

  @NonNull
  public final LinearLayout sourcePlaceholder;

  @NonNull
  public final TextView statusLabel;

  @NonNull
  public final AppCompatButton useResultButton;

  @NonNull
  public final AppCompatButton zoomInButton;

  @NonNull
  public final AppCompatButton zoomOutButton;

  @NonNull
  public final TextView zoomResultHint;

  /**
   * Only bind calls this, and only after every lookup succeeded, so no field is ever null in a
   * constructed binding. Arguments are positional and many share a type, such as the TextView and
   * AppCompatButton parameters, so swapping two of them still compiles yet wires the wrong widget
   * to a field. Keep the field list, this parameter list, the assignments and the call in bind in
   * the same order.
   */
  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull TextView accountDetails,
      @NonNull LinearLayout accountSummary, @NonNull TextView ageLabel,
      @NonNull LinearLayout ageOptions, @NonNull SeekBar ageSeek, @NonNull TextView balanceLabel,
      @NonNull AppCompatImageButton closeResultButton,
      @NonNull AppCompatImageButton closeSettingsButton,
      @NonNull LinearLayout concurrentJobsChoices, @NonNull TextView concurrentJobsHint,
      @NonNull LinearLayout costsDetails, @NonNull AppCompatButton costsToggleButton,
      @NonNull AppCompatButton deleteAllQueueButton,
      @NonNull AppCompatButton deleteCompletedQueueButton, @NonNull LinearLayout editorPage,
      @NonNull GridLayout effectGrid, @NonNull ViewEffectOptionsBinding extraOptions,
      @NonNull AppCompatButton generateButton, @NonNull TextView headerActivity,
      @NonNull TextView keyStatus, @NonNull TextView modelLabel,
      @NonNull AppCompatButton openImageButton, @NonNull LinearLayout optionsCard,
      @NonNull TextView optionsTitle, @NonNull LinearLayout originalAndFilters,
      @NonNull ImageView originalImage, @NonNull TextView originalInfo,
      @NonNull TextView originalLabel, @NonNull CheckBox preserveIdentityCheck,
      @NonNull TextView priceLabel, @NonNull TextView privacyLabel, @NonNull ProgressBar progress,
      @NonNull EditText promptEdit, @NonNull TextView promptLabel,
      @NonNull LinearLayout promptOptions, @NonNull LinearLayout queueItems,
      @NonNull LinearLayout queuePanel, @NonNull TextView queueSummary,
      @NonNull AppCompatButton refreshInfoButton, @NonNull AppCompatButton resetZoomButton,
      @NonNull CheckBox restoreGeometryCheck, @NonNull ZoomImageView resultImage,
      @NonNull LinearLayout resultPanel, @NonNull TextView resultTitle,
      @NonNull AppCompatButton resumeQueueButton, @NonNull AppCompatButton saveResultButton,
      @NonNull NestedScrollView scrollRoot, @NonNull AppCompatButton selectKeyFileButton,
      @NonNull FrameLayout settingsDetails, @NonNull ScrollView settingsPanel,
      @NonNull View settingsScrim, @NonNull AppCompatImageButton settingsToggleButton,
      @NonNull FrameLayout sourceCard, @NonNull LinearLayout sourcePlaceholder,
      @NonNull TextView statusLabel, @NonNull AppCompatButton useResultButton,
      @NonNull AppCompatButton zoomInButton, @NonNull AppCompatButton zoomOutButton,
      @NonNull TextView zoomResultHint) {
    // Plain reference assignments with no checks; the non-null guarantee comes entirely from the
    // lookups in bind.
    this.rootView = rootView;
    this.accountDetails = accountDetails;
    this.accountSummary = accountSummary;
    this.ageLabel = ageLabel;
    this.ageOptions = ageOptions;
    this.ageSeek = ageSeek;
    this.balanceLabel = balanceLabel;
    this.closeResultButton = closeResultButton;
    this.closeSettingsButton = closeSettingsButton;
    this.concurrentJobsChoices = concurrentJobsChoices;
    this.concurrentJobsHint = concurrentJobsHint;
    this.costsDetails = costsDetails;
    this.costsToggleButton = costsToggleButton;
    this.deleteAllQueueButton = deleteAllQueueButton;
    this.deleteCompletedQueueButton = deleteCompletedQueueButton;
    this.editorPage = editorPage;
    this.effectGrid = effectGrid;
    this.extraOptions = extraOptions;
    this.generateButton = generateButton;
    this.headerActivity = headerActivity;
    this.keyStatus = keyStatus;
    this.modelLabel = modelLabel;
    this.openImageButton = openImageButton;
    this.optionsCard = optionsCard;
    this.optionsTitle = optionsTitle;
    this.originalAndFilters = originalAndFilters;
    this.originalImage = originalImage;
    this.originalInfo = originalInfo;
    this.originalLabel = originalLabel;
    this.preserveIdentityCheck = preserveIdentityCheck;
    this.priceLabel = priceLabel;
    this.privacyLabel = privacyLabel;
    this.progress = progress;
    this.promptEdit = promptEdit;
    this.promptLabel = promptLabel;
    this.promptOptions = promptOptions;
    this.queueItems = queueItems;
    this.queuePanel = queuePanel;
    this.queueSummary = queueSummary;
    this.refreshInfoButton = refreshInfoButton;
    this.resetZoomButton = resetZoomButton;
    this.restoreGeometryCheck = restoreGeometryCheck;
    this.resultImage = resultImage;
    this.resultPanel = resultPanel;
    this.resultTitle = resultTitle;
    this.resumeQueueButton = resumeQueueButton;
    this.saveResultButton = saveResultButton;
    this.scrollRoot = scrollRoot;
    this.selectKeyFileButton = selectKeyFileButton;
    this.settingsDetails = settingsDetails;
    this.settingsPanel = settingsPanel;
    this.settingsScrim = settingsScrim;
    this.settingsToggleButton = settingsToggleButton;
    this.sourceCard = sourceCard;
    this.sourcePlaceholder = sourcePlaceholder;
    this.statusLabel = statusLabel;
    this.useResultButton = useResultButton;
    this.zoomInButton = zoomInButton;
    this.zoomOutButton = zoomOutButton;
    this.zoomResultHint = zoomResultHint;
  }

  /**
   * Satisfies ViewBinding.getRoot with the narrower FrameLayout return type, which Java allows as
   * a covariant override.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same object on every call, namely the view that was passed to bind, so the tree
    // the caller shows is the one the fields point into.
    return rootView;
  }

  /**
   * Convenience for an activity. No parent is given, so the inflated tree is detached and its root
   * gets no layout params derived from a container.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegating with a null parent is valid only because attachToParent is false; the other
    // overload dereferences parent only when attaching.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent. With a null parent, the addView call throws
   * NullPointerException after inflation has already happened.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // parent. When parent is non-null, it still supplies layout params for that root. Attaching is
    // done by hand below so that bind receives the layout root in both cases.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Adding happens before bind, so if bind then throws for a missing view, the incomplete tree
      // stays attached to parent.
      parent.addView(root);
    }
    // Any failure in bind propagates unchanged to the caller; inflate does no recovery.
    return bind(root);
  }

  /**
   * Works on any view whose descendants carry the expected ids, not only on a freshly inflated
   * one. Lookups run in field order, so when several views are missing the reported one is the
   * earliest. For example, with both keyStatus and zoomInButton absent, keyStatus is checked first
   * and the block is left before zoomInButton is ever looked up, so the exception names keyStatus.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // A labeled block rather than a loop. break missingId jumps straight past the return to the
    // error path, and the views declared inside go out of scope there, so the error path can use
    // only id.
    missingId: {
      // Assigning id before each lookup is what lets the error path know which view failed; the
      // null lookup result itself carries no id.
      id = R.id.accountDetails;
      // findChildViewById searches the children of rootView and returns null rather than throwing
      // when nothing matches. The declared local type acts as the cast, so a view of the wrong
      // class throws ClassCastException here instead of taking the missing-view path.
      TextView accountDetails = ViewBindings.findChildViewById(rootView, id);
      if (accountDetails == null) {
        break missingId;
      }

      id = R.id.accountSummary;
      LinearLayout accountSummary = ViewBindings.findChildViewById(rootView, id);
      if (accountSummary == null) {
        break missingId;
      }

      id = R.id.ageLabel;
      TextView ageLabel = ViewBindings.findChildViewById(rootView, id);
      if (ageLabel == null) {
        break missingId;
      }

      id = R.id.ageOptions;
      LinearLayout ageOptions = ViewBindings.findChildViewById(rootView, id);
      if (ageOptions == null) {
        break missingId;
      }

      id = R.id.ageSeek;
      SeekBar ageSeek = ViewBindings.findChildViewById(rootView, id);
      if (ageSeek == null) {
        break missingId;
      }

      id = R.id.balanceLabel;
      TextView balanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (balanceLabel == null) {
        break missingId;
      }

      id = R.id.closeResultButton;
      AppCompatImageButton closeResultButton = ViewBindings.findChildViewById(rootView, id);
      if (closeResultButton == null) {
        break missingId;
      }

      id = R.id.closeSettingsButton;
      AppCompatImageButton closeSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (closeSettingsButton == null) {
        break missingId;
      }

      id = R.id.concurrentJobsChoices;
      LinearLayout concurrentJobsChoices = ViewBindings.findChildViewById(rootView, id);
      if (concurrentJobsChoices == null) {
        break missingId;
      }

      id = R.id.concurrentJobsHint;
      TextView concurrentJobsHint = ViewBindings.findChildViewById(rootView, id);
      if (concurrentJobsHint == null) {
        break missingId;
      }

      id = R.id.costsDetails;
      LinearLayout costsDetails = ViewBindings.findChildViewById(rootView, id);
      if (costsDetails == null) {
        break missingId;
      }

      id = R.id.costsToggleButton;
      AppCompatButton costsToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (costsToggleButton == null) {
        break missingId;
      }

      id = R.id.deleteAllQueueButton;
      AppCompatButton deleteAllQueueButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAllQueueButton == null) {
        break missingId;
      }

      id = R.id.deleteCompletedQueueButton;
      AppCompatButton deleteCompletedQueueButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteCompletedQueueButton == null) {
        break missingId;
      }

      id = R.id.editorPage;
      LinearLayout editorPage = ViewBindings.findChildViewById(rootView, id);
      if (editorPage == null) {
        break missingId;
      }

      id = R.id.effectGrid;
      GridLayout effectGrid = ViewBindings.findChildViewById(rootView, id);
      if (effectGrid == null) {
        break missingId;
      }

      id = R.id.extraOptions;
      // Fetched as a plain View because only its presence is checked here; its own children are
      // validated by ViewEffectOptionsBinding.bind.
      View extraOptions = ViewBindings.findChildViewById(rootView, id);
      if (extraOptions == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so if a later view such as generateButton is missing,
      // this nested binding is built and then discarded. Any exception thrown inside it leaves
      // bind directly and skips the missingId message.
      ViewEffectOptionsBinding extraOptionsBinding = ViewEffectOptionsBinding.bind(extraOptions);

      id = R.id.generateButton;
      AppCompatButton generateButton = ViewBindings.findChildViewById(rootView, id);
      if (generateButton == null) {
        break missingId;
      }

      id = R.id.headerActivity;
      TextView headerActivity = ViewBindings.findChildViewById(rootView, id);
      if (headerActivity == null) {
        break missingId;
      }

      id = R.id.keyStatus;
      TextView keyStatus = ViewBindings.findChildViewById(rootView, id);
      if (keyStatus == null) {
        break missingId;
      }

      id = R.id.modelLabel;
      TextView modelLabel = ViewBindings.findChildViewById(rootView, id);
      if (modelLabel == null) {
        break missingId;
      }

      id = R.id.openImageButton;
      AppCompatButton openImageButton = ViewBindings.findChildViewById(rootView, id);
      if (openImageButton == null) {
        break missingId;
      }

      id = R.id.optionsCard;
      LinearLayout optionsCard = ViewBindings.findChildViewById(rootView, id);
      if (optionsCard == null) {
        break missingId;
      }

      id = R.id.optionsTitle;
      TextView optionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionsTitle == null) {
        break missingId;
      }

      id = R.id.originalAndFilters;
      LinearLayout originalAndFilters = ViewBindings.findChildViewById(rootView, id);
      if (originalAndFilters == null) {
        break missingId;
      }

      id = R.id.originalImage;
      ImageView originalImage = ViewBindings.findChildViewById(rootView, id);
      if (originalImage == null) {
        break missingId;
      }

      id = R.id.originalInfo;
      TextView originalInfo = ViewBindings.findChildViewById(rootView, id);
      if (originalInfo == null) {
        break missingId;
      }

      id = R.id.originalLabel;
      TextView originalLabel = ViewBindings.findChildViewById(rootView, id);
      if (originalLabel == null) {
        break missingId;
      }

      id = R.id.preserveIdentityCheck;
      CheckBox preserveIdentityCheck = ViewBindings.findChildViewById(rootView, id);
      if (preserveIdentityCheck == null) {
        break missingId;
      }

      id = R.id.priceLabel;
      TextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.privacyLabel;
      TextView privacyLabel = ViewBindings.findChildViewById(rootView, id);
      if (privacyLabel == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.promptEdit;
      EditText promptEdit = ViewBindings.findChildViewById(rootView, id);
      if (promptEdit == null) {
        break missingId;
      }

      id = R.id.promptLabel;
      TextView promptLabel = ViewBindings.findChildViewById(rootView, id);
      if (promptLabel == null) {
        break missingId;
      }

      id = R.id.promptOptions;
      LinearLayout promptOptions = ViewBindings.findChildViewById(rootView, id);
      if (promptOptions == null) {
        break missingId;
      }

      id = R.id.queueItems;
      LinearLayout queueItems = ViewBindings.findChildViewById(rootView, id);
      if (queueItems == null) {
        break missingId;
      }

      id = R.id.queuePanel;
      LinearLayout queuePanel = ViewBindings.findChildViewById(rootView, id);
      if (queuePanel == null) {
        break missingId;
      }

      id = R.id.queueSummary;
      TextView queueSummary = ViewBindings.findChildViewById(rootView, id);
      if (queueSummary == null) {
        break missingId;
      }

      id = R.id.refreshInfoButton;
      AppCompatButton refreshInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshInfoButton == null) {
        break missingId;
      }

      id = R.id.resetZoomButton;
      AppCompatButton resetZoomButton = ViewBindings.findChildViewById(rootView, id);
      if (resetZoomButton == null) {
        break missingId;
      }

      id = R.id.restoreGeometryCheck;
      CheckBox restoreGeometryCheck = ViewBindings.findChildViewById(rootView, id);
      if (restoreGeometryCheck == null) {
        break missingId;
      }

      id = R.id.resultImage;
      // The generic lookup adapts its result to ZoomImageView here, so this is the step where a
      // layout using a different image class would fail.
      ZoomImageView resultImage = ViewBindings.findChildViewById(rootView, id);
      if (resultImage == null) {
        break missingId;
      }

      id = R.id.resultPanel;
      LinearLayout resultPanel = ViewBindings.findChildViewById(rootView, id);
      if (resultPanel == null) {
        break missingId;
      }

      id = R.id.resultTitle;
      TextView resultTitle = ViewBindings.findChildViewById(rootView, id);
      if (resultTitle == null) {
        break missingId;
      }

      id = R.id.resumeQueueButton;
      AppCompatButton resumeQueueButton = ViewBindings.findChildViewById(rootView, id);
      if (resumeQueueButton == null) {
        break missingId;
      }

      id = R.id.saveResultButton;
      AppCompatButton saveResultButton = ViewBindings.findChildViewById(rootView, id);
      if (saveResultButton == null) {
        break missingId;
      }

      id = R.id.scrollRoot;
      NestedScrollView scrollRoot = ViewBindings.findChildViewById(rootView, id);
      if (scrollRoot == null) {
        break missingId;
      }

      id = R.id.selectKeyFileButton;
      AppCompatButton selectKeyFileButton = ViewBindings.findChildViewById(rootView, id);
      if (selectKeyFileButton == null) {
        break missingId;
      }

      id = R.id.settingsDetails;
      FrameLayout settingsDetails = ViewBindings.findChildViewById(rootView, id);
      if (settingsDetails == null) {
        break missingId;
      }

      id = R.id.settingsPanel;
      ScrollView settingsPanel = ViewBindings.findChildViewById(rootView, id);
      if (settingsPanel == null) {
        break missingId;
      }

      id = R.id.settingsScrim;
      View settingsScrim = ViewBindings.findChildViewById(rootView, id);
      if (settingsScrim == null) {
        break missingId;
      }

      id = R.id.settingsToggleButton;
      AppCompatImageButton settingsToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsToggleButton == null) {
        break missingId;
      }

      id = R.id.sourceCard;
      FrameLayout sourceCard = ViewBindings.findChildViewById(rootView, id);
      if (sourceCard == null) {
        break missingId;
      }

      id = R.id.sourcePlaceholder;
      LinearLayout sourcePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (sourcePlaceholder == null) {
        break missingId;
      }

      id = R.id.statusLabel;
      TextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.useResultButton;
      AppCompatButton useResultButton = ViewBindings.findChildViewById(rootView, id);
      if (useResultButton == null) {
        break missingId;
      }

      id = R.id.zoomInButton;
      AppCompatButton zoomInButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomInButton == null) {
        break missingId;
      }

      id = R.id.zoomOutButton;
      AppCompatButton zoomOutButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomOutButton == null) {
        break missingId;
      }

      // The last lookup. Reaching the statement after it means every required view was found.
      id = R.id.zoomResultHint;
      TextView zoomResultHint = ViewBindings.findChildViewById(rootView, id);
      if (zoomResultHint == null) {
        break missingId;
      }

      // The FrameLayout cast comes only after every child was found. A root of another class with
      // complete children therefore throws ClassCastException here rather than the
      // NullPointerException below. The argument order must match the constructor exactly, and
      // extraOptionsBinding is passed in place of the raw extraOptions view.
      return new ActivityMainBinding((FrameLayout) rootView, accountDetails, accountSummary,
          ageLabel, ageOptions, ageSeek, balanceLabel, closeResultButton, closeSettingsButton,
          concurrentJobsChoices, concurrentJobsHint, costsDetails, costsToggleButton,
          deleteAllQueueButton, deleteCompletedQueueButton, editorPage, effectGrid,
          extraOptionsBinding, generateButton, headerActivity, keyStatus, modelLabel,
          openImageButton, optionsCard, optionsTitle, originalAndFilters, originalImage,
          originalInfo, originalLabel, preserveIdentityCheck, priceLabel, privacyLabel, progress,
          promptEdit, promptLabel, promptOptions, queueItems, queuePanel, queueSummary,
          refreshInfoButton, resetZoomButton, restoreGeometryCheck, resultImage, resultPanel,
          resultTitle, resumeQueueButton, saveResultButton, scrollRoot, selectKeyFileButton,
          settingsDetails, settingsPanel, settingsScrim, settingsToggleButton, sourceCard,
          sourcePlaceholder, statusLabel, useResultButton, zoomInButton, zoomOutButton,
          zoomResultHint);
    }
    // Reached only through a break, with id holding the first lookup that returned null.
    // getResourceName yields the package-qualified form, for example
    // "de.belvirio.fapp:id/keyStatus", and throws Resources.NotFoundException if the id is unknown
    // to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view surfaces as this one exception type. Its message is the fixed prefix
    // followed directly by the resource name, with no separator added by concat.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
