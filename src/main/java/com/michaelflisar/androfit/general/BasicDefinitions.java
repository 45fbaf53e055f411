/*
 * Central holder of app-wide enums and helpers that turn the device locale and user preferences
 * into display choices. The device language picks German or English, and that one choice drives
 * both the number format symbols and which localized exercise name selectDisplayName returns. The
 * stat type checks and title lookup sort statistics screens. The lazily built drawer menu list is
 * created once and then handed out as the same instance. The chart colours and the named-DAO check
 * are fixed tables for callers elsewhere.
 */
package com.michaelflisar.androfit.general;

import android.graphics.Color;

import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.Equipment;
import com.michaelflisar.androfit.db.dao.Execution;
import com.michaelflisar.androfit.db.dao.Variation;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoBase;
import com.michaelflisar.androfit.general.classes.DrawerMenuItem;
import com.michaelflisar.androknife.tools.Functions;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BasicDefinitions
{
	public enum DB_IN_TYPE
	{
		ONE_OF_ALL,
		AT_LEAST_ALL,
		EXACT_ALL
	}

	public static String getExternalStoragePath()
	{
		return Functions.buildPath(Functions.Storage.External, null, null);
	}

	public static String getCachePath()
	{
		return MainApp.getInstance().getCacheDir().getPath() + "/";
	}

	public enum BACKUP_TYPE
	{
		AUTO,
		MANUALL
	}

	public enum CallType
	{
		START,
		END
	}

	public enum WORKER_LOCATION
	{
		LOCAL,
		ONLINE
	}

	public enum Status
	{
		EMPTY,
		FINISHED,
		STARTED,
		NOT_STARTED
	}

	public enum SetType
	{
		NORMAL,
		STATIC
	}

	public enum NameDisplay
	{
		LONG,
		SHORT,
		COMB
	}

	public enum NameLanguage
	{
		German,
		English
	}

	public enum GroupSortMode
	{
		NO,
		NAME,
		GROUP_AND_NAME
	}

	public enum ADD_EXERCISE_INSERT_MODE
	{
		NONE,
		SS_OWN,
		SS_FROM_BEFORE,
		SS_FROM_AFTER
	}

	public enum SetCompare
	{
		Better,
		Equal,
		NotBetter
	}

	public enum StatType
	{
		Overview,
		Achievements,
		WorkoutDays,
		Distribution,
		Manual,
		Body
	}

	public enum StatSubType
	{
		Overview1,
		Overview2,
		Overview2_1,
		Overview3,
		Overview3_1,
		Overview4,
		Overview4_1,
		Overview5,
		Overview6,
		Overview7,
		Overview8,
		Overview9
	}

	/**
	 * Returns false for the three underscore sub-overviews and true for every other sub type,
	 * including a null argument.
	 */
	public static boolean isSubTypeEnabled(StatSubType subType)
	{
		return subType != StatSubType.Overview2_1 && subType != StatSubType.Overview3_1 && subType != StatSubType.Overview4_1;
	}

	public static boolean isSpecialStatType(StatType type)
	{
		return type == StatType.Achievements || type == StatType.WorkoutDays || type == StatType.Distribution || type == StatType.Manual;
	}

	public static boolean isListStatType(StatType type)
	{
		return type == StatType.WorkoutDays || type == StatType.WorkoutDays || type == StatType.Distribution || type == StatType.Manual || type == StatType.Body;
	}

	/**
	 * All six StatType values have a case, so -1 is returned for no enum value; a null type throws
	 * when the switch runs.
	 */
	public static int getStatTitleResId(StatType type)
	{
		int titleResId = -1;
		switch (type)
		{
			case Overview:
				titleResId = R.string.statistics_overview;
				break;
			case Achievements:
				titleResId = R.string.statistics_achievements;
				break;
			case Distribution:
				titleResId = R.string.statistics_distribution;
				break;
			case WorkoutDays:
				titleResId = R.string.statistics_workout_days;
				break;
			case Manual:
				titleResId = R.string.statistics_manuell;
				break;
			case Body:
				titleResId = R.string.statistics_body;
				break;
		}
		return titleResId;
	}

	/**
	 * Locale-specific symbol sets are built once as static fields; getFormatSymbols picks one on
	 * each call, so formatters created after a language change follow the new locale.
	 */
	private static DecimalFormatSymbols germanSymbols = new DecimalFormatSymbols(Locale.GERMAN)
	{
	};

	private static DecimalFormatSymbols englishSymbols = new DecimalFormatSymbols(Locale.ENGLISH)
	{
	};

	private static DecimalFormatSymbols getFormatSymbols()
	{
		return (getNameLanguage() == NameLanguage.German ? germanSymbols : englishSymbols);
	}

	public static final char getDecimalSeparator()
	{
		return getFormatSymbols().getDecimalSeparator();
	}

	public static final char getGroupingSeparator()
	{
		return getFormatSymbols().getGroupingSeparator();
	}

	/**
	 * Pattern "0.0#" keeps one to two fraction digits: 3 gives "3.0", 1.234 gives "1.23", and in
	 * German 2.5 gives "2,5".
	 */
	public static DecimalFormat createOneToTwoDecimalFormat()
	{
		return new DecimalFormat("0.0#", getFormatSymbols());
	}

	/**
	 * With no fraction digits, values are rounded using DecimalFormat's default half-even mode, so
	 * 2.5 gives "2" and 3.5 gives "4".
	 */
	public static DecimalFormat createIntegerFormat()
	{
		return new DecimalFormat("#", getFormatSymbols());
	}

	/**
	 * Trailing zeros are dropped: 3 gives "3", 2.5 gives "2.5", 1.236 gives "1.24".
	 */
	public static DecimalFormat createTwoDigitFormat()
	{
		return new DecimalFormat("#.##", getFormatSymbols());
	}

	public static DecimalFormat createThreeDigitFormat()
	{
		return new DecimalFormat("#.###", getFormatSymbols());
	}

	/**
	 * Only SHORT or LONG come from the preference; COMB is never returned here and must be passed
	 * explicitly by callers.
	 */
	public static NameDisplay getNameDisplay()
	{
		return (MainApp.getMainPrefs().shortExerciseNames() ? NameDisplay.SHORT : NameDisplay.LONG);
	}

	/**
	 * Only the exact language code "de" maps to German; every other locale, such as "fr", falls
	 * back to English.
	 */
	public static NameLanguage getNameLanguage()
	{
		Locale current = MainApp.getInstance().getResources().getConfiguration().locale;
		NameLanguage language = current.getLanguage().equals("de") ?
				NameLanguage.German :
				NameLanguage.English;
		return language;
	}

	/**
	 * Generic so callers can pass strings or other per-language values; the unchecked cast is only
	 * reached when the long name is a String.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T selectDisplayName(NameDisplay display, T nameDe, T nameEn, T nameDeShort, T nameEnShort)
	{
		T ret = null;

		NameLanguage language = BasicDefinitions.getNameLanguage();
		if (language == NameLanguage.German)
		{
			switch (display)
			{
				case LONG:
					ret = nameDe;
					break;
				case SHORT:
					ret = nameDeShort;
					break;
				// For strings, COMB appends the short name in brackets when it is non-empty and
				// different, e.g. "Bankdrücken" and "BD" give "Bankdrücken (BD)", while equal
				// names give just "Bankdrücken". The short name must be a non-null String whenever
				// the long name is one, because it is cast and checked with isEmpty.
				case COMB:
					if (nameDe instanceof String)
					{
						ret = nameDe;
						if (!((String)nameDeShort).isEmpty() && !nameDe.equals(nameDeShort))
							ret = (T)(((String)ret) + " (" + nameDeShort + ")");
					}
					else
						ret = nameDe;
					break;
			}
		}
		else
		{
			switch (display)
			{
				case LONG:
					ret = nameEn;
					break;
				case SHORT:
					ret = nameEnShort;
					break;
				// Same rule as the German branch, applied to the English long and short names.
				case COMB:
					if (nameEn instanceof String)
					{
						ret = nameEn;
						if (!((String)nameEnShort).isEmpty() && !nameEn.equals(nameEnShort))
							ret = (T)(((String)ret) + " (" + nameEnShort + ")");
					}
					else
						ret = nameEn;
					break;
			}
		}

		return ret;
	}

	private static ArrayList<DrawerMenuItem> drawerMenuItems = null;

	/**
	 * Builds the list on the first call and returns the same cached instance afterwards, so any
	 * change a caller makes to it is seen by every later caller.
	 */
	public static ArrayList<DrawerMenuItem> getDrawerMenuItems()
	{
		if (drawerMenuItems == null)
		{
			drawerMenuItems = new ArrayList<DrawerMenuItem>();
			drawerMenuItems.add(new DrawerMenuItem(R.drawable.dark_icon_start_workout, R.string.workout_log, R.id.btWorkout));
			drawerMenuItems.add(new DrawerMenuItem(R.drawable.dark_icon_routines, R.string.routines, R.id.btRoutins));
			drawerMenuItems.add(new DrawerMenuItem(R.drawable.dark_icon_bodylog, R.string.body_log, R.id.btBodylog));
			drawerMenuItems.add(new DrawerMenuItem(R.drawable.dark_icon_statistic, R.string.statistics, R.id.btStatistiks));
			drawerMenuItems.add(new DrawerMenuItem(R.drawable.dark_icon_edit_data, R.string.edit_data, R.id.btEditData));
			drawerMenuItems.add(new DrawerMenuItem(R.drawable.dark_icon_user, R.string.user, R.id.btUser));
			// The last two entries are marked not selectable, unlike the six entries above them.
			DrawerMenuItem tutorialItem = new DrawerMenuItem(R.drawable.holo_dark_custom_action_tutorial, R.string.tutorial_for_current_view, R.id.btTutorialForCurrentView);
			tutorialItem.selectable = false;
			drawerMenuItems.add(tutorialItem);
			DrawerMenuItem videoItem = new DrawerMenuItem(R.drawable.holo_dark_custom_action_video, R.string.tutorial_videos_youtube, R.id.btTutorialVideosOnYouTube);
			videoItem.selectable = false;
			drawerMenuItems.add(videoItem);
		}
		return drawerMenuItems;
	}

	public static int defaultCountA = 10;
	public static int defaultCountB = 50;

	public static List<String> defaultObjectIds = new ArrayList<String>()
	{{
		add("548ea0cfe4b08aa42d3daf91");
		add("548ea1dde4b023478d746172");
		add("548ea061e4b08aa42d3daf2d");
	}};

	/**
	 * Sixteen colours at indices 0 to 15; the trailing comments give each entry's index.
	 */
	public static int[] chartColors = {
			Color.parseColor("#00FF00"), // 0
			Color.parseColor("#FFA500"), // 1
			Color.parseColor("#FF0000"), // 2
			Color.parseColor("#0000FF"), // 3
			Color.parseColor("#69B4FF"), // 4
			Color.parseColor("#B4FF69"), // 5
			Color.parseColor("#FFB469"), // 6
			Color.parseColor("#69FFB4"), // 7
			Color.parseColor("#B469FF"), // 8
			Color.parseColor("#FFFF69"), // 9
			Color.parseColor("#FFFFB4"), // 10
			Color.parseColor("#6969FF"), // 11
			Color.parseColor("#6969B4"), // 12
			Color.parseColor("#B4B4FF"), // 13
			Color.parseColor("#B4B469"), // 14
			Color.parseColor("#FF69FF"), // 15
	};

	/**
	 * Compares class identity, so only these three exact classes return true; any subclass of them
	 * returns false.
	 */
	public static <D extends IDaoBase> boolean isNamedDao(Class<D> dao)
	{
		if (dao == Equipment.class || dao == Execution.class || dao == Variation.class)
			return true;
		return false;
	}
}
