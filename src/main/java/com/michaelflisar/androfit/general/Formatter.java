/*
 * Converts and formats the app's numbers, dates and durations for display and for two-wheel number
 * pickers. Weights and lengths come in kilograms and metric units and are converted to the user's
 * chosen units, which are read from the main preferences and cached in static fields until
 * clearCache runs. For a picker, getNumberPickerData builds the wheel ranges and formatters,
 * convertValueToSelection splits a value into two wheel positions, and convertPickerSelection
 * joins positions back into a value in the default units. formatPickerValueWithOptions renders one
 * value with grouping separators and unit labels, while the date and duration helpers build
 * localized text from Joda-Time formatters and string resources.
 */
package com.michaelflisar.androfit.general;

import com.michaelflisar.activitiesfragmentsdialogslibrary.classes.FormatUnit;
import com.michaelflisar.activitiesfragmentsdialogslibrary.classes.NumberFormatter;
import com.michaelflisar.activitiesfragmentsdialogslibrary.classes.NumberPickerData;
import com.michaelflisar.activitiesfragmentsdialogslibrary.classes.NumberPickerNumbers;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.WSet;
import com.michaelflisar.androfit.objects.EditTextPicker;
import com.michaelflisar.androfit.objects.EditTextPicker.PickerType;
import com.michaelflisar.androknife.tools.AppContextTools;
import com.michaelflisar.androknife.tools.Joda;
import com.michaelflisar.androknife2.holders.IntHolder;
import com.michaelflisar.androknife2.utils.NumberTools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.Interval;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Has only static members, so the unit caches and the lazily built duration formatter are shared
 * by every caller in the process.
 */
public class Formatter
{
    /**
     * Only getWeightType produces these constants; in getPickerUnit a non-null result means the
     * picker shows kg or lbs.
     */
    public enum WeightType
    {
        BODYWEIGHT, BARWEIGHT
    }

    /**
     * Chooses both the conversion factor in convertLength and the unit labels in getLengthUnit;
     * each constant needs a branch in both, or they throw.
     */
    public enum LengthType
    {
        BODYSIZE, CIRCUMFERENCE, WRINKLE, DISTANCE
    }

    public enum SpeedType
    {
        DEFAULT
    }

    /**
     * getWeightUnit maps the stored preference index to a constant by ordinal, so reordering these
     * constants changes what saved preferences mean.
     */
    public enum WeightUnit
    {
        KG, POUNDS
    }

    /**
     * Picked by ordinal from the preference index in getSystemUnit; METRIC must stay at the
     * position that defaultSystemUnit and the saved settings expect.
     */
    public enum SystemUnit
    {
        METRIC, AMERICAN
    }

    // Konstanten
    public static final WeightUnit defaultWeightUnit = WeightUnit.KG;
    /**
     * Together with defaultWeightUnit, this is the unit that convertToCurrentUnit converts from
     * and convertFromCurrentUnit converts back to. Picker values outside formatting are therefore
     * kept in metric units and kilograms.
     */
    public static final SystemUnit defaultSystemUnit = SystemUnit.METRIC;

    /**
     * Null means not read yet. The getters fill these on first use and keep them, so a change to
     * the unit preferences is seen only after clearCache.
     */
    private static WeightUnit cachedWeightUnit = null;
    private static SystemUnit cachedSystemUnit = null;

    /**
     * Forces the next getWeightUnit or getSystemUnit call to read the preferences again.
     * cachedDurationFormatter is not reset here and keeps its first unit strings.
     */
    public static void clearCache()
    {
        cachedWeightUnit = null;
        cachedSystemUnit = null;
    }

    /**
     * The preference index is used directly as an ordinal, so an index outside 0..1 throws
     * ArrayIndexOutOfBoundsException on the first call after a cache reset.
     */
    public static final WeightUnit getWeightUnit()
    {
        if (cachedWeightUnit == null)
        {
            cachedWeightUnit = WeightUnit.values()[MainApp.getMainPrefs().indexUnitWeight()];
        }
        return cachedWeightUnit;
    }

    /**
     * Same lazy lookup as getWeightUnit, for the length and speed system that all length and speed
     * conversions and labels below depend on.
     */
    private static final SystemUnit getSystemUnit()
    {
        if (cachedSystemUnit == null)
        {
            cachedSystemUnit = SystemUnit.values()[MainApp.getMainPrefs().indexUnitSystem()];
        }
        return cachedSystemUnit;
    }

    // Formatter
    public static DateTimeFormatter isoDateTimeSecondsFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Quoted letters in Joda patterns are literal text, so this prints the date followed by hours,
     * minutes and seconds with h, m and s after them.
     */
    public static DateTimeFormatter durationTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH'h'mm'm'ss's'");

    public static DateTimeFormatter isoDateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");

    /**
     * The German and English variants share one pattern and differ only in locale, which sets the
     * weekday and month names; getDayMonthFormatter chooses one.
     */
    private static DateTimeFormatter dayMonthGermanFormatter = DateTimeFormat.forPattern("EEE, dd.MMM").withLocale(Locale.GERMANY);
    private static DateTimeFormatter dayMonthEnglishFormatter = DateTimeFormat.forPattern("EEE, dd.MMM").withLocale(Locale.ENGLISH);

    public static DateTimeFormatter dayOfMonthFormatter = DateTimeFormat.forPattern("dd");
    public static DateTimeFormatter yearFormatter = DateTimeFormat.forPattern("yyyy");

    private static DateTimeFormatter weekdayGermanFormatter = DateTimeFormat.forPattern("E").withLocale(Locale.GERMANY);
    private static DateTimeFormatter weekdayEnglishFormatter = DateTimeFormat.forPattern("E").withLocale(Locale.ENGLISH);

    /**
     * "w" is the week-of-weekyear number; the locale pairs are kept alongside the other
     * language-specific formatters.
     */
    private static DateTimeFormatter weekNumberGermanFormatter = DateTimeFormat.forPattern("w").withLocale(Locale.GERMANY);
    private static DateTimeFormatter weekNumberEnglishFormatter = DateTimeFormat.forPattern("w").withLocale(Locale.ENGLISH);

    public static DateTimeFormatter longDateGermanFormatter = DateTimeFormat.forPattern("dd MMM yyyy").withLocale(Locale.GERMANY);
    public static DateTimeFormatter longDateEnglishFormatter = DateTimeFormat.forPattern("dd MMM yyyy").withLocale(Locale.ENGLISH);

    /**
     * getDateFormatter pairs this dotted German form with the ISO form below for every other
     * language.
     */
    public static DateTimeFormatter germanDateFormatter = DateTimeFormat.forPattern("dd.MM.yyyy").withLocale(Locale.GERMANY);
    public static DateTimeFormatter isoDateEnglishFormatter = DateTimeFormat.forPattern("yyyy-MM-dd").withLocale(Locale.ENGLISH);
    public static DateTimeFormatter isoDateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss");

