/*
 * Turns a recorded workout into shareable text and sends it out through an ACTION_SEND intent.
 * Plain text goes through buildTextExport and appendObjectDetails, which produce a numbered,
 * indented list. HTML and BB output share one table builder in shareWorkout. That builder differs
 * between the two only by the TableSetup it uses, which supplies the brackets, the tag names and
 * how style and column-span options are written. The table starts with a title row and a footer
 * row, then has one row per set or lap. A fifth column is added only when the workout contains any
 * cardio object.
 */
package com.michaelflisar.androfit.utils;

import android.app.Activity;
import android.content.Intent;

import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.WCardio;
import com.michaelflisar.androfit.db.dao.WExercise;
import com.michaelflisar.androfit.db.dao.WLap;
import com.michaelflisar.androfit.db.dao.WSet;
import com.michaelflisar.androfit.db.dao.WWorkout;
import com.michaelflisar.androfit.db.helper.WWorkoutObject;
import com.michaelflisar.androfit.general.BasicDefinitions;
import com.michaelflisar.androfit.general.Formatter;
import com.michaelflisar.androfit.objects.EditTextPicker;

import java.util.List;

public class WorkoutExImporter {

    /**
     * Holds the markup vocabulary for one table syntax. formatStyle and formatColSpan substitute
     * every "$" in their template with the given value.
     */
    static class TableSetup {

        String openBracket;
        String styleFormat;
        String colSpanFormat;
        String closeBracket;
        String tableTag;
        String rowTag;
        String headerTag;
        String cellTag;
        String closeMarker;

        protected TableSetup(String openBracket, String closeBracket, String styleFormat, String colSpanFormat, String tableTag, String rowTag, String headerTag, String cellTag, String closeMarker) {
            this.openBracket = openBracket;
            this.closeBracket = closeBracket;
            this.styleFormat = styleFormat;
            this.colSpanFormat = colSpanFormat;
            this.tableTag = tableTag;
            this.rowTag = rowTag;
            this.headerTag = headerTag;
            this.cellTag = cellTag;
            this.closeMarker = closeMarker;
        }

        protected final String formatStyle(String style)
        {
            // For htmlSetup, formatStyle("padding: 5px;") gives ` style="padding: 5px;"`. For
            // bbSetup the same call gives `=padding: 5px;`.
            return styleFormat.replace("$", style);
        }

        protected final String formatColSpan(int cols)
        {
            // For htmlSetup, formatColSpan(5) gives ` colSpan="5"`. bbSetup has an empty template,
            // so BB cells never get a column span.
            return colSpanFormat.replace("$", String.valueOf(cols));
        }
    }

    private static final TableSetup htmlSetup = new TableSetup("<", ">", " style=\"$\"", " colSpan=\"$\"", "table", "tr", "th", "td", "/");
    /**
     * BB uses "td" for header cells too, and it writes a style as "=value" after the tag. The
     * opening table tag therefore becomes "[table=border-collapse: collapse; padding: 0px;]".
     */
    private static final TableSetup bbSetup = new TableSetup("[", "]", "=$", "", "table", "tr", "td", "td", "/");

    public enum ExportType {
        Text,
        HTML,
        BB
    }

    /**
     * A null options argument writes a bare tag such as "<tr>" or "[tr]".
     */
    private static void appendTag(StringBuilder result, TableSetup setup, String tag, String options)
    {
        result.append(setup.openBracket);
        result.append(tag);
        if (options != null)
            result.append(options);
        result.append(setup.closeBracket);
    }

    /**
     * Builds the closing tag from the close marker, e.g. "</tr>" or "[/tr]".
     */
    private static void appendClosingTag(StringBuilder result, TableSetup setup, String tag)
    {
        result.append(setup.openBracket);
        result.append(setup.closeMarker);
        result.append(tag);
        result.append(setup.closeBracket);
    }

    /**
     * Options are appended without a null check, and every caller passes a formatted style. A null
     * content writes an empty cell, e.g. `<td style="..."></td>`.
     */
    private static void appendHeaderCell(StringBuilder sb, TableSetup setup, String tag, String options, String content)
    {
        sb.append(setup.openBracket);
        sb.append(tag);
        sb.append(options);
        sb.append(setup.closeBracket);
        if (content != null)
            sb.append(content);
        appendClosingTag(sb, setup, tag);
    }

