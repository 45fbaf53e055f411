/*
 * Binds each view field of ExerciseDialogFragment to the view with the same resource id inside
 * source, and clears them all again in reset. inject has to run before the fragment touches any of
 * these fields. reset runs when the fragment's view is torn down, so the fragment keeps no views
 * after that point.
 */
package com.michaelflisar.androfit.fragments.dialogs.custom;

import butterknife.ButterKnife;

import com.michaelflisar.androfit.R;

public class ExerciseDialogFragment$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent from source, and the quoted field name goes into
   * the error message. Any layout used with this fragment must therefore contain all twenty ids.
   */
  public static void inject(ButterKnife.Finder finder, final com.michaelflisar.androfit.fragments.dialogs.custom.ExerciseDialogFragment target, Object source) {
    target.ivImageStart = (android.widget.ImageView) finder.findRequiredView(source, R.id.ivImageStart, "field 'ivImageStart'");
    target.ivImageMiddle = (android.widget.ImageView) finder.findRequiredView(source, R.id.ivImageMiddle, "field 'ivImageMiddle'");
    target.ivImageEnd = (android.widget.ImageView) finder.findRequiredView(source, R.id.ivImageEnd, "field 'ivImageEnd'");
    target.btCreateBaseExercise = (android.widget.ImageButton) finder.findRequiredView(source, R.id.btCreateBaseExercise, "field 'btCreateBaseExercise'");
    // Fields declared as plain View are assigned without a cast. This lets the fragment later swap
    // them for a Button, Spinner, EditText or multi-selection spinner in edit modes.
    target.tvBaseExerciseMusclegroup = finder.findRequiredView(source, R.id.tvBaseExerciseMusclegroup, "field 'tvBaseExerciseMusclegroup'");
    target.tvBaseExercise = finder.findRequiredView(source, R.id.tvBaseExercise, "field 'tvBaseExercise'");
    target.cbAutoName = (android.widget.CheckBox) finder.findRequiredView(source, R.id.cbAutoName, "field 'cbAutoName'");
    target.tvExerciseAuto = (babushkatext.BabushkaText) finder.findRequiredView(source, R.id.tvExerciseAuto, "field 'tvExerciseAuto'");
    target.tvExerciseMan = finder.findRequiredView(source, R.id.tvExerciseMan, "field 'tvExerciseMan'");
    target.tvCommentPreparation = finder.findRequiredView(source, R.id.tvCommentPreparation, "field 'tvCommentPreparation'");
    target.tvCommentExecution = finder.findRequiredView(source, R.id.tvCommentExecution, "field 'tvCommentExecution'");
    target.tvComment = finder.findRequiredView(source, R.id.tvComment, "field 'tvComment'");
    target.tvEquipment = finder.findRequiredView(source, R.id.tvEquipment, "field 'tvEquipment'");
    target.tvEquipment2 = finder.findRequiredView(source, R.id.tvEquipment2, "field 'tvEquipment2'");
    target.tvExecution = finder.findRequiredView(source, R.id.tvExecution, "field 'tvExecution'");
    target.tvVariation = finder.findRequiredView(source, R.id.tvVariation, "field 'tvVariation'");
    target.tvMusclegroup = finder.findRequiredView(source, R.id.tvMusclegroup, "field 'tvMusclegroup'");
    target.tvCat1 = finder.findRequiredView(source, R.id.tvCat1, "field 'tvCat1'");
    target.tvCat2 = finder.findRequiredView(source, R.id.tvCat2, "field 'tvCat2'");
    target.tvCat3 = finder.findRequiredView(source, R.id.tvCat3, "field 'tvCat3'");
  }

  /**
   * Nulls the same twenty fields that inject sets. A field added to inject must also be cleared
   * here.
   */
  public static void reset(com.michaelflisar.androfit.fragments.dialogs.custom.ExerciseDialogFragment target) {
    target.ivImageStart = null;
    target.ivImageMiddle = null;
    target.ivImageEnd = null;
    target.btCreateBaseExercise = null;
    target.tvBaseExerciseMusclegroup = null;
    target.tvBaseExercise = null;
    target.cbAutoName = null;
    target.tvExerciseAuto = null;
    target.tvExerciseMan = null;
    target.tvCommentPreparation = null;
    target.tvCommentExecution = null;
    target.tvComment = null;
    target.tvEquipment = null;
    target.tvEquipment2 = null;
    target.tvExecution = null;
    target.tvVariation = null;
    target.tvMusclegroup = null;
    target.tvCat1 = null;
    target.tvCat2 = null;
    target.tvCat3 = null;
  }
}