    /**
     * Built once by getDurationFormatter from string resources and never cleared, so its unit
     * texts reflect the resources at the first call.
     */
    private static DateTimeFormatter cachedDurationFormatter = null;

    /**
     * German names only when getNameLanguage returns German; every other language gets the English
     * formatter.
     */
    public static DateTimeFormatter getDayMonthFormatter()
    {
        return BasicDefinitions.getNameLanguage() == BasicDefinitions.NameLanguage.German ? dayMonthGermanFormatter : dayMonthEnglishFormatter;
    }

    /**
     * Builds a new formatter on each call. The KW resource text is wrapped in single quotes so
     * Joda prints it literally before the week number; longName switches the weekday from the
     * short form (E) to the full name (EEEE).
     */
    public static DateTimeFormatter getWeekLabelFormatter(boolean longName)
    {
        String kw = AppContextTools.getString(R.string.KW);
        if (longName)
            return DateTimeFormat.forPattern("'" + kw + "' w / EEEE").withLocale(BasicDefinitions.getNameLanguage() == BasicDefinitions.NameLanguage.German ? Locale.GERMANY : Locale.ENGLISH);
        else
            return DateTimeFormat.forPattern("'" + kw + "' w / E").withLocale(BasicDefinitions.getNameLanguage() == BasicDefinitions.NameLanguage.German ? Locale.GERMANY : Locale.ENGLISH);
    }

    public static DateTimeFormatter getLongDateFormatter()
    {
        return BasicDefinitions.getNameLanguage() == BasicDefinitions.NameLanguage.German ? longDateGermanFormatter : longDateEnglishFormatter;
    }

    /**
     * Unlike the other getters, the non-German choice is the ISO yyyy-MM-dd form, not a localized
     * long date.
     */
    public static DateTimeFormatter getDateFormatter()
    {
        return BasicDefinitions.getNameLanguage() == BasicDefinitions.NameLanguage.German ? germanDateFormatter : isoDateEnglishFormatter;
    }

    /**
     * The hour, minute and second unit strings are embedded as quoted literals between two-digit
     * fields, giving a layout like 01h 05m 09s, with the resource texts in place of h, m and s.
     */
    public static DateTimeFormatter getDurationFormatter()
    {
        if (cachedDurationFormatter == null)
            cachedDurationFormatter = DateTimeFormat.forPattern("HH'" + AppContextTools.getString(R.string.string_unit_hour) + "' mm'" + AppContextTools.getString(R.string.string_unit_minute) + "' ss'" + AppContextTools.getString(R.string.string_unit_second) + "'");

        return cachedDurationFormatter;
    }

    /**
     * Tries weight first, then length, then speed. DOUBLE, INTEGER, INTEGER_FROM_TO and TIME match
     * none of them and get null, so callers must allow a null unit for those picker types.
     */
    public static FormatUnit getPickerUnit(EditTextPicker.PickerType pickerType)
    {
        Formatter.WeightType weightType = Formatter.getWeightType(pickerType);
        FormatUnit unit = null;

        if (weightType != null)
        {
            if (Formatter.getWeightUnit() == Formatter.WeightUnit.KG)
                unit = new FormatUnit(R.string.unit_kg, null, null, null, 1);
            else
                unit = new FormatUnit(R.string.unit_lbs, null, null, null, 1);
        } else
        {
            Formatter.LengthType lengthType = Formatter.getLengthType(pickerType);
            if (lengthType != null)
            {
                unit = Formatter.getLengthUnit(lengthType);
            } else if (Formatter.getSpeedType(pickerType) != null)
            {
                if (Formatter.getSystemUnit() == Formatter.SystemUnit.METRIC)
                    unit = new FormatUnit(R.string.unit_kmh, null, null, null, 1);
                else
                    unit = new FormatUnit(R.string.unit_mph, null, null, null, 1);
            }
        }
        return unit;
    }

    /**
     * BODYSIZE in the American system and DISTANCE in both systems get a two-part unit (ft and in,
     * km and m, mi and yd), matching the two wheels that getNumberPickerData builds for them.
     */
    private static FormatUnit getLengthUnit(Formatter.LengthType lengthtype)
    {
        FormatUnit unit = null;
        switch (lengthtype)
        {
            case BODYSIZE:
                if (Formatter.getSystemUnit() == Formatter.SystemUnit.METRIC)
                    unit = new FormatUnit(R.string.unit_cm, null, null, null, 1);
                else
                    unit = new FormatUnit(R.string.unit_ft, R.string.unit_in, null, null, 2);
                break;

            case CIRCUMFERENCE:
                if (Formatter.getSystemUnit() == Formatter.SystemUnit.METRIC)
                    unit = new FormatUnit(R.string.unit_cm, null, null, null, 1);
                else
                    unit = new FormatUnit(R.string.unit_in, null, null, null, 1);
                break;

            case DISTANCE:
                if (Formatter.getSystemUnit() == Formatter.SystemUnit.METRIC)
                    unit = new FormatUnit(R.string.unit_km, R.string.unit_m, null, null, 2);
                else
                    unit = new FormatUnit(R.string.unit_mi, R.string.unit_yd, null, null, 2);
                break;

            case WRINKLE:
                if (Formatter.getSystemUnit() == Formatter.SystemUnit.METRIC)
                    unit = new FormatUnit(R.string.unit_mm, null, null, null, 1);
                else
                    unit = new FormatUnit(R.string.unit_in, null, null, null, 1);
                break;

            // Reached only by a LengthType constant that has no case above.
            default:
                throw new RuntimeException("getUnitLength " + "für " + lengthtype.name() + " nicht implementiert!");
        }
        return unit;
    }

    /**
     * Each of these factories returns a new FormatUnit pairing a singular and a plural string
     * resource.
     */
    public static FormatUnit getSetUnit()
    {
        return new FormatUnit(R.string.set, null, R.string.sets, null, 1);
    }

    public static FormatUnit getLapUnit()
    {
        return new FormatUnit(R.string.lap, null, R.string.laps, null, 1);
    }

    public static FormatUnit getRepUnit()
    {
        return new FormatUnit(R.string.rep, null, R.string.reps, null, 1);
    }

    public static FormatUnit getBackupUnit()
    {
        return new FormatUnit(R.string.backup, null, R.string.backups, null, 1);
    }

    public static FormatUnit getDayUnit()
    {
        return new FormatUnit(R.string.day, null, R.string.days, null, 1);
    }