    public static void shareWorkout(Activity activity, WWorkout wWorkout, ExportType exportType)
    {
        String exportText = null;
        StringBuilder result;
        switch (exportType)
        {
            case Text:
                exportText = buildTextExport(wWorkout);
                break;
            case BB:
            case HTML:
                result = new StringBuilder();

                // 1) Detect if we have any cardio lap
                boolean has_laps = false;
                // Pre-scans all objects so the column count (5 with cardio, 4 without) is known
                // before the title and footer rows are written.
                int nObjects = wWorkout.getWorkoutObjects().getSize();
                for (int i = 0; i < nObjects; i++)
                {
                    // Stops at the first cardio object, because one is enough to add the fifth
                    // column.
                    WWorkoutObject workoutObject = wWorkout.getWorkoutObjects().getItem(i);
                    if (workoutObject.hasCardio())
                    {
                        has_laps = true;
                        break;
                    }
                }

                // 2) Tabellen Syntax
                TableSetup setup = htmlSetup;
                // Every other step uses the chosen setup, so this is the only place where HTML and
                // BB output diverge.
                if (exportType == ExportType.BB)
                {
                    setup = bbSetup;
                }

                // 3) OPEN TABLE
                appendTag(result, setup, setup.tableTag, setup.formatStyle("border-collapse: collapse; padding: 0px;"));

                // 4) ROW: Title
                appendTag(result, setup, setup.rowTag, null);
                    // The title cell spans every column. In HTML with laps this starts as `<th
                    // colSpan="5" style="background: #333; ...">`.
                    appendHeaderCell(result, setup, setup.headerTag, setup.formatColSpan(has_laps ? 5 : 4) + setup.formatStyle("background: #333; color: white; padding: 5px; border: 1px solid #000;"), MainApp.getInstance().getString(R.string.workout_system) + ": " + wWorkout.getSystem().getName());
                appendClosingTag(result, setup, setup.rowTag);

                // 5) ROW: FOOTER Info
                appendTag(result, setup, setup.rowTag, null);
                    // The app name is filled into the footer string resource, and the result is
                    // trimmed before it goes into the cell.
                    String appName = MainApp.getInstance().getString(R.string.app_name);
                    appendHeaderCell(result, setup, setup.headerTag, setup.formatColSpan(has_laps ? 5 : 4) + setup.formatStyle("background: #666; color: white; padding: 5px; border: 1px solid #000;"),
                            MainApp.getInstance().getString(R.string.share_footer, appName).trim()
                    );
                appendClosingTag(result, setup, setup.rowTag);

                // 6) OBJECTS
                for (int i = 0; i < nObjects; i++)
                {
                    // Objects are processed in list order. An object that has an exercise takes
                    // the exercise branch, even if it also reports cardio.
                    WWorkoutObject workoutObject = wWorkout.getWorkoutObjects().getItem(i);
                    if (workoutObject.hasExercise())
                    {
                        WExercise exercise = workoutObject.getExercise();
                        List<WSet> sets = exercise.getWSets();
                        // An exercise with no sets adds no rows at all, so its name does not
                        // appear in the table.
                        int nSets = sets.size();
                        for (int iSet = 0; iSet < nSets; iSet++)
                        {
                            // ROW
                            appendTag(result, setup, setup.rowTag, setup.formatStyle(i % 2 == 0 ? "background: #ccc;" : "background: #fff;"));

                                // NAME
                                boolean first = iSet == 0;
                                // The name appears only in the object's first row; later rows get
                                // an empty cell, so the name reads as a group label.
                                appendHeaderCell(result, setup, setup.cellTag, setup.formatStyle("padding: 5px; border: 1px solid #000;"), first ? workoutObject.getName() : null);

                                // SET NUMBER
                                appendHeaderCell(result, setup, setup.cellTag, setup.formatStyle("padding: 5px; border: 1px solid #000;"),  MainApp.getInstance().getString(R.string.set) + " " + String.valueOf(iSet + 1));

                                // WEIGHT
                                appendHeaderCell(result, setup, setup.cellTag, setup.formatStyle("padding: 5px; border: 1px solid #000;"), Formatter.formatPickerValueWithOptions(EditTextPicker.PickerType.BARWEIGHT, sets.get(iSet).weight, false, true));

                                // REPS
                                appendHeaderCell(result, setup, setup.cellTag, setup.formatStyle("padding: 5px; border: 1px solid #000;"), sets.get(iSet).value + (sets.get(iSet).getSetType() == BasicDefinitions.SetType.NORMAL ? MainApp.getInstance().getString(R.string.rep_symbol) : MainApp.getInstance().getString(R.string.string_unit_second)));

                                // The empty padding cell keeps exercise rows at five cells,
                                // matching the five-cell lap rows whenever cardio is present.
                                if (has_laps)
                                {
                                    // PUFFER FÜR LAPS
                                    appendHeaderCell(result, setup, setup.cellTag, setup.formatStyle("padding: 5px; border: 1px solid #000;"), "");
                                }

                            // ROW ENDE
                            appendClosingTag(result, setup, setup.rowTag);
                        }
                    }
                    else if (workoutObject.hasCardio())
                    {
                        WCardio cardio = workoutObject.getCardio();
                        List<WLap> laps = cardio.getWLaps();
                        int nLaps = laps.size();
                        // Every lap row always has five cells; has_laps is true whenever this
                        // branch can run, so the title and footer spans match.
                        for (int iLap = 0; iLap < nLaps; iLap++)
                        {
                            // ROW
                            appendTag(result, setup, setup.rowTag, setup.formatStyle(i % 2 == 0 ? "background: #ccc;" : "background: #fff;"));

                                // NAME
                                boolean first = iLap == 0;
                                // Like the sets, only the first lap row carries the object's name.
                                appendHeaderCell(result, setup, setup.cellTag, setup.formatStyle("padding: 5px; border: 1px solid #000;"), first ? workoutObject.getName() : null);

                                // LAP NUMBER
                                appendHeaderCell(result, setup, setup.cellTag, setup.formatStyle("padding: 5px; border: 1px solid #000;"), MainApp.getInstance().getString(R.string.lap) + " " + String.valueOf(iLap + 1));

                                // DISTANCE
                                appendHeaderCell(result, setup, setup.cellTag, setup.formatStyle("padding: 5px; border: 1px solid #000;"), Formatter.formatPickerValue(EditTextPicker.PickerType.DISTANCE, laps.get(iLap).distance, false));

                                // DURATION
                                appendHeaderCell(result, setup, setup.cellTag, setup.formatStyle("padding: 5px; border: 1px solid #000;"), Formatter.formatDuration(laps.get(iLap).duration, false, true));

                                // MORE INFOS
                                appendHeaderCell(result, setup, setup.cellTag, setup.formatStyle("padding: 5px; border: 1px solid #000;"), Formatter.formatPickerValue(EditTextPicker.PickerType.SPEED, laps.get(iLap).speed, false)
                                        + ", " + MainApp.getInstance().getString(R.string.level_short) + " " + laps.get(iLap).level
                                        + ", " + laps.get(iLap).watt + " " + MainApp.getInstance().getString(R.string.watt_short));

                            // ROW ENDE
                            appendClosingTag(result, setup, setup.rowTag);
                        }
                    }
                }

                // 7) CLOSE TABLE
                appendClosingTag(result, setup, setup.tableTag);

                // 8) DONE
                exportText = result.toString();
                break;
        }

        // The MIME type is text/plain for all three formats, so the HTML or BB markup is sent as
        // raw text. The activity is started directly, without wrapping it in a chooser.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, exportText);
        sendIntent.setType("text/plain");
        activity.startActivity(sendIntent);

    }

