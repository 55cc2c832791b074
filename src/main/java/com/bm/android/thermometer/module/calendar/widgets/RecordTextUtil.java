/*
 * Turns body-status records (sleep, mood, ovulation confirmation, physical symptoms, period, sex,
 * cervical mucus and cervical position) into short localized summary strings. Each builder is a
 * static method that reads integer codes from its model object, compares them with that model's
 * enum values, and appends the matching string resources to a fresh buffer, so calls share no
 * state. Multi-select fields are bit masks tested flag by flag, while single-choice fields are
 * matched by equality. Items are joined with the calendar_separator resource: each item is
 * followed by a separator, and the last one is cut off before returning. The sex summary ends by
 * calling the two time-range helpers at the bottom of the class.
 */
package com.bm.android.thermometer.module.calendar.widgets;

import android.content.Context;

import cn.belvatix.be.model.bodystatus.CervicalMucus;
import cn.belvatix.be.model.bodystatus.CervicalPosition;
import cn.belvatix.be.model.bodystatus.Emotions;
import cn.belvatix.be.model.bodystatus.MenstruationInfo;
import cn.belvatix.be.model.bodystatus.OvulationInfo;
import cn.belvatix.be.model.bodystatus.PhysicalSymptoms;
import cn.belvatix.be.model.bodystatus.SexInfo;
import cn.belvatix.be.model.bodystatus.SleepInfo;

import com.basic.controller.LanguageManager;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.utils.FeoTimeUtil;
import com.bm.android.thermometer.utils.UnitUtil;

import java.util.Calendar;

/**
 * Holder of static formatting methods only; the Context argument is used to resolve string
 * resources and is passed on to LanguageManager, FeoTimeUtil and UnitUtil.
 */
public class RecordTextUtil {