    /**
     * First gets the main wheel range from getMinMaxValues, then lets the first switch set the
     * second wheel's range and, for imperial BODYSIZE, override the main one. The second switch
     * builds the data and its formatters. TIME throws, and start1 and start2 must be non-null
     * holders.
     */
    public static NumberPickerData getNumberPickerData(PickerType type, IntHolder start1, IntHolder start2, FormatUnit unit, boolean unlimited)
    {
        NumberPickerData data = null;

        IntHolder min_1 = new IntHolder(), max_1 = new IntHolder(), min_2 = new IntHolder(), max_2 = new IntHolder();
        getMinMaxValues(type, min_1, max_1);

        // Sets only the ranges of the second wheel. Types without a case here, such as metric
        // BODYSIZE or INTEGER, leave min_2 and max_2 as fresh holders.
        switch (type)
        {
            case BODYSIZE:
                // In the American system body size uses feet and inches. The 0–118 inch range from
                // getMinMaxValues is replaced by a feet wheel of 0–9 and an inch wheel of 0–11,
                // because convertPickerSelection computes feet * 12 + inches.
                if (getSystemUnit() != SystemUnit.METRIC)
                {
                    min_1.setValue(0);
                    max_1.setValue(9);
                    min_2.setValue(0);
                    max_2.setValue(11);
                }
                break;

            case CIRCUMFERENCE:
                // A second wheel of 0–9 holds tenths, which convertPickerSelection adds as start2
                // / 10; the weight, speed and DOUBLE cases below use the same range.
                min_2.setValue(0);
                max_2.setValue(9);
                break;

            case WRINKLE:
                // Metric skinfold values are whole millimetres with no second wheel; inches get a
                // tenths wheel.
                if (getSystemUnit() != SystemUnit.METRIC)
                {
                    min_2.setValue(0);
                    max_2.setValue(9);
                }
                break;

            case TIME:
                throw new RuntimeException("getMinMaxValuesForNumberPicker kann keine Zeit anzeigen!");

            case BODYWEIGHT:
                min_2.setValue(0);
                max_2.setValue(9);
                break;

            case BARWEIGHT:
                min_2.setValue(0);
                max_2.setValue(9);
                break;

            case SPEED:
                min_2.setValue(0);
                max_2.setValue(9);
                break;

            case DISTANCE:
                // The second wheel counts metres (0–999) or yards (0–1759) beneath one km or mile,
                // because convertPickerSelection adds it to start1 * 1000 or start1 * 1760.
                if (getSystemUnit() == SystemUnit.METRIC)
                {
                    min_2.setValue(0);
                    max_2.setValue(999);
                } else
                {
                    min_2.setValue(0);
                    max_2.setValue(1759);
                }
                break;

            case DOUBLE:
                min_2.setValue(0);
                max_2.setValue(9);
                break;

            case INTEGER:
                break;

            case INTEGER_FROM_TO:
                break;

            default:
                throw new RuntimeException("getMinMaxValuesForNumberPicker " + "für " + type.name() + " nicht implementiert!");
        }

        DecimalFormat format;
        // WRINKLE uses the three-digit format only in the American system, as decided by
        // usesDecimals.
        if (usesDecimals(type))
            format = BasicDefinitions.createThreeDigitFormat();
        else
            format = BasicDefinitions.createIntegerFormat();

        switch (type)
        {
            case INTEGER:
            case INTEGER_FROM_TO:
            case DOUBLE:
                // For these plain number types, the arguments that other cases fill with
                // min_1/max_1 receive start1/start2. The min_2/max_2 arguments receive these two
                // values: 0 and 0 for DOUBLE, start1 and start2 for INTEGER_FROM_TO, and null for
                // INTEGER.
                Integer aktStart1 = null, aktEnd1 = null;
                if (type == PickerType.DOUBLE)
                    aktStart1 = aktEnd1 = 0;
                else if (type == PickerType.INTEGER_FROM_TO)
                {
                    aktStart1 = start1.value;
                    aktEnd1 = start2.value;
                }

                data = new NumberPickerData(unlimited, isDoubleType(type), usesDecimals(type), type == PickerType.INTEGER_FROM_TO, start1.value, start2.value, start1.value, start2.value,
                        aktStart1,
                        aktEnd1, unit);

                // INTEGER_FROM_TO gets no value formatter. DOUBLE uses the two-digit format and
                // INTEGER the integer format, neither with unit text.
                if (type != PickerType.INTEGER_FROM_TO)
                {
                    NumberFormatter formatter = new NumberFormatter(type == PickerType.DOUBLE ? BasicDefinitions.createTwoDigitFormat() : BasicDefinitions.createIntegerFormat(), null, true);
                    data.setValueFormatAndRange(formatter, 1d, 5d, 10d);
                }

                if (type == PickerType.DOUBLE)
                {
                    // The same four quarter values (0, 0.25, 0.5, 0.75) serve as label bounds for
                    // every type that uses decimals, except DISTANCE.
                    data.setLabelFormatAndBounds(new NumberFormatter(BasicDefinitions.createOneToTwoDecimalFormat(), null, false), 0d, 0.25d, 0.5d, 0.75d);
                }
                break;

            case BODYSIZE:
                data = new NumberPickerData(unlimited, isDoubleType(type), usesDecimals(type), false, start1.value, start2.value, min_1.value, max_1.value, min_2.value,
                        max_2.value, unit);
                // Only metric body size gets a value formatter, with the cm text from
                // getPickerUnit; the imperial feet-and-inches picker keeps its defaults.
                if (getSystemUnit() == SystemUnit.METRIC)
                {
                    NumberFormatter formatter = new NumberFormatter(format, getPickerUnit(type).getTextForCount(null), true);
                    data.setValueFormatAndRange(formatter, 1d, 5d, 10d);
                }
                break;

            case CIRCUMFERENCE:
            case WRINKLE:
                data = new NumberPickerData(unlimited, isDoubleType(type), usesDecimals(type), false, start1.value, start2.value, min_1.value, max_1.value, min_2.value,
                        max_2.value, unit);
                data.setValueFormatAndRange(new NumberFormatter(format, null, true), 1d, 5d, 10d);
                // Metric WRINKLE works in whole millimetres, so it gets no label formatter for
                // decimals.
                if (usesDecimals(type))
                    data.setLabelFormatAndBounds(new NumberFormatter(BasicDefinitions.createOneToTwoDecimalFormat(), null , false), 0d, 0.25d, 0.5d, 0.75d);
                break;

            case TIME:
                throw new RuntimeException("getNumberPickerData kann keine Zeit anzeigen!");

            case BODYWEIGHT:
                data = new NumberPickerData(unlimited, isDoubleType(type), usesDecimals(type), false, start1.value, start2.value, min_1.value, max_1.value, min_2.value,
                        max_2.value, unit);
                // Body weight includes the kg or lbs text in its value formatter; bar weight and
                // speed below pass null and show the bare number.
                data.setValueFormatAndRange(new NumberFormatter(format, getPickerUnit(type).getTextForCount(null), true), 1d, 5d, 10d);
                data.setLabelFormatAndBounds(new NumberFormatter(BasicDefinitions.createOneToTwoDecimalFormat(), null , false), 0d, 0.25d, 0.5d, 0.75d);
                break;

            case BARWEIGHT:
                data = new NumberPickerData(unlimited, isDoubleType(type), usesDecimals(type), false, start1.value, start2.value, min_1.value, max_1.value, min_2.value,
                        max_2.value, unit);
                data.setValueFormatAndRange(new NumberFormatter(format, null, true), 1d, 5d, 10d);
                data.setLabelFormatAndBounds(new NumberFormatter(BasicDefinitions.createOneToTwoDecimalFormat(), null , false), 0d, 0.25d, 0.5d, 0.75d);
                break;

            case SPEED:
                data = new NumberPickerData(unlimited, isDoubleType(type), usesDecimals(type), false, start1.value, start2.value, min_1.value, max_1.value, min_2.value,
                        max_2.value, unit);
                data.setValueFormatAndRange(new NumberFormatter(format, null, true), 1d, 5d, 10d);
                data.setLabelFormatAndBounds(new NumberFormatter(BasicDefinitions.createOneToTwoDecimalFormat(), null , false), 0d, 0.25d, 0.5d, 0.75d);
                break;

            case DISTANCE:
                data = new NumberPickerData(unlimited, isDoubleType(type), usesDecimals(type), false, start1.value, start2.value, min_1.value, max_1.value, min_2.value,
                        max_2.value, unit);
                // The label bounds below are quarters of the scale: 1000 / 4 = 250 metres, and
                // 1760 / 4 = 440 yards, giving 440, 880 and 1320. The scale matches the metres per
                // km and yards per mile used in convertPickerSelection.
                data.setValueFormatAndRange(new NumberFormatter(format, getLengthUnit(LengthType.DISTANCE).getAlternateText(), true), 10d, 50d, 100d);
                if (getSystemUnit() == SystemUnit.METRIC)
                {
                    data.setLabelFormatAndBounds(new NumberFormatter(format, getLengthUnit(LengthType.DISTANCE).getAlternateText(), false), 0d, 250d, 500d, 750d);
                    data.scale = 1000d;
                } else
                {
                    data.setLabelFormatAndBounds(new NumberFormatter(format, getLengthUnit(LengthType.DISTANCE).getAlternateText(), false), 0d, 440d, 880d, 1320d);
                    data.scale = 1760d;
                }
                break;

            default:
                throw new RuntimeException("getNumberPickerData " + "für " + type.name() + " nicht implementiert!");
        }

        return data;
    }