    /**
     * Builds the plain-text export. It writes an optional system line, then for each object a "n:
     * name" line followed by its indented details, and finally the footer.
     */
    private static String buildTextExport(WWorkout wWorkout)
    {
        StringBuilder result = new StringBuilder();
        // The system line is written only when the system name is non-empty. Its trailing newline
        // is added only when objects follow.
        boolean has_system_option = wWorkout.getSystem().getName().length() > 0;
        boolean has_sets = wWorkout.getWorkoutObjects().getSize() > 0;
        if (has_system_option)
        {
            result.append(MainApp.getInstance().getString(R.string.workout_system));
            result.append(": ");
            result.append(wWorkout.getSystem().getName());
            if (has_sets)
                result.append("\n");
        }

        int count = wWorkout.getWorkoutObjects().getSize();
        for (int i = 0; i < count; i++)
        {
            WWorkoutObject wWorkoutObject = wWorkout.getWorkoutObjects().getItem(i);
            // Numbering is 1-based, so the first object is written as "1: name".
            result.append(i + 1);
            result.append(": ");
            result.append(wWorkoutObject.getName());
            result.append("\n");
            appendObjectDetails("    ", result, wWorkoutObject);
            // appendObjectDetails ends without a newline, so this adds the line break between two
            // objects. Nothing is added after the last object, and the footer is appended as is,
            // untrimmed, unlike in the table export.
            if (i < count - 1)
                result.append("\n");
        }
        result.append(MainApp.getInstance().getString(R.string.share_footer, MainApp.getInstance().getString(R.string.app_name)));
        return result.toString();
    }