	/**
	 * Builds the sleep summary in two stages: times and duration first, then either the
	 * detailed-quality flags or the older single quality level, never both. Example: with sleep
	 * hours 7.5, both times set and a detail mask holding only SLEEP_WELL, the text is the bedtime
	 * label, the start time, a separator, the wake label, the end time, a separator, the sleep
	 * label and the UnitUtil duration, then a space and the sleep-well label. A non-positive
	 * sleepHours skips the whole first stage, so the result may begin directly with quality text.
	 */
	public static String getSleepRecord(Context context,SleepInfo sleepInfo) {
		int startTime = sleepInfo.getStartTime();
		int endTime = sleepInfo.getEndTime();
		double sleepHours = sleepInfo.getSleepHours();
		StringBuilder tempBuffer = new StringBuilder();
		if (sleepHours > 0) {
			// Bedtime and wake time are shown only when both are positive; if either is zero or
			// below, only the duration is written. Each time value ends with a separator so the
			// duration label follows cleanly after it.
			if (startTime > 0 && endTime > 0) {
				tempBuffer.append(context.getString(R.string.calendar_conditions_sleep_bedtime));
				tempBuffer.append(FeoTimeUtil.showHourMinuteFormat(context, startTime));
				tempBuffer.append(context.getString(R.string.calendar_separator));
				tempBuffer.append(context.getString(R.string.sleep_text_wake));
				tempBuffer.append(FeoTimeUtil.showHourMinuteFormat(context, endTime));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			// The sleep label and the UnitUtil.getSleepTime text are written for any positive
			// sleepHours, with or without the times above.
			tempBuffer.append(context.getString(R.string.sleep_text_sleep));
			tempBuffer.append(UnitUtil.getSleepTime(context, sleepHours));
		}

		// The detail mask takes precedence. Any value above UNKNOWN selects the flag list, and the
		// older getSleepQuality value is read only when the mask is at or below UNKNOWN.
		if (sleepInfo.getSleepDetailQuality() > SleepInfo.SleepDetailQuality.UNKNOWN.getValue()) {
			// The space divides the duration stage from the quality stage and is added only when
			// the first stage produced text, so a record without a duration does not start with a
			// space.
			if(tempBuffer.length() > 0)
				tempBuffer.append(" ");
			// Each test requires every bit of the flag to be set in the mask, so several flags can
			// be listed together. They always appear in the fixed order of these checks, whatever
			// order the bits were set in.
			if ((sleepInfo.getSleepDetailQuality() & SleepInfo.SleepDetailQuality.SLEEP_WELL.getValue()) == SleepInfo.SleepDetailQuality.SLEEP_WELL.getValue()) {
				tempBuffer.append(context.getString(R.string.sleepquality_text_sleepwell));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			if ((sleepInfo.getSleepDetailQuality() & SleepInfo.SleepDetailQuality.DIFFICULTY_IN_FALLING_ASLEEP.getValue()) == SleepInfo.SleepDetailQuality.DIFFICULTY_IN_FALLING_ASLEEP.getValue()) {
				tempBuffer.append(context.getString(R.string.sleepquality_text_difficulty));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			if ((sleepInfo.getSleepDetailQuality() & SleepInfo.SleepDetailQuality.URINATE_FREQUENTLY.getValue()) == SleepInfo.SleepDetailQuality.URINATE_FREQUENTLY.getValue()) {
				tempBuffer.append(context.getString(R.string.sleepquality_text_urinatefrequently));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			if ((sleepInfo.getSleepDetailQuality() & SleepInfo.SleepDetailQuality.DREAMINESS.getValue()) == SleepInfo.SleepDetailQuality.DREAMINESS.getValue()) {
				tempBuffer.append(context.getString(R.string.sleepquality_text_dreaminess));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			if ((sleepInfo.getSleepDetailQuality() & SleepInfo.SleepDetailQuality.NIGHT_SWEAT.getValue()) == SleepInfo.SleepDetailQuality.NIGHT_SWEAT.getValue()) {
				tempBuffer.append(context.getString(R.string.sleepquality_text_nightsweat));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			if ((sleepInfo.getSleepDetailQuality() & SleepInfo.SleepDetailQuality.SLEEP_SLIGHTLY.getValue()) == SleepInfo.SleepDetailQuality.SLEEP_SLIGHTLY.getValue()) {
				tempBuffer.append(context.getString(R.string.sleepquality_text_sleepslightly));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			if ((sleepInfo.getSleepDetailQuality() & SleepInfo.SleepDetailQuality.NO_SLEEP.getValue()) == SleepInfo.SleepDetailQuality.NO_SLEEP.getValue()) {
				tempBuffer.append(context.getString(R.string.sleepquality_text_nosleep));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			// Drops the whole separator left after the last flag.
			if (tempBuffer.length() > 0) {
				// The number of characters removed is the length of the separator resource in the
				// current locale, so the cut matches a translated separator of any length. The
				// rule is that the buffer must end with a separator here; otherwise characters of
				// the last label would be removed.
				tempBuffer.delete(tempBuffer.length() - context.getString(R.string.calendar_separator).length(), tempBuffer.length());
			}
		}else{
			if(tempBuffer.length() > 0)
				tempBuffer.append(" ");
			// Single-choice fallback: exactly one of three levels is matched by equality, and any
			// other value adds no label.
			if (sleepInfo.getSleepQuality() == SleepInfo.SleepQuality.POOR.getValue()) {
				tempBuffer.append(context.getString(R.string.calendar_conditions_sleep_old_poor));
			} else if (sleepInfo.getSleepQuality() == SleepInfo.SleepQuality.MODERATE.getValue()) {
				tempBuffer.append(context.getString(R.string.calendar_conditions_sleep_old_moderate));
			} else if (sleepInfo.getSleepQuality() == SleepInfo.SleepQuality.GOOD.getValue()) {
				tempBuffer.append(context.getString(R.string.calendar_conditions_sleep_old_good));
			}
		}
		return tempBuffer.toString();
	}


	/**
	 * Lists the selected moods as labels joined by separators, in the fixed order of the checks
	 * below. Example: a mask with the CALM and ANXIOUS bits set gives the calm label, a separator
	 * and the anxious label.
	 */
	public static String getMoodRecord(Context context, Emotions emotionInfo) {
		StringBuffer tempBuffer = new StringBuffer();
		// A mask at or below UNKNOWN, including any negative value, skips every check and the
		// trim, and an empty string is returned.
		if (emotionInfo.getInheritedTypes() > Emotions.InheritedEmotionType.UNKNOWN.getValue()) {
			if ((emotionInfo.getInheritedTypes() & Emotions.InheritedEmotionType.CALM.getValue()) == Emotions.InheritedEmotionType.CALM.getValue()) {
				tempBuffer.append(context.getString(R.string.moodtype_text_calm));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			if ((emotionInfo.getInheritedTypes() & Emotions.InheritedEmotionType.HAPPY.getValue()) == Emotions.InheritedEmotionType.HAPPY.getValue()) {
				tempBuffer.append(context.getString(R.string.moodtype_text_happy));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			if ((emotionInfo.getInheritedTypes() & Emotions.InheritedEmotionType.FRISKY.getValue()) == Emotions.InheritedEmotionType.FRISKY.getValue()) {
				tempBuffer.append(context.getString(R.string.moodtype_text_frisky));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			if ((emotionInfo.getInheritedTypes() & Emotions.InheritedEmotionType.EMOTIONAL.getValue()) == Emotions.InheritedEmotionType.EMOTIONAL.getValue()) {
				// Resource keys here do not always echo the flag names: EMOTIONAL uses the
				// sentimental label, SAD the sorrowful one and IRRITABLE the restless one. To
				// change a label, find it by the flag's block, not by the key.
				tempBuffer.append(context.getString(R.string.moodtype_text_sentimental));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			if ((emotionInfo.getInheritedTypes() & Emotions.InheritedEmotionType.MOOD_SWINGS.getValue()) == Emotions.InheritedEmotionType.MOOD_SWINGS.getValue()) {
				tempBuffer.append(context.getString(R.string.moodtype_text_moodswing));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			if ((emotionInfo.getInheritedTypes() & Emotions.InheritedEmotionType.ANXIOUS.getValue()) == Emotions.InheritedEmotionType.ANXIOUS.getValue()) {
				tempBuffer.append(context.getString(R.string.moodtype_text_anxious));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			if((emotionInfo.getInheritedTypes() & Emotions.InheritedEmotionType.SAD.getValue()) == Emotions.InheritedEmotionType.SAD.getValue()){
				tempBuffer.append(context.getString(R.string.moodtype_text_sorrowful));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			if((emotionInfo.getInheritedTypes() & Emotions.InheritedEmotionType.IRRITABLE.getValue()) == Emotions.InheritedEmotionType.IRRITABLE.getValue()){
				tempBuffer.append(context.getString(R.string.moodtype_text_restless));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			if((emotionInfo.getInheritedTypes() & Emotions.InheritedEmotionType.ANGRY.getValue()) == Emotions.InheritedEmotionType.ANGRY.getValue()){
				tempBuffer.append(context.getString(R.string.moodtype_text_angry));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			// Drops the trailing separator after the last listed mood.
			if(tempBuffer.length() > 0){
				tempBuffer.delete(tempBuffer.length() - context.getString(R.string.calendar_separator).length(), tempBuffer.length());
			}
		}
		return tempBuffer.toString();
	}

	/**
	 * Builds the ovulation-day text from two independent parts: the methods used to confirm
	 * ovulation, listed from a bit mask, and the confirmation result. Either part may be empty. An
	 * unknown mask combined with a result that is neither POSITIVE nor NEGATIVE gives an empty
	 * string.
	 */
	public static String getOvulationDayRecord(Context context, OvulationInfo ovulationInfo) {
		StringBuffer tempBuffer = new StringBuffer();

		// At or below UNKNOWN, no method is listed and the trim and join step below is never
		// reached.
		if (ovulationInfo.getConfirmTypes() > OvulationInfo.ConfirmType.UNKNOWN.getValue()) {
			if((ovulationInfo.getConfirmTypes() & OvulationInfo.ConfirmType.OPK.getValue()) == OvulationInfo.ConfirmType.OPK.getValue()){
				tempBuffer.append(context.getString(R.string.confirmovulation_text_opk));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			if((ovulationInfo.getConfirmTypes() & OvulationInfo.ConfirmType.ULTRASOUND.getValue()) == OvulationInfo.ConfirmType.ULTRASOUND.getValue()){
				tempBuffer.append(context.getString(R.string.ovulation_text_confirmway_ultrasound));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			if((ovulationInfo.getConfirmTypes() & OvulationInfo.ConfirmType.CERVICAL_MUCUS.getValue()) == OvulationInfo.ConfirmType.CERVICAL_MUCUS.getValue()){
				tempBuffer.append(context.getString(R.string.ovulation_text_confirmway_cervicalmucus));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			if((ovulationInfo.getConfirmTypes() & OvulationInfo.ConfirmType.BBT.getValue()) == OvulationInfo.ConfirmType.BBT.getValue()){
				tempBuffer.append(context.getString(R.string.ovulation_text_confirmway_bbt));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			if((ovulationInfo.getConfirmTypes() & OvulationInfo.ConfirmType.BLOOD_TEST.getValue()) == OvulationInfo.ConfirmType.BLOOD_TEST.getValue()){
				tempBuffer.append(context.getString(R.string.ovulation_text_confirmway_bloodtest));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			if((ovulationInfo.getConfirmTypes() & OvulationInfo.ConfirmType.CUSTOM.getValue()) == OvulationInfo.ConfirmType.CUSTOM.getValue()){
				tempBuffer.append(context.getString(R.string.ovulation_text_confirmway_others));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			// After the trailing separator is cut, the method list gets a joiner before the
			// result: a colon in Turkish and the separator in other languages. Example: OPK and
			// BBT bits with a POSITIVE result give the OPK label, a separator, the BBT label, a
			// colon or separator, and then the is-ovulation label.
			if(tempBuffer.length() > 0){
				tempBuffer.delete(tempBuffer.length() - context.getString(R.string.calendar_separator).length(), tempBuffer.length());
				if(LanguageManager.getInstance().isTurkish(context)){
					tempBuffer.append(context.getString(R.string.colon));
				}else {
					tempBuffer.append(context.getString(R.string.calendar_separator));
				}
			}
		}

		// The result is checked regardless of the mask, so a record holding only a result yields
		// just the is-ovulation or is-not-ovulation text.
		if (ovulationInfo.getConfirmResult() == OvulationInfo.ConfirmResult.POSITIVE.getValue()) {
			tempBuffer.append(context.getString(R.string.calendar_routine_test_is_ovulation));
		} else if (ovulationInfo.getConfirmResult() == OvulationInfo.ConfirmResult.NEGATIVE.getValue()) {
			tempBuffer.append(context.getString(R.string.calendar_routine_test_is_not_ovulation));
		}
		return tempBuffer.toString();
	}

	/**
	 * Lists every set symptom flag as a label, in the order of the checks, joined by separators.
	 * Unlike the other mask-based methods, there is no UNKNOWN guard. When no test matches, the
	 * buffer stays empty, the trim is skipped and an empty string is returned. Example: a mask
	 * with FEVER and HEADACHE set yields the fever label, a separator and the headache label.
	 */
	public static String getBodyStatusRecord(Context context, PhysicalSymptoms physicalSymptoms) {
		StringBuffer tempBuffer = new StringBuffer();
		if ((physicalSymptoms.getSymptoms() & PhysicalSymptoms.SymptomType.COLD.getValue()) == PhysicalSymptoms.SymptomType.COLD.getValue()) {
			tempBuffer.append(context.getString(R.string.symptomcommomtype_text_cold));
			tempBuffer.append(context.getString(R.string.calendar_separator));
		}
		if ((physicalSymptoms.getSymptoms() & PhysicalSymptoms.SymptomType.FEVER.getValue()) == PhysicalSymptoms.SymptomType.FEVER.getValue()) {
			tempBuffer.append(context.getString(R.string.symptomcommomtype_text_fever));
			tempBuffer.append(context.getString(R.string.calendar_separator));
		}
		if ((physicalSymptoms.getSymptoms() & PhysicalSymptoms.SymptomType.CRAMPS.getValue()) == PhysicalSymptoms.SymptomType.CRAMPS.getValue()) {
			// Resource keys do not always echo the flag names. CRAMPS uses the stomach label, and
			// further down CRAVINGS uses the bulimia one and SORE_BREASTS the breastdistending
			// one. Edit the key found inside the flag's own if block.
			tempBuffer.append(context.getString(R.string.symptomcommomtype_text_stomach));
			tempBuffer.append(context.getString(R.string.calendar_separator));
		}
		if ((physicalSymptoms.getSymptoms() & PhysicalSymptoms.SymptomType.FATIGUE.getValue()) == PhysicalSymptoms.SymptomType.FATIGUE.getValue()) {
			tempBuffer.append(context.getString(R.string.symptomcommontype_text_fatigue));
			tempBuffer.append(context.getString(R.string.calendar_separator));
		}
		if ((physicalSymptoms.getSymptoms() & PhysicalSymptoms.SymptomType.HEADACHE.getValue()) == PhysicalSymptoms.SymptomType.HEADACHE.getValue()) {
			tempBuffer.append(context.getString(R.string.symptomcommontype_text_headache));
			tempBuffer.append(context.getString(R.string.calendar_separator));
		}
		if((physicalSymptoms.getSymptoms() & PhysicalSymptoms.SymptomType.ACNE.getValue()) == PhysicalSymptoms.SymptomType.ACNE.getValue()){
			tempBuffer.append(context.getString(R.string.symptomheadtype_text_acne));
			tempBuffer.append(context.getString(R.string.calendar_separator));
		}

		if((physicalSymptoms.getSymptoms() & PhysicalSymptoms.SymptomType.HOT_FLASHES.getValue()) == PhysicalSymptoms.SymptomType.HOT_FLASHES.getValue()){
			tempBuffer.append(context.getString(R.string.symptomheadtype_text_flush));
			tempBuffer.append(context.getString(R.string.calendar_separator));
		}
		if((physicalSymptoms.getSymptoms() & PhysicalSymptoms.SymptomType.DIZZINESS.getValue()) == PhysicalSymptoms.SymptomType.DIZZINESS.getValue()){
			tempBuffer.append(context.getString(R.string.symptomheadtype_text_dizziness));
			tempBuffer.append(context.getString(R.string.calendar_separator));
		}
		if((physicalSymptoms.getSymptoms() & PhysicalSymptoms.SymptomType.TINNITUS.getValue()) == PhysicalSymptoms.SymptomType.TINNITUS.getValue()){
			tempBuffer.append(context.getString(R.string.symptomheadtype_text_tinnitus));
			tempBuffer.append(context.getString(R.string.calendar_separator));
		}
		if((physicalSymptoms.getSymptoms() & PhysicalSymptoms.SymptomType.BITTER_TASTE.getValue()) == PhysicalSymptoms.SymptomType.BITTER_TASTE.getValue()){
			tempBuffer.append(context.getString(R.string.symptomheadtype_text_bittertaste));
			tempBuffer.append(context.getString(R.string.calendar_separator));
		}

		if((physicalSymptoms.getSymptoms() & PhysicalSymptoms.SymptomType.SORE_BREASTS.getValue()) == PhysicalSymptoms.SymptomType.SORE_BREASTS.getValue()){
			tempBuffer.append(context.getString(R.string.symptombodytype_text_breastdistending));
			tempBuffer.append(context.getString(R.string.calendar_separator));
		}
		if((physicalSymptoms.getSymptoms() & PhysicalSymptoms.SymptomType.BACKACHE.getValue()) == PhysicalSymptoms.SymptomType.BACKACHE.getValue()){
			tempBuffer.append(context.getString(R.string.symptombodytype_text_backache));
			tempBuffer.append(context.getString(R.string.calendar_separator));
		}
		if((physicalSymptoms.getSymptoms() & PhysicalSymptoms.SymptomType.BLOATING.getValue()) == PhysicalSymptoms.SymptomType.BLOATING.getValue()){
			tempBuffer.append(context.getString(R.string.symptombodytype_text_bloating));
			tempBuffer.append(context.getString(R.string.calendar_separator));
		}
		if((physicalSymptoms.getSymptoms() & PhysicalSymptoms.SymptomType.STIFFNESS.getValue()) == PhysicalSymptoms.SymptomType.STIFFNESS.getValue()){
			tempBuffer.append(context.getString(R.string.symptombodytype_text_stiff));
			tempBuffer.append(context.getString(R.string.calendar_separator));
		}
		if((physicalSymptoms.getSymptoms() & PhysicalSymptoms.SymptomType.OVULATION_PAIN.getValue()) == PhysicalSymptoms.SymptomType.OVULATION_PAIN.getValue()){
			tempBuffer.append(context.getString(R.string.symptombodytype_text_ovulationpain));
			tempBuffer.append(context.getString(R.string.calendar_separator));
		}

		if((physicalSymptoms.getSymptoms() & PhysicalSymptoms.SymptomType.CRAVINGS.getValue()) == PhysicalSymptoms.SymptomType.CRAVINGS.getValue()){
			tempBuffer.append(context.getString(R.string.symptombellytype_text_bulimia));
			tempBuffer.append(context.getString(R.string.calendar_separator));
		}
		if((physicalSymptoms.getSymptoms() & PhysicalSymptoms.SymptomType.LOSS_OF_APPETITE.getValue()) == PhysicalSymptoms.SymptomType.LOSS_OF_APPETITE.getValue()){
			tempBuffer.append(context.getString(R.string.symptombellytype_text_inappetence));
			tempBuffer.append(context.getString(R.string.calendar_separator));
		}
		if((physicalSymptoms.getSymptoms() & PhysicalSymptoms.SymptomType.NAUSEA_OR_VOMIT.getValue()) == PhysicalSymptoms.SymptomType.NAUSEA_OR_VOMIT.getValue()){
			tempBuffer.append(context.getString(R.string.symptombellytype_text_vomit));
			tempBuffer.append(context.getString(R.string.calendar_separator));
		}
		if((physicalSymptoms.getSymptoms() & PhysicalSymptoms.SymptomType.INDIGESTION.getValue()) == PhysicalSymptoms.SymptomType.INDIGESTION.getValue()){
			tempBuffer.append(context.getString(R.string.symptombellytype_text_indigestion));
			tempBuffer.append(context.getString(R.string.calendar_separator));
		}
		if((physicalSymptoms.getSymptoms() & PhysicalSymptoms.SymptomType.CONSTIPATION.getValue()) == PhysicalSymptoms.SymptomType.CONSTIPATION.getValue()){
			tempBuffer.append(context.getString(R.string.symptombellytype_text_constipation));
			tempBuffer.append(context.getString(R.string.calendar_separator));
		}
		if((physicalSymptoms.getSymptoms() & PhysicalSymptoms.SymptomType.DIARRHOEA.getValue()) == PhysicalSymptoms.SymptomType.DIARRHOEA.getValue()){
			tempBuffer.append(context.getString(R.string.symptombellytype_text_diarrhoea));
			tempBuffer.append(context.getString(R.string.calendar_separator));
		}
		if((physicalSymptoms.getSymptoms() & PhysicalSymptoms.SymptomType.MULTI_FART.getValue()) == PhysicalSymptoms.SymptomType.MULTI_FART.getValue()){
			tempBuffer.append(context.getString(R.string.symptombellytype_text_multifart));
			tempBuffer.append(context.getString(R.string.calendar_separator));
		}
		// Removes the trailing separator left by the last symptom.
		if(tempBuffer.length() > 0){
			tempBuffer.delete(tempBuffer.length() - context.getString(R.string.calendar_separator).length(), tempBuffer.length());
		}
		return tempBuffer.toString();
	}

	/**
	 * Builds the period summary from four single-choice fields, in this order: color, volume,
	 * cramps and blood clots. Each field is shown only when above its UNKNOWN value, and each
	 * shown field is followed by a separator, which the final trim removes from the last one.
	 * Example: color RED and volume HEAVY with the other two unknown gives the red label, a
	 * separator and the heavy label.
	 */
	public static String getPeriodRecordText(Context context, MenstruationInfo menstruationInfo) {
		StringBuilder tempBuffer = new StringBuilder();
		// The four codes are read once into locals and then compared with each enum's values in
		// turn.
		int color = menstruationInfo.getColor();
        int volume = menstruationInfo.getVolume();
        int periodcramp = menstruationInfo.getCramps();
        int periodclots = menstruationInfo.getBloodClot();
		if (color > MenstruationInfo.Color.UNKNOWN.getValue()) {
			// In Turkish, each field is prefixed with its own name and a colon, such as the color
			// label, a colon, then the red label. Other languages show the value alone. The same
			// rule is repeated for volume, cramps and clots.
			if(LanguageManager.getInstance().isTurkish(context)){
				tempBuffer.append(context.getString(R.string.spotting_text_color)).append(context.getString(R.string.colon));
			}
			if (color == MenstruationInfo.Color.LIGHT_PINK.getValue()) {
				tempBuffer.append(context.getString(R.string.spottingcolor_text_lightpink));
			} else if (color == MenstruationInfo.Color.PINK.getValue()) {
				tempBuffer.append(context.getString(R.string.spottingcolor_text_lightpink));
			} else if (color == MenstruationInfo.Color.RED.getValue()) {
				tempBuffer.append(context.getString(R.string.spottingcolor_text_red));
			} else if (color == MenstruationInfo.Color.DARK_RED.getValue()) {
				tempBuffer.append(context.getString(R.string.spottingcolor_text_darkred));
			} else if (color == MenstruationInfo.Color.BROWN.getValue()){
				tempBuffer.append(context.getString(R.string.spottingcolor_text_brown));
			}
			// The separator is appended whenever the field passed the UNKNOWN check, whether or
			// not its value matched one of the branches above.
			tempBuffer.append(context.getString(R.string.calendar_separator));
		}
        if (volume > MenstruationInfo.Volume.UNKNOWN.getValue()) {
			if(LanguageManager.getInstance().isTurkish(context)){
				tempBuffer.append(context.getString(R.string.curve_text_volume)).append(context.getString(R.string.colon));
			}
            // FEW and LIGHT both map to the single light label, so the two values read the same in
            // the summary.
            if (volume == MenstruationInfo.Volume.FEW.getValue() || volume == MenstruationInfo.Volume.LIGHT.getValue()) {
                tempBuffer.append(context.getString(R.string.volume_common_light));
            } else if (volume == MenstruationInfo.Volume.MEDIUM.getValue()) {
                tempBuffer.append(context.getString(R.string.volume_common_medium));
            } else if (volume == MenstruationInfo.Volume.HEAVY.getValue()) {
                tempBuffer.append(context.getString(R.string.volume_common_heavy));
            }
			tempBuffer.append(context.getString(R.string.calendar_separator));
        }
        if (periodcramp > MenstruationInfo.Cramps.UNKNOWN.getValue()) {
			if(LanguageManager.getInstance().isTurkish(context)){
				tempBuffer.append(context.getString(R.string.calendar_text_periodcramp)).append(context.getString(R.string.colon));
			}
            if (periodcramp == MenstruationInfo.Cramps.MILD.getValue()) {
                tempBuffer.append(context.getString(R.string.calendar_text_periodcramp_notatall));
            } else if (periodcramp == MenstruationInfo.Cramps.MODERATE.getValue()) {
                tempBuffer.append(context.getString(R.string.calendar_text_periodcramp_slight));
            } else if (periodcramp == MenstruationInfo.Cramps.SEVERE.getValue()) {
                tempBuffer.append(context.getString(R.string.calendar_text_periodcramp_horrible));
            } else if (periodcramp == MenstruationInfo.Cramps.DYING.getValue()) {
                tempBuffer.append(context.getString(R.string.calendar_text_periodcramp_almostdying));
            }
			tempBuffer.append(context.getString(R.string.calendar_separator));
        }
        // A NONE value that passes the UNKNOWN check is shown with the invisible label rather than
        // being skipped.
        if (periodclots > MenstruationInfo.BloodClot.UNKNOWN.getValue()) {
			if(LanguageManager.getInstance().isTurkish(context)){
				tempBuffer.append(context.getString(R.string.calendar_text_periodclots)).append(context.getString(R.string.colon));
			}
            if (periodclots == MenstruationInfo.BloodClot.NONE.getValue()) {
                tempBuffer.append(context.getString(R.string.calendar_text_periodclots_invisible));
            } else if (periodclots == MenstruationInfo.BloodClot.LITTLE.getValue()) {
                tempBuffer.append(context.getString(R.string.calendar_text_periodclots_few));
            } else if (periodclots == MenstruationInfo.BloodClot.LOTS.getValue()) {
                tempBuffer.append(context.getString(R.string.calendar_text_periodclots_lot));
            }
			tempBuffer.append(context.getString(R.string.calendar_separator));
        }
		// Removes the whole last separator.
		if (tempBuffer.length() > 0) {
			tempBuffer.delete(tempBuffer.length() - context.getString(R.string.calendar_separator).length(), tempBuffer.length());
		}
		return tempBuffer.toString();
	}

	/**
	 * Builds the sex-record text: a protection label, then, when a timestamp is present, a space
	 * and a one-hour time range. Example: CONDOM with a timestamp at 21:15, when
	 * FeoTimeUtil.is24HourView returns false, gives the condom label, a space, "09:00 ~ 09:59",
	 * another space and the pm label.
	 */
	public static String getSexRecordText(Context context, SexInfo sexInfo) {
		StringBuilder tempBuffer = new StringBuilder();
		// The detailed contraceptive measure takes precedence whenever it is above UNKNOWN. Only
		// otherwise is the coarser SexType read, which can give just the unprotected or the
		// protected label. An unmatched value in either branch adds nothing.
		if(sexInfo.getContraceptiveMeasure() > SexInfo.ContraceptiveMeasure.UNKNOWN.getValue()){
			if (sexInfo.getContraceptiveMeasure() == SexInfo.ContraceptiveMeasure.UNPROTECTED.getValue()) {
				tempBuffer.append(context.getString(R.string.calendar_text_sexprotectway_unprotected));
			} else if (sexInfo.getContraceptiveMeasure() == SexInfo.ContraceptiveMeasure.CONDOM.getValue()) {
				tempBuffer.append(context.getString(R.string.calendar_text_sexprotectway_condom));
			} else if (sexInfo.getContraceptiveMeasure() == SexInfo.ContraceptiveMeasure.LONG_TERM_PILL.getValue()) {
				tempBuffer.append(context.getString(R.string.calendar_text_sexprotectway_longtermpill));
			} else if (sexInfo.getContraceptiveMeasure() == SexInfo.ContraceptiveMeasure.SHORT_TERM_PILL.getValue()) {
				tempBuffer.append(context.getString(R.string.calendar_text_sexprotectway_shorttermpill));
			} else if (sexInfo.getContraceptiveMeasure() == SexInfo.ContraceptiveMeasure.MORNING_AFTER_PILL.getValue()) {
				tempBuffer.append(context.getString(R.string.calendar_text_sexprotectway_morningafterpill));
			} else if (sexInfo.getContraceptiveMeasure() == SexInfo.ContraceptiveMeasure.NATURE_FAMILY_PLANNING.getValue()) {
				tempBuffer.append(context.getString(R.string.calendar_text_sexprotectway_naturalfamilyplanning));
			} else if(sexInfo.getContraceptiveMeasure() == SexInfo.ContraceptiveMeasure.OTHER.getValue()){
				tempBuffer.append(context.getString(R.string.calendar_text_sexprotectway_other));
			}
		}else{
			if(sexInfo.getType() == SexInfo.SexType.UNPROTECTED.getValue()){
				tempBuffer.append(context.getString(R.string.calendar_text_sexprotectway_unprotected));
			}else if(sexInfo.getType() == SexInfo.SexType.PROTECTED.getValue()){
				tempBuffer.append(context.getString(R.string.calendar_routine_sex_protected));
			}
		}
		int timestamp = sexInfo.getTimestamp();
		// A timestamp of zero or below counts as absent. The space is added only together with the
		// time text, so a record without a time gets no trailing space.
		if(timestamp > 0){
			tempBuffer.append(" ");
			tempBuffer.append(getSexTimeStringByTimestamp(context,timestamp));
		}

		return tempBuffer.toString();
	}

	/**
	 * Builds the cervical-mucus summary from a single texture, a bit mask of irregular traits and
	 * a single volume, in that order. Each item is followed by a separator, and the final trim
	 * removes the last one. Example: texture STICKY, an irregular mask with FOAMY and
	 * UNUSUAL_ODOR, and volume LIGHT give sticky, foamy, unusual-odor and light, joined by
	 * separators.
	 */
	public static String getCMRecordText(Context context, CervicalMucus cervicalMucusInfo) {
		StringBuffer tempBuffer = new StringBuffer();
		// Texture is one value matched by equality. Any value above UNKNOWN still appends a
		// separator, even if no label matched.
		if (cervicalMucusInfo.getTexture() > CervicalMucus.Texture.UNKNOWN.getValue()) {
			if (cervicalMucusInfo.getTexture() == CervicalMucus.Texture.DRY.getValue()) {
				tempBuffer.append(context.getString(R.string.calendar_text_periodcervicalmucus_type_dry));
			} else if (cervicalMucusInfo.getTexture() == CervicalMucus.Texture.STICKY.getValue()) {
				tempBuffer.append(context.getString(R.string.calendar_text_periodcervicalmucus_type_sticky));
			} else if (cervicalMucusInfo.getTexture() == CervicalMucus.Texture.CREAMY.getValue()) {
				tempBuffer.append(context.getString(R.string.calendar_text_periodcervicalmucus_type_creamy));
			} else if (cervicalMucusInfo.getTexture() == CervicalMucus.Texture.WATERY.getValue()) {
				tempBuffer.append(context.getString(R.string.calendar_text_periodcervicalmucus_type_cloudy));
			} else if (cervicalMucusInfo.getTexture() == CervicalMucus.Texture.EGG_WHITE.getValue()) {
				tempBuffer.append(context.getString(R.string.calendar_text_periodcervicalmucus_type_eggwhite));
			}
			tempBuffer.append(context.getString(R.string.calendar_separator));
		}
		// Unlike texture and volume, irregular traits can combine, so each flag is tested with the
		// all-bits-set check and gets its own separator.
		if (cervicalMucusInfo.getIrregularType() > CervicalMucus.IrregularType.UNKNOWN.getValue()) {
			if ((cervicalMucusInfo.getIrregularType() & CervicalMucus.IrregularType.BLOOD_SHOT.getValue()) == CervicalMucus.IrregularType.BLOOD_SHOT.getValue()) {
				tempBuffer.append(context.getString(R.string.calendar_text_cervicalmucusirregular_type_bloodshot));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			if ((cervicalMucusInfo.getIrregularType() & CervicalMucus.IrregularType.PROFUSE.getValue()) == CervicalMucus.IrregularType.PROFUSE.getValue()) {
				tempBuffer.append(context.getString(R.string.calendar_text_cervicalmucusirregular_type_profused));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			if ((cervicalMucusInfo.getIrregularType() & CervicalMucus.IrregularType.FOAMY.getValue()) == CervicalMucus.IrregularType.FOAMY.getValue()) {
				tempBuffer.append(context.getString(R.string.calendar_text_cervicalmucusirregular_type_foamy));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			if ((cervicalMucusInfo.getIrregularType() & CervicalMucus.IrregularType.CURDY.getValue()) == CervicalMucus.IrregularType.CURDY.getValue()) {
				tempBuffer.append(context.getString(R.string.calendar_text_cervicalmucusirregular_type_curdy));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			if ((cervicalMucusInfo.getIrregularType() & CervicalMucus.IrregularType.YELLOW_PURULENT.getValue()) == CervicalMucus.IrregularType.YELLOW_PURULENT.getValue()) {
				tempBuffer.append(context.getString(R.string.calendar_text_cervicalmucusirregular_type_yellowpurulent));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			if ((cervicalMucusInfo.getIrregularType() & CervicalMucus.IrregularType.YELLOW_STICKY.getValue()) == CervicalMucus.IrregularType.YELLOW_STICKY.getValue()) {
				tempBuffer.append(context.getString(R.string.calendar_text_cervicalmucusirregular_type_yellowsticky));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			if ((cervicalMucusInfo.getIrregularType() & CervicalMucus.IrregularType.YELLOW_WATERY.getValue()) == CervicalMucus.IrregularType.YELLOW_WATERY.getValue()) {
				tempBuffer.append(context.getString(R.string.calendar_text_cervicalmucusirregular_type_yellowwatery));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			if ((cervicalMucusInfo.getIrregularType() & CervicalMucus.IrregularType.GREENISH.getValue()) == CervicalMucus.IrregularType.GREENISH.getValue()) {
				tempBuffer.append(context.getString(R.string.calendar_text_cervicalmucusirregular_type_greenish));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
			if ((cervicalMucusInfo.getIrregularType() & CervicalMucus.IrregularType.UNUSUAL_ODOR.getValue()) == CervicalMucus.IrregularType.UNUSUAL_ODOR.getValue()) {
				tempBuffer.append(context.getString(R.string.calendar_text_cervicalmucusirregualr_type_unusualodor));
				tempBuffer.append(context.getString(R.string.calendar_separator));
			}
		}
		// The volume labels are the same common resources the period summary uses for its volume.
		if (cervicalMucusInfo.getVolume() > CervicalMucus.Volume.UNKNOWN.getValue()) {
			if (cervicalMucusInfo.getVolume() == CervicalMucus.Volume.LIGHT.getValue()) {
				tempBuffer.append(context.getString(R.string.volume_common_light));
			} else if (cervicalMucusInfo.getVolume() == CervicalMucus.Volume.MEDIUM.getValue()) {
				tempBuffer.append(context.getString(R.string.volume_common_medium));
			} else if (cervicalMucusInfo.getVolume() == CervicalMucus.Volume.HEAVY.getValue()) {
				tempBuffer.append(context.getString(R.string.volume_common_heavy));
			}
			tempBuffer.append(context.getString(R.string.calendar_separator));
		}
		// Removes the trailing separator.
		if (tempBuffer.length() > 0) {
			tempBuffer.delete(tempBuffer.length() - context.getString(R.string.calendar_separator).length(), tempBuffer.length());
		}
		return tempBuffer.toString();
	}

	/**
	 * Builds the cervical-position summary from three single-choice fields, in this order:
	 * position, feel and openness. Each is shown only when above its UNKNOWN value. Example:
	 * position HIGH, feel SOFT and status OPEN give the high, soft and open labels joined by
	 * separators; all three unknown give an empty string.
	 */
	public static String getCervicalPositionRecordText(Context context, CervicalPosition cervicalPositionInfo) {
		StringBuffer tempBuffer = new StringBuffer();
		int position = cervicalPositionInfo.getPosition();
		if (position > CervicalPosition.Position.UNKNOWN.getValue()) {
			if (position == CervicalPosition.Position.LOW.getValue()) {
				tempBuffer.append(context.getString(R.string.cmposition_low));
			} else if (position == CervicalPosition.Position.MEDIUM.getValue()) {
				tempBuffer.append(context.getString(R.string.cmposition_medium));
			} else if (position == CervicalPosition.Position.HIGH.getValue()) {
				tempBuffer.append(context.getString(R.string.cmposition_high));
			}
			tempBuffer.append(context.getString(R.string.calendar_separator));
		}
		int feel = cervicalPositionInfo.getFeel();
		if (feel > CervicalPosition.Feel.UNKNOWN.getValue()) {
			if (feel == CervicalPosition.Feel.FIRM.getValue()) {
				tempBuffer.append(context.getString(R.string.cmfirmness_firm));
			} else if (feel == CervicalPosition.Feel.MEDIUM.getValue()) {
				tempBuffer.append(context.getString(R.string.cmfirmness_medium));
			} else if (feel == CervicalPosition.Feel.SOFT.getValue()) {
				tempBuffer.append(context.getString(R.string.cmfirmness_soft));
			}
			tempBuffer.append(context.getString(R.string.calendar_separator));
		}
		int openstatus = cervicalPositionInfo.getOpenStatus();
		if (openstatus > CervicalPosition.OpenStatus.UNKNOWN.getValue()) {
			if (openstatus == CervicalPosition.OpenStatus.CLOSED.getValue()) {
				tempBuffer.append(context.getString(R.string.cmopenness_closed));
			} else if (openstatus == CervicalPosition.OpenStatus.MEDIUM.getValue()) {
				tempBuffer.append(context.getString(R.string.cmopenness_medium));
			} else if (openstatus == CervicalPosition.OpenStatus.OPEN.getValue()) {
				tempBuffer.append(context.getString(R.string.cmopenness_open));
			}
			tempBuffer.append(context.getString(R.string.calendar_separator));
		}
		// Removes the last separator.
		if (tempBuffer.length() > 0) {
			tempBuffer.delete(tempBuffer.length() - context.getString(R.string.calendar_separator).length(), tempBuffer.length());
		}
		return tempBuffer.toString();
	}

	/**
	 * Turns a stored timestamp into a label for the hour it falls in. An AM/PM suffix is added
	 * when FeoTimeUtil.is24HourView returns false. The value from TimeUtil.getTimeInMillis is set
	 * on a Calendar from Calendar.getInstance, so the hour is read in the default time zone.
	 */
	public static String getSexTimeStringByTimestamp(Context context, int timestamp){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(TimeUtil.getTimeInMillis(timestamp));
		int hour = c.get(Calendar.HOUR_OF_DAY);
		// 12-hour conversion: 0 becomes 12, 13 to 23 become 1 to 11, and 1 to 12 stay as they are.
		// For example, 00:40 shows hour 12 and 15:05 shows hour 3.
		if(!FeoTimeUtil.is24HourView(context)) {
			if(hour == 0)
				hour = 12;
			else if(hour > 12)
				hour -= 12;
		}
		// The range is built from the converted hour, so in 12-hour mode 13:00 and 01:00 both give
		// "01:00 ~ 01:59", and only the suffix below tells them apart.
		String str = getSexTimeStringByHour(hour);
		// The AM/PM choice reads HOUR_OF_DAY again from the Calendar because the hour variable has
		// already been converted. Hours 12 and later give the pm label, so noon reads "12:00 ~
		// 12:59" with pm, and midnight shows the same range with am.
		if(!FeoTimeUtil.is24HourView(context)) {
			str += context.getString(R.string.space) + context.getString(c.get(Calendar.HOUR_OF_DAY) >= 12 ? R.string.common_time_pm : R.string.common_time_am);
		}
		return str;
	}

	/**
	 * Formats an hour as a range covering that whole hour: 9 gives "09:00 ~ 09:59" and 0 gives
	 * "00:00 ~ 00:59". The hour is zero-padded to two digits and is not range-checked.
	 * String.format without a Locale formats the digits in the default locale.
	 */
	public static String getSexTimeStringByHour(int hour){
		return String.format("%02d:00 ~ %02d:59",hour, hour);
	}

}