    /**
     * Writes the main wheel's bounds in the user's current units. DOUBLE, INTEGER and
     * INTEGER_FROM_TO leave both holders untouched, and TIME or any unlisted type throws.
     */
    public static void getMinMaxValues(PickerType type, IntHolder min, IntHolder max)
    {
        switch (type)
        {
            case BODYSIZE:
                if (getSystemUnit() == SystemUnit.METRIC)
                {
                    min.setValue(0);
                    max.setValue(300);
                } else
                {
                    min.setValue(0);
                    // 118 matches the metric maximum of 300 converted with convertLength's
                    // cm-to-inch factor: 300 * 0.393700787 ≈ 118.1, truncated.
                    max.setValue(118);
                }
                break;

            case CIRCUMFERENCE:
                if (getSystemUnit() == SystemUnit.METRIC)
                {
                    min.setValue(0);
                    max.setValue(500);
                } else
                {
                    min.setValue(0);
                    max.setValue(200);
                }
                break;

            case WRINKLE:
                if (Formatter.getSystemUnit() == SystemUnit.METRIC)
                {
                    min.setValue(0);
                    max.setValue(50);
                } else
                {
                    min.setValue(0);
                    max.setValue(4);
                }
                break;

            case TIME:
                throw new RuntimeException("getMinMaxValuesForNumberPicker kann keine Zeit anzeigen!");

            case BODYWEIGHT:
                if (Formatter.getWeightUnit() == WeightUnit.KG)
                {
                    min.setValue(0);
                    max.setValue(300);
                } else
                {
                    min.setValue(0);
                    max.setValue(600);
                }
                break;

            case BARWEIGHT:
                if (getWeightUnit() == WeightUnit.KG)
                {
                    min.setValue(0);
                    max.setValue(2000);
                } else
                {
                    min.setValue(0);
                    max.setValue(4000);
                }
                break;

            case SPEED:
                if (getSystemUnit() == SystemUnit.METRIC)
                {
                    min.setValue(0);
                    max.setValue(100);
                } else
                {
                    min.setValue(0);
                    // The int cast truncates 100 / 1.6 = 62.5 to 62.
                    max.setValue((int) (100 / 1.6));
                }
                break;

            // The bound is 1000 * 1000 = 1,000,000 for metric and 880 * 1000 = 880,000 otherwise.
            case DISTANCE:
                if (getSystemUnit() == SystemUnit.METRIC)
                {
                    min.setValue(0);
                    max.setValue(1000 * 1000);
                } else
                {
                    min.setValue(0);
                    max.setValue(880 * 1000);
                }
                break;

            case DOUBLE:
            case INTEGER:
            case INTEGER_FROM_TO:
                break;

            default:
                throw new RuntimeException("getMinMaxValuesForNumberPicker " + "für " + type.name() + " nicht implementiert!");
        }
    }