    /**
     * Writes one prefixed line per set or lap, separated by newlines and with none after the last.
     * An object with neither an exercise nor cardio, or with no sets or laps, writes nothing.
     */
    private static void appendObjectDetails(String prefix, StringBuilder textBuilder, WWorkoutObject workoutObject)
    {
        if (workoutObject.hasExercise())
        {
            WExercise exercise = workoutObject.getExercise();
            int countSets = exercise.getWSets().size();
            for (int j = 0; j < countSets; j++) {
                WSet set = exercise.getWSets().get(j);
                textBuilder.append(prefix);
                textBuilder.append(MainApp.getInstance().getString(R.string.set));
                // The 1-based number follows the set label directly, with no space between them,
                // and is followed by ": ".
                textBuilder.append(j + 1);
                textBuilder.append(": ");
                // The weight is formatted the same way as in the table export's weight column.
                textBuilder.append(Formatter.formatPickerValueWithOptions(EditTextPicker.PickerType.BARWEIGHT, set.weight, false, true));
                textBuilder.append(" ");
                textBuilder.append(set.value);
                // The rep symbol for NORMAL sets, seconds for the others, as in the table export.
                textBuilder.append(set.getSetType() == BasicDefinitions.SetType.NORMAL ? MainApp.getInstance().getString(R.string.rep_symbol) : MainApp.getInstance().getString(R.string.string_unit_second));
                if (j < countSets - 1)
                    textBuilder.append("\n");
            }
        }
        else if (workoutObject.hasCardio())
        {
            WCardio cardio = workoutObject.getCardio();
            int countLaps = cardio.getWLaps().size();
            for (int j = 0; j < countLaps; j++) {
                WLap lap = cardio.getWLaps().get(j);
                textBuilder.append(prefix);
                textBuilder.append(MainApp.getInstance().getString(R.string.lap));
                textBuilder.append(j + 1);
                textBuilder.append(": ");
                // A lap line is space-separated distance, speed, duration, level and watt. Unlike
                // the table, level and watt carry no unit labels.
                textBuilder.append(Formatter.formatPickerValue(EditTextPicker.PickerType.DISTANCE, lap.distance, false));
                textBuilder.append(" ");
                textBuilder.append(Formatter.formatPickerValue(EditTextPicker.PickerType.SPEED, lap.speed, false));
                textBuilder.append(" ");
                textBuilder.append(Formatter.formatDuration(lap.duration, false, true));
                textBuilder.append(" ");
                textBuilder.append(lap.level);
                textBuilder.append(" ");
                textBuilder.append(lap.watt);
                // Like the sets, the laps are joined by newlines with no trailing one, so the
                // caller controls the spacing between objects.
                if (j < countLaps - 1)
                    textBuilder.append("\n");
            }
        }
    }
}