    /**
     * The inverse of convertValueToSelection. It joins the two wheel positions into one number in
     * the current unit, then converts it with convertFromCurrentUnit to the default units. Only
     * INTEGER_FROM_TO fills secondValue.
     */
    public static NumberPickerNumbers convertPickerSelection(PickerType type, int start1, int start2)
    {
        NumberPickerNumbers numbers = new NumberPickerNumbers();
        switch (type)
        {
            case BODYSIZE:

                if (getSystemUnit() == SystemUnit.METRIC)
                {
                    numbers.firstValue = (double) start1;
                } else
                {
                    // aktuelles System erfolgt in inch -> Inch * 2.54 = cm
                    double value = start1 * 12 + start2;
                    // Example: 5 ft 11 in gives 5 * 12 + 11 = 71 inches, and 71 / 0.393700787 ≈
                    // 180.3 cm is stored.
                    numbers.firstValue = convertFromCurrentUnit(type, value);
                }
                break;

            // Example: wheels 80 and 5 give 80.5 in the current unit. If the weight unit is
            // pounds, 80.5 / 2.20462262 ≈ 36.5 kg is stored; in kilograms it stays 80.5.
            case CIRCUMFERENCE:
            case BODYWEIGHT:
            case BARWEIGHT:
            case SPEED:
                // zehntelgenau
                double value = start1 + (double) start2 / 10;
                // The value variable declared here stays in scope for the later cases because a
                // switch body is one block, which is why WRINKLE and DISTANCE assign it without
                // declaring it.
                numbers.firstValue = convertFromCurrentUnit(type, value);

                break;

            case WRINKLE:
                // Millimeter -> man kann NUR Ganzzahlen auswählen in Metrisch -> zehntelgenau
                // Zoll -> man kann Komma angeben -> z.B. 1.5

                if (getSystemUnit() == SystemUnit.METRIC)
                {
                    // Millimeter
                    numbers.firstValue = convertFromCurrentUnit(type, start1);
                } else
                {
                    // Zoll -> zehntelgenau
                    value = start1 + (double) start2 / 10;
                    // Example: 1 and 5 give 1.5 in, which convertLength turns into (1.5 /
                    // 0.393700787) * 10 ≈ 38.1 mm.
                    numbers.firstValue = convertFromCurrentUnit(type, value);
                }
                break;

            // Metric needs no conversion call because metres are already the default unit.
            // Example: 3 km and 250 m give 3250. For miles, 2 and 100 give 3620 yd, and 3620 /
            // 1.0936133 ≈ 3310.1 m is stored.
            case DISTANCE:
                // eigentlich Meter und YD -> Wähle Auflösung von KM bzw. MI -> muss in Meter bzw. YD umgewandelt werden

                if (getSystemUnit() == Formatter.SystemUnit.METRIC)
                {
                    // ersten value * 1000 + Meter hinzu -> ist bereits Meter
                    numbers.firstValue = start1 * 1000d + start2;
                } else
                {
                    // ersten value * 1760 + YD hinzu -> ist bereits YD -> als YD speichern
                    value = start1 * 1760 + start2;
                    numbers.firstValue = convertFromCurrentUnit(type, value);
                }

                break;

            case DOUBLE:
                // No unit conversion; the second wheel adds tenths, so 2 and 5 give 2.5.
                numbers.firstValue = start1 + start2 / 10d;
                break;

            case INTEGER:
                numbers.firstValue = (double) start1;
                break;

            case INTEGER_FROM_TO:
                numbers.firstValue = (double) start1;
                numbers.secondValue = (double) start2;
                break;

            case TIME:
                throw new RuntimeException("convertNumberPickerSelection kann keine Zeit anzeigen!");

            default:
                throw new RuntimeException("convertNumberPickerSelection " + "für " + type.name() + " nicht implementiert!");
        }

        return numbers;
    }

    /**
     * Turns stored default-unit values into wheel positions written into start1 and start2. For
     * metric BODYSIZE, metric WRINKLE and INTEGER, start2 is not written and keeps the caller's
     * value. v1 must be non-null, since it is unboxed, and INTEGER_FROM_TO also needs v2.
     */
    public static void convertValueToSelection(PickerType type, Double v1, Double v2, IntHolder start1, IntHolder start2)
    {
        double value = 0;

        switch (type)
        {
            case BODYSIZE:
                value = convertToCurrentUnit(type, v1);
                if (getSystemUnit() == SystemUnit.METRIC)
                {
                    start1.setValue((int) value);
                } else
                {
                    // Example: 180 cm converts to about 70.87 in, which gives floor(70.87 / 12) =
                    // 5 ft and round(10.87) = 11 in.
                    start1.setValue((int) Math.floor(value / 12));
                    start2.setValue((int) Math.round(value - start1.value * 12));
                    // Rounding can reach a full foot: 71.8 in gives 5 ft and round(11.8) = 12,
                    // which this turns into 6 ft 0 in so the inch wheel stays within 0–11.
                    if (start2.value == 12)
                    {
                        start1.setValue(start1.value + (value > 0 ? 1 : -1));
                        start2.setValue(0);
                    }
                }
                break;

            case CIRCUMFERENCE:
            case BODYWEIGHT:
            case BARWEIGHT:
            case SPEED:
                value = convertToCurrentUnit(type, v1);
                NumberTools.splitDecimal(value, 1, start1, start2);
                break;

            case WRINKLE:
                if (getSystemUnit() == SystemUnit.METRIC)
                {
                    // In metric mode the current and default units are the same, so this returns
                    // v1 unchanged and the cast keeps whole millimetres.
                    value = convertFromCurrentUnit(type, v1);
                    start1.setValue((int) value);
                } else
                {
                    value = convertToCurrentUnit(type, v1);
                    NumberTools.splitDecimal(value, 1, start1, start2);
                }
                break;

            case DISTANCE:
                value = convertToCurrentUnit(type, v1);
                if (getSystemUnit() == SystemUnit.METRIC)
                {
                    // Example: 3250.4 m gives 3 km and round(250.4) = 250 m. The carry below
                    // handles 2999.6 m, where floor gives 2 and round(999.6) = 1000; this becomes
                    // 3 km 0 m.
                    start1.setValue((int) (Math.floor(value / 1000)));
                    start2.setValue((int) Math.round(value - start1.value * 1000));
                    if (start2.value == 1000)
                    {
                        start1.setValue(start1.value + (value > 0 ? 1 : -1));
                        start2.setValue(0);
                    }
                } else
                {
                    // Same split per mile: 3620 yd gives 2 mi and 100 yd, and a rounded remainder
                    // of 1760 carries into the mile wheel.
                    start1.setValue((int) (Math.floor(value / 1760)));
                    start2.setValue((int) Math.round(value - start1.value * 1760));
                    if (start2.value == 1760)
                    {
                        start1.setValue(start1.value + (value > 0 ? 1 : -1));
                        start2.setValue(0);
                    }
                }
                break;

            case DOUBLE:
                NumberTools.splitDecimal(v1, 1, start1, start2);
                break;

            case INTEGER:
                // intValue truncates toward zero, so 3.9 selects 3.
                start1.setValue(v1.intValue());
                break;

            case INTEGER_FROM_TO:
                start1.setValue(v1.intValue());
                start2.setValue(v2.intValue());
                break;

            case TIME:
                throw new RuntimeException("convertValueToNumberPickerSelection kann keine Zeit anzeigen!");

            default:
                throw new RuntimeException("convertValueToNumberPickerSelection " + "für " + type.name() + " nicht implementiert!");
        }
    }

    /**
     * Maps only the four length picker types. The other listed types return null, which
     * getPickerUnit takes to mean "not a length", and any unlisted type throws.
     */
    private static LengthType getLengthType(PickerType pickerType)
    {
        LengthType type = null;
        switch (pickerType)
        {
            case CIRCUMFERENCE:
                type = LengthType.CIRCUMFERENCE;
                break;

            case WRINKLE:
                type = LengthType.WRINKLE;
                break;

            case BODYSIZE:
                type = LengthType.BODYSIZE;
                break;

            case DISTANCE:
                type = LengthType.DISTANCE;
                break;

            case BODYWEIGHT:
            case SPEED:
            case DOUBLE:
            case INTEGER:
            case INTEGER_FROM_TO:
            case TIME:
            case BARWEIGHT:
                type = null;
                break;

            default:
                throw new RuntimeException("getLengthType() funtkioniert nicht mit " + pickerType.name());
        }
        return type;
    }

    /**
     * Only SPEED yields a constant; every other listed picker type gives null, which getPickerUnit
     * checks.
     */
    private static SpeedType getSpeedType(PickerType pickerType)
    {
        SpeedType type = null;

        switch (pickerType)
        {
            case SPEED:
                type = SpeedType.DEFAULT;
                break;

            case BODYSIZE:
            case BODYWEIGHT:
            case CIRCUMFERENCE:
            case DISTANCE:
            case DOUBLE:
            case INTEGER:
            case INTEGER_FROM_TO:
            case TIME:
            case WRINKLE:
            case BARWEIGHT:
                type = null;
                break;

            default:
                throw new RuntimeException("getLengthType() funtkioniert nicht mit " + pickerType.name());
        }

        return type;
    }

    /**
     * Separates the two weight pickers from all others; getPickerUnit checks this first, so a
     * weight type is never also checked as a length or speed type.
     */
    private static WeightType getWeightType(PickerType pickerType)
    {
        WeightType type = null;

        switch (pickerType)
        {
            case BODYWEIGHT:
                type = WeightType.BODYWEIGHT;
                break;

            case BARWEIGHT:
                type = WeightType.BARWEIGHT;
                break;

            case BODYSIZE:
            case CIRCUMFERENCE:
            case DISTANCE:
            case DOUBLE:
            case SPEED:
            case INTEGER:
            case INTEGER_FROM_TO:
            case TIME:
            case WRINKLE:
                type = null;
                break;

            default:
                throw new RuntimeException("getWeightType() funtkioniert nicht mit " + pickerType.name());
        }

        return type;
    }

    /**
     * Every measured type and DOUBLE are fractional, only the two integer types are not, and TIME
     * throws like everywhere else in the picker code.
     */
    public static boolean isDoubleType(PickerType type)
    {
        switch (type)
        {
            case BODYSIZE:
            case CIRCUMFERENCE:
            case BODYWEIGHT:
            case SPEED:
            case DISTANCE:
            case BARWEIGHT:
            case DOUBLE:
            case WRINKLE:
                return true;

            case INTEGER:
            case INTEGER_FROM_TO:
                return false;

            case TIME:
            default:
                throw new RuntimeException("isDouble " + "für " + type.name() + " nicht implementiert!");

        }
    }

    /**
     * Differs from isDoubleType for BODYSIZE, which is stored as a double but picked without
     * decimals, and for WRINKLE, which has decimals only in inches.
     */
    private static boolean usesDecimals(PickerType pickerType)
    {
        switch (pickerType)
        {
            case DOUBLE:
            case CIRCUMFERENCE:
            case BODYWEIGHT:
            case DISTANCE:
            case BARWEIGHT:
            case SPEED:
                return true;

            case BODYSIZE:
            case INTEGER:
            case INTEGER_FROM_TO:
                return false;

            // Metric skinfolds are picked in whole millimetres, while inches need tenths.
            case WRINKLE:
                if (getSystemUnit() == SystemUnit.METRIC)
                    return false;
                else
                    return true;

            case TIME:
            default:
                throw new RuntimeException("isDouble " + "für " + pickerType.name() + " nicht implementiert!");
        }
    }

    //region Unit / Formatter Methoden

    public static double convertToCurrentUnit(PickerType pickerType, double value)
    {
        // Converts a value from the default units (metric, kilograms) to the user's current units;
        // plain number types pass through unchanged. When the current units equal the defaults,
        // the converters below return the value as it is.
        switch (pickerType)
        {
            case BODYSIZE:
            case CIRCUMFERENCE:
            case WRINKLE:
            case DISTANCE:
                value = convertLength(value, defaultSystemUnit, getSystemUnit(), getLengthType(pickerType));
                break;

            case BODYWEIGHT:
            case BARWEIGHT:
                value = convertWeight(value, defaultWeightUnit, getWeightUnit());
                break;

            case SPEED:
                value = convertSpeed(value, defaultSystemUnit, getSystemUnit(), getSpeedType(pickerType));
                break;

            case DOUBLE:
            case INTEGER:
            case INTEGER_FROM_TO:
                break;

            case TIME:
                throw new RuntimeException("convertToCurrentUnit kann keine Zeit anzeigen!");

            default:
                throw new RuntimeException("convertToCurrentUnit " + "für " + pickerType.name() + " nicht implementiert!");
        }

        return value;
    }

    /**
     * The inverse of convertToCurrentUnit, with the from and to units swapped in each call, used
     * to store what a user picked in their own units.
     */
    public static double convertFromCurrentUnit(PickerType pickerType, double value)
    {
        switch (pickerType)
        {
            case BODYSIZE:
            case CIRCUMFERENCE:
            case WRINKLE:
            case DISTANCE:
                value = convertLength(value, getSystemUnit(), defaultSystemUnit, getLengthType(pickerType));
                break;

            case BODYWEIGHT:
            case BARWEIGHT:
                value = convertWeight(value, getWeightUnit(), defaultWeightUnit);
                break;

            case SPEED:
                value = convertSpeed(value, getSystemUnit(), defaultSystemUnit, getSpeedType(pickerType));
                break;

            case DOUBLE:
            case INTEGER:
            case INTEGER_FROM_TO:
                break;

            case TIME:
                throw new RuntimeException("convertToCurrentUnit kann keine Zeit anzeigen!");

            default:
                throw new RuntimeException("convertToCurrentUnit " + "für " + pickerType.name() + " nicht implementiert!");
        }

        return value;
    }

    private static double convertWeight(double value, WeightUnit oldUnit, WeightUnit newUnit)
    {
        if (oldUnit != newUnit)
        {
            // With only two weight units, a change is always one of two directions. Example: 100
            // kg * 2.20462262 ≈ 220.46 lb, and dividing reverses it.
            if (oldUnit == WeightUnit.KG)
                value = value * 2.20462262;
            else
                value = value / 2.20462262;
        }
        return value;
    }

    private static double convertLength(double value, SystemUnit oldUnit, SystemUnit newUnit, LengthType type)
    {
        if (oldUnit != newUnit)
        {
            if (oldUnit == SystemUnit.METRIC)
            {
                // Body size and circumference are centimetres, skinfolds millimetres and distances
                // metres in metric. So 10 mm becomes 1 cm and then about 0.394 in, and 1000 m
                // becomes about 1093.6 yd.
                if (type == LengthType.BODYSIZE || type == LengthType.CIRCUMFERENCE)
                    value = value * 0.393700787; // cm zu zoll
                else if (type == LengthType.WRINKLE)
                    value = (value / 10d) * 0.393700787; // mm zu zoll
                else if (type == LengthType.DISTANCE)
                    value = value * 1.0936133; // meter zu yard
                else
                    throw new RuntimeException("convertLength " + "für " + type.name() + " nicht implementiert!");
            } else
            {
                // amerikanisches System
                if (type == LengthType.BODYSIZE || type == LengthType.CIRCUMFERENCE)
                    value = value / 0.393700787; // zoll zu cm
                else if (type == LengthType.WRINKLE)
                    value = (value / 0.393700787) * 10d; // zoll zu mm
                else if (type == LengthType.DISTANCE)
                    value = value / 1.0936133; // yard zu meter
                else
                    throw new RuntimeException("convertLength " + "für " + type.name() + " nicht implementiert!");
            }
        }
        return value;
    }

    /**
     * Converts km/h and mph. Example: 100 km/h * 0.621371192 ≈ 62.14 mph. type does not affect the
     * result.
     */
    private static double convertSpeed(double value, SystemUnit oldUnit, SystemUnit newUnit, SpeedType type)
    {
        if (oldUnit != newUnit)
        {
            if (oldUnit == SystemUnit.METRIC)
                value = value * 0.621371192;
            else
                value = value / 0.621371192;
        }
        return value;
    }

    /**
     * The usual entry point: the decimal part is shown only when it is not zero.
     */
    public static String formatPickerValue(PickerType pickerType, double value, boolean isAlreadyInCurrentUnit)
    {
        return formatPickerValueWithOptions(pickerType, value, isAlreadyInCurrentUnit, false);
    }

    /**
     * Converts the value unless the caller says it is already in current units, and splits it into
     * an integer part and hundredths. It then builds a grouped integer text with an optional
     * decimal part, and a per-type switch appends or rebuilds the unit text. getPickerUnit is null
     * for the plain number types, which never use it.
     */
    public static String formatPickerValueWithOptions(PickerType pickerType, double value, boolean isAlreadyInCurrentUnit, boolean forceShowingDoubleValues)
    {
        FormatUnit unit = getPickerUnit(pickerType);
        if (!isAlreadyInCurrentUnit)
            value = convertToCurrentUnit(pickerType, value);
        IntHolder start1 = new IntHolder(), start2 = new IntHolder();
        NumberTools.splitDecimal(value, 2, start1, start2);
        // the hundredths as digits with their leading zero: 5 shows as "05", 50 as "5"
        String decimals = NumberTools.stripTrailingZeros(100 + Math.abs(start2.value)).substring(1);
        String txt = start1.toString();

        // 1000er Trennzeichen hinzufügen
        StringBuilder b;
        b = new StringBuilder(txt);
        // Inserts a separator every three digits from the right. Example: "1234567" gets one at
        // index 4, giving "1234,567", then at index 1, giving "1,234,567"; the next index, -2,
        // ends the loop.
        int index = b.length() - 3;
        while (index > 0)
        {
            b.insert(index, BasicDefinitions.getGroupingSeparator());
            index -= 3;
        }
        txt = b.toString();

        // With forceShowingDoubleValues and no hundredths this appends a single "0", so 12 shows
        // as "12.0" with the locale's separator; 12.05 shows as "12.05".
        if (start2.value.intValue() != 0 || forceShowingDoubleValues)
        {
            txt += BasicDefinitions.getDecimalSeparator();
            if (start2.value.intValue() == 0)
                txt += "0";
            else
                txt += decimals;
        }

        // The grouped txt built above is kept only for the plain number types, metric BODYSIZE,
        // weights and SPEED. Imperial BODYSIZE, CIRCUMFERENCE, WRINKLE and DISTANCE rebuild txt
        // without grouping separators or the forced ".0".
        switch (pickerType)
        {
            case DOUBLE:
            case INTEGER:
            case INTEGER_FROM_TO:
                break;

            case BODYSIZE:
                if (getSystemUnit() == SystemUnit.METRIC)
                {
                    txt = String.format("%s%s", txt, AppContextTools.getString(R.string.unit_cm));
                } else
                {
                    String ft = AppContextTools.getString(R.string.unit_ft);
                    String inch = AppContextTools.getString(R.string.unit_in);
                    // start1 holds total inches here. Example: 71.5 in gives 5 ft, 11 in and
                    // decimals "5", so the text reads 5, the ft text, a space, 11.5 and the inch
                    // text.
                    int feet = start1.value.intValue() / 12;
                    int inches = start1.value.intValue() - feet * 12;

                    txt = String.format("%d%s %s%s%s", feet, ft, inches, start2.value.intValue() != 0 ? (BasicDefinitions.getDecimalSeparator() + decimals) : "", inch);
                }
                break;

            case CIRCUMFERENCE:

                String cUnit;
                if (getSystemUnit() == SystemUnit.METRIC)
                    cUnit = AppContextTools.getString(R.string.unit_cm);
                else
                    cUnit = AppContextTools.getString(R.string.unit_in);
                // Uses the ungrouped integer part, adding the decimal separator and hundredths
                // only when they are non-zero.
                txt = String.format("%d%s%s", start1.value, start2.value.intValue() != 0 ? (BasicDefinitions.getDecimalSeparator() + decimals) : "", cUnit);
                break;

            case WRINKLE:

                cUnit = "";
                if (getSystemUnit() == SystemUnit.METRIC)
                    cUnit = AppContextTools.getString(R.string.unit_mm);
                else
                    cUnit = AppContextTools.getString(R.string.unit_in);
                txt = String.format("%d%s%s", start1.value, start2.value.intValue() != 0 ? (BasicDefinitions.getDecimalSeparator() + decimals) : "", cUnit);
                break;

            case DISTANCE:

                cUnit = "";
                if (getSystemUnit() == SystemUnit.METRIC)
                    cUnit = AppContextTools.getString(R.string.unit_km);
                else
                    cUnit = AppContextTools.getString(R.string.unit_mi);

                String cUnit2;
                if (getSystemUnit() == SystemUnit.METRIC)
                    cUnit2 = AppContextTools.getString(R.string.unit_m);
                else
                    cUnit2 = AppContextTools.getString(R.string.unit_yd);

                // Splits again from the converted value itself rather than the hundredths split
                // above, so fractions of a metre or yard are rounded away. Example: 3250.4 m gives
                // 3 km and 250 m.
                int v1;
                if (getSystemUnit() == SystemUnit.METRIC)
                    v1 = (int) Math.floor((value / 1000));
                else
                    v1 = (int) Math.floor((value / 1760));
                int v2;
                if (getSystemUnit() == SystemUnit.METRIC)
                    v2 = (int) Math.round(value - v1 * 1000);
                else
                    v2 = (int) Math.round(value - v1 * 1760);
                // Carries a rounded remainder of a full km or mile: 1759.6 yd gives 0 mi and 1760
                // yd, which becomes 1 mi 0 yd.
                if (v2 == (getSystemUnit() == SystemUnit.METRIC ? 1000 : 1760))
                {
                    v1++;
                    v2 = 0;
                }
                txt = String.format("%d%s %d%s", v1, cUnit, v2, cUnit2);
                break;

            case TIME:
                throw new RuntimeException("format für " + pickerType.name() + " nicht möglich!");

            case BODYWEIGHT:
            case BARWEIGHT:
                // Both branches append the unit text straight after the grouped number, chosen by
                // getTextForCount with the converted value.
                if (forceShowingDoubleValues)
                    txt = txt + unit.getTextForCount(value);
                else
                    txt = txt + unit.getTextForCount(value);
                break;

            case SPEED:
                txt = String.format("%s%s", txt, getSystemUnit() == SystemUnit.METRIC ? AppContextTools.getString(R.string.unit_kmh) : AppContextTools.getString(R.string.unit_mph));
                break;

            default:
                throw new RuntimeException("format " + "für " + pickerType.name() + " nicht implementiert!");
        }

        return txt;
    }
    //endregion

    //region Formatier Methoden
    public static String formatDateDifference(Joda date, Joda fromDate)
    {
        // Both dates are set to midnight with zeroTime, so the result counts whole calendar days
        // and ignores time of day.
        date = Joda.copyOf(date).zeroTime();
        fromDate = Joda.copyOf(fromDate).zeroTime();

        String text = "";
        // Joda's Interval rejects an end before its start, so the earlier date is always passed
        // first. Equal dates count as not in the future.
        boolean isInFuture = date.dateTime.isAfter(fromDate.dateTime);

        Interval interval;
        if (isInFuture)
            interval = new Interval(fromDate.dateTime, date.dateTime);
        else
            interval = new Interval(date.dateTime, fromDate.dateTime);
        // yearMonthDay keeps weeks folded into days, so 17 days stays 17 days rather than 2 weeks
        // and 3 days.
        Period p = interval.toPeriod(PeriodType.yearMonthDay());
        int years = p.getYears();
        int months = p.getMonths();
        int days = p.getDays();


        // A zero period gives the today text, and exactly one day gives tomorrow or yesterday
        // depending on direction. All other differences take the longer path below.
        if (years == 0 && months == 0 && days == 0)
            text = MainApp.getInstance().getString(R.string.today);
        else if (years == 0 && months == 0 && days == 1)
            text = MainApp.getInstance().getString(isInFuture ? R.string.tomorrow : R.string.yesterday);
        else
        {
            // Future texts get the in resource and a space in front; past texts get a space and
            // the old resource after. The future direction also uses the value4 plural variants.
            String explainFuture = "";
            String explainPast = "";
            if (isInFuture)
                explainFuture = MainApp.getInstance().getString(R.string.in) + " ";
            else
                explainPast += " " + MainApp.getInstance().getString(R.string.old);

            if (years > 0)
                text += MainApp.getInstance().getResources().getQuantityString(isInFuture ? R.plurals.years_with_value4 : R.plurals.years_with_value, years, years) + ", ";
            // Months are printed whenever years are, even with zero months, and the and resource
            // is then added before the days. Example: 1 year 0 months 3 days reads as the years
            // text, a comma, the months text for 0, and, then the days text.
            if (years > 0 || months > 0)
                text += MainApp.getInstance().getResources().getQuantityString(isInFuture ? R.plurals.months_with_value4 : R.plurals.months_with_value, months, months) + " ";
            if (years > 0 || months > 0)
                text += MainApp.getInstance().getString(R.string.and) + " ";
            text += MainApp.getInstance().getResources().getQuantityString(isInFuture ? R.plurals.days_with_value4 : R.plurals.days_with_value, days, days);

            text = explainFuture + text + explainPast;
        }
        return text;
    }

    /**
     * -1 means "not defined" and returns that resource text. Other values are broken into hours,
     * minutes and seconds, with optional leading parts chosen by the two flags. Unit texts come
     * from the string resources.
     */
    public static String formatDuration(long durationInSeconds, boolean forceSimpleFormat, boolean forceFormatWithCentiSeconds)
    {
        String txt;

        if (durationInSeconds == -1)
        {
            txt = AppContextTools.getString(R.string.not_defined);
        } else
        {
            // Example: 3725 s gives 62 total minutes, 1 total hour and 0 days, so hours is 1,
            // minutes 62 - 60 = 2 and seconds 3725 - 3600 - 120 = 5.
            int seconds_total = (int) (durationInSeconds / 1);
            int minutes_total = (int) (durationInSeconds / 1 / 60);
            int hours_total = (int) (durationInSeconds / 1 / 60 / 60);
            int days_total = (int) (durationInSeconds / 1 / 60 / 60 / 24);

            // Minutes and seconds are taken after removing whole days and hours, so they stay in
            // 0–59 even when days_total is above zero.
            int hours = hours_total - days_total * 24;
            int minutes = minutes_total - days_total * 24 * 60 - hours * 60;
            int seconds = seconds_total - days_total * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60;

            String formatString;
            ArrayList<Object> params = new ArrayList<>();

            // The simple form prints the total seconds with the seconds unit, so 3725 s becomes
            // 3725 followed by the unit text.
            if (forceSimpleFormat)
            {
                // nur Sekunden
                formatString = "%d%s";
                params.add(durationInSeconds / 1);
                params.add(AppContextTools.getString(R.string.string_unit_second));
            } else
            {

                // Whole days are folded back into hours here: 90000 s has days_total 1 and
                // remaining hours 1, so 25 hours, 0 minutes and 0 seconds are shown.
                hours = hours_total;

                // A zero duration without the flag shows just 0 and the seconds unit. The flag
                // forces the minutes part even when minutes is 0.
                if (!forceFormatWithCentiSeconds && durationInSeconds == 0)
                    formatString = "%01d%s";
                else if (hours > 0)
                {
                    // Minutes and seconds are zero-padded to two digits only after a leading part,
                    // as in 1h 02m 05s with the resource units in place of the letters.
                    formatString = "%d%s %02d%s %02d%s";
                    params.add(hours);
                    params.add(AppContextTools.getString(R.string.string_unit_hour));
                    params.add(minutes);
                    params.add(AppContextTools.getString(R.string.string_unit_minute));
                } else if (forceFormatWithCentiSeconds || minutes > 0)
                {
                    formatString = "%d%s %02d%s";
                    params.add(minutes);
                    params.add(AppContextTools.getString(R.string.string_unit_minute));
                } else
                {
                    // Seconds alone are still padded, so 7 s shows as 07 followed by the seconds
                    // unit.
                    formatString = "%02d%s";
                }
                params.add(seconds);
                params.add(AppContextTools.getString(R.string.string_unit_second));
            }
            // The argument list always matches the chosen pattern: the seconds number and unit are
            // added last for every pattern, including the zero-duration one.
            txt = String.format(formatString, params.toArray());
        }

        return txt;
    }

    public static String formatSet(WSet set)
    {
        // NORMAL sets get the repetition symbol after the value; every other set type gets the
        // seconds unit.
        return String.valueOf(set.value) + (set.getSetType() == BasicDefinitions.SetType.NORMAL ? AppContextTools.getString(R.string.rep_symbol) : AppContextTools.getString(R.string.string_unit_second));
    }
    //endregion
}
