/*
 * Turns calendar body-status records into single display strings built from the app's localized
 * string resources. Each public method reads one record type's integer fields. It maps
 * single-choice values to one label each and bit-flag fields to one label per set flag, then joins
 * the labels with the calendar separator resource and trims the trailing one. The methods keep no
 * state and need no call order; each uses the Context only for resource lookup. Only the sex
 * record text uses the hour helpers at the end, which render the record's timestamp as a one-hour
 * range.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets;

import android.content.Context;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.utils.UnitUtil;
import cn.belvatix.be.model.bodystatus.CervicalMucus;
import cn.belvatix.be.model.bodystatus.CervicalMucus.Texture;
import cn.belvatix.be.model.bodystatus.CervicalPosition;
import cn.belvatix.be.model.bodystatus.Emotions;
import cn.belvatix.be.model.bodystatus.Emotions.InheritedEmotionType;
import cn.belvatix.be.model.bodystatus.MenstruationInfo;
import cn.belvatix.be.model.bodystatus.MenstruationInfo.BloodClot;
import cn.belvatix.be.model.bodystatus.MenstruationInfo.Color;
import cn.belvatix.be.model.bodystatus.MenstruationInfo.Cramps;
import cn.belvatix.be.model.bodystatus.MenstruationInfo.Volume;
import cn.belvatix.be.model.bodystatus.OvulationInfo;
import cn.belvatix.be.model.bodystatus.PhysicalSymptoms;
import cn.belvatix.be.model.bodystatus.PhysicalSymptoms.SymptomType;
import cn.belvatix.be.model.bodystatus.SexInfo;
import cn.belvatix.be.model.bodystatus.SexInfo.ContraceptiveMeasure;
import cn.belvatix.be.model.bodystatus.SexInfo.SexType;
import cn.belvatix.be.model.bodystatus.SleepInfo;
import cn.belvatix.be.model.bodystatus.SleepInfo.SleepDetailQuality;
import cn.belvatix.be.model.bodystatus.SleepInfo.SleepQuality;

import com.basic.util.TimeUtil;

import java.util.Calendar;

/**
 * Holds only static methods and no fields; every method builds its own buffer, so calls never
 * affect one another through this class.
 */
public class RecordTextUtil {
    /**
     * Builds the sleep line in two parts: a duration part, written only when sleepHours is
     * positive, and a quality part placed after a single space. The quality part lists each
     * detailed flag when the detailed field is above UNKNOWN's value; otherwise it falls back to
     * the older single-valued quality. The space is appended in both branches, so a record with no
     * duration and no known quality still returns a string of one space.
     */
    public static String getSleepRecord(Context context, SleepInfo record) {
        int startTime = record.getStartTime();
        int endTime = record.getEndTime();
        double sleepHours = record.getSleepHours();
        StringBuffer sb = new StringBuffer();
        if (sleepHours > 0) {
            // Bedtime and wake time are shown only when both are positive; if either is zero or
            // below, only the sleep label and the duration are written. The separator after each
            // time keeps the next label apart.
            if (startTime > 0 && endTime > 0) {
                sb.append(context.getString(R.string.calendar_conditions_sleep_bedtime));
                sb.append(TimeUtil.showHourMinuteFormat(context, startTime));
                sb.append(context.getString(R.string.calendar_separator));

                sb.append(context.getString(R.string.sleep_text_wake));
                sb.append(TimeUtil.showHourMinuteFormat(context, endTime));
                sb.append(context.getString(R.string.calendar_separator));
            }
            // The duration closes this part without a separator, so the quality part that follows
            // is set apart by the space alone.
            sb.append(context.getString(R.string.sleep_text_sleep));
            sb.append(UnitUtil.getSleepTime(context, sleepHours));
        }

        // The detailed quality is a bit field. Any value above UNKNOWN's value takes this branch,
        // and each listed flag found in it adds its label and a separator. Labels appear in the
        // fixed order below, whatever order the user chose them in.
        if (record.getSleepDetailQuality() > SleepDetailQuality.UNKNOWN.getValue()) {
            sb.append(" ");
            // Masking with the flag's value and comparing the result with that value tests that
            // every bit of the flag is set, so several flags can match the same record.
            if ((record.getSleepDetailQuality() & SleepDetailQuality.SLEEP_WELL.getValue()) == SleepDetailQuality.SLEEP_WELL.getValue()) {
                sb.append(context.getString(R.string.sleepquality_text_sleepwell));
                sb.append(context.getString(R.string.calendar_separator));
            }
            if ((record.getSleepDetailQuality() & SleepDetailQuality.DIFFICULTY_IN_FALLING_ASLEEP.getValue()) == SleepDetailQuality.DIFFICULTY_IN_FALLING_ASLEEP.getValue()) {
                sb.append(context.getString(R.string.sleepquality_text_difficulty));
                sb.append(context.getString(R.string.calendar_separator));
            }
            if ((record.getSleepDetailQuality() & SleepDetailQuality.URINATE_FREQUENTLY.getValue()) == SleepDetailQuality.URINATE_FREQUENTLY.getValue()) {
                sb.append(context.getString(R.string.sleepquality_text_urinatefrequently));
                sb.append(context.getString(R.string.calendar_separator));
            }
            if ((record.getSleepDetailQuality() & SleepDetailQuality.DREAMINESS.getValue()) == SleepDetailQuality.DREAMINESS.getValue()) {
                sb.append(context.getString(R.string.sleepquality_text_dreaminess));
                sb.append(context.getString(R.string.calendar_separator));
            }
            if ((record.getSleepDetailQuality() & SleepDetailQuality.NIGHT_SWEAT.getValue()) == SleepDetailQuality.NIGHT_SWEAT.getValue()) {
                sb.append(context.getString(R.string.sleepquality_text_nightsweat));
                sb.append(context.getString(R.string.calendar_separator));
            }
            if ((record.getSleepDetailQuality() & SleepDetailQuality.SLEEP_SLIGHTLY.getValue()) == SleepDetailQuality.SLEEP_SLIGHTLY.getValue()) {
                sb.append(context.getString(R.string.sleepquality_text_sleepslightly));
                sb.append(context.getString(R.string.calendar_separator));
            }
            if ((record.getSleepDetailQuality() & SleepDetailQuality.NO_SLEEP.getValue()) == SleepDetailQuality.NO_SLEEP.getValue()) {
                sb.append(context.getString(R.string.sleepquality_text_nosleep));
                sb.append(context.getString(R.string.calendar_separator));
            }
            // The buffer always holds at least the space here. The call removes the single
            // character at the index where the last separator starts; with a one-character
            // separator, that drops the trailing separator.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - context.getString(R.string.calendar_separator).length());
            }
        } else {
            //非详细模式，兼容老数据
            sb.append(" ");
            // Legacy quality is a single value, so at most one label is written; any other value
            // leaves only the space.
            if (record.getSleepQuality() == SleepQuality.POOR.getValue()) {
                sb.append(context.getString(R.string.calendar_conditions_sleep_old_poor));
            } else if (record.getSleepQuality() == SleepQuality.MODERATE.getValue()) {
                sb.append(context.getString(R.string.calendar_conditions_sleep_old_moderate));
            } else if (record.getSleepQuality() == SleepQuality.GOOD.getValue()) {
                sb.append(context.getString(R.string.calendar_conditions_sleep_old_good));
            }
        }
        return sb.toString();
    }

    /**
     * Lists every mood flag set in the inherited-types bit field, in the fixed order below, joined
     * by the separator. A field at or below UNKNOWN's value returns an empty string, and so does a
     * field in which no listed flag is set.
     */
    public static String getMoodRecord(Context context, Emotions record) {
        StringBuffer sb = new StringBuffer();
        if (record.getInheritedTypes() > Emotions.InheritedEmotionType.UNKNOWN.getValue()) {
            if ((record.getInheritedTypes() & InheritedEmotionType.CALM.getValue()) == InheritedEmotionType.CALM.getValue()) {
                sb.append(context.getString(R.string.moodtype_text_calm));
                sb.append(context.getString(R.string.calendar_separator));
            }
            if ((record.getInheritedTypes() & InheritedEmotionType.HAPPY.getValue()) == InheritedEmotionType.HAPPY.getValue()) {
                sb.append(context.getString(R.string.moodtype_text_happy));
                sb.append(context.getString(R.string.calendar_separator));
            }
            if ((record.getInheritedTypes() & InheritedEmotionType.FRISKY.getValue()) == InheritedEmotionType.FRISKY.getValue()) {
                sb.append(context.getString(R.string.moodtype_text_frisky));
                sb.append(context.getString(R.string.calendar_separator));
            }
            // Several flags map to resources with different wording: EMOTIONAL uses the
            // sentimental text, SAD the sorrowful text and IRRITABLE the restless text. Searching
            // the resources by flag name will therefore not find them.
            if ((record.getInheritedTypes() & InheritedEmotionType.EMOTIONAL.getValue()) == InheritedEmotionType.EMOTIONAL.getValue()) {
                sb.append(context.getString(R.string.moodtype_text_sentimental));
                sb.append(context.getString(R.string.calendar_separator));
            }
            if ((record.getInheritedTypes() & InheritedEmotionType.MOOD_SWINGS.getValue()) == InheritedEmotionType.MOOD_SWINGS.getValue()) {
                sb.append(context.getString(R.string.moodtype_text_moodswing));
                sb.append(context.getString(R.string.calendar_separator));
            }
            if ((record.getInheritedTypes() & InheritedEmotionType.ANXIOUS.getValue()) == InheritedEmotionType.ANXIOUS.getValue()) {
                sb.append(context.getString(R.string.moodtype_text_anxious));
                sb.append(context.getString(R.string.calendar_separator));
            }
            if ((record.getInheritedTypes() & InheritedEmotionType.SAD.getValue()) == InheritedEmotionType.SAD.getValue()) {
                sb.append(context.getString(R.string.moodtype_text_sorrowful));
                sb.append(context.getString(R.string.calendar_separator));
            }
            if ((record.getInheritedTypes() & InheritedEmotionType.IRRITABLE.getValue()) == InheritedEmotionType.IRRITABLE.getValue()) {
                sb.append(context.getString(R.string.moodtype_text_restless));
                sb.append(context.getString(R.string.calendar_separator));
            }
            if ((record.getInheritedTypes() & InheritedEmotionType.ANGRY.getValue()) == InheritedEmotionType.ANGRY.getValue()) {
                sb.append(context.getString(R.string.moodtype_text_angry));
                sb.append(context.getString(R.string.calendar_separator));
            }
            // Without this length check, an empty buffer would pass a negative index to
            // deleteCharAt, which throws StringIndexOutOfBoundsException.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - context.getString(R.string.calendar_separator).length());
            }
        }
        return sb.toString();
    }

    /**
     * Writes the methods used to confirm ovulation, then the confirmation result. Example: the OPK
     * and BBT flags with a POSITIVE result give the OPK label, a separator, the BBT label, a
     * separator, then the positive-result text.
     */
    public static String getOvulationDayRecord(Context context, OvulationInfo ovulation) {
        StringBuffer sb = new StringBuffer();
        // The confirm types form a bit field like the mood flags, so any combination of the six
        // methods below can be listed.
        if (ovulation.getConfirmTypes() > OvulationInfo.ConfirmType.UNKNOWN.getValue()) {
            if ((ovulation.getConfirmTypes() & OvulationInfo.ConfirmType.OPK.getValue()) == OvulationInfo.ConfirmType.OPK.getValue()) {
                sb.append(context.getString(R.string.confirmovulation_text_opk));
                sb.append(context.getString(R.string.calendar_separator));
            }
            if ((ovulation.getConfirmTypes() & OvulationInfo.ConfirmType.ULTRASOUND.getValue()) == OvulationInfo.ConfirmType.ULTRASOUND.getValue()) {
                sb.append(context.getString(R.string.ovulation_text_confirmway_ultrasound));
                sb.append(context.getString(R.string.calendar_separator));
            }
            if ((ovulation.getConfirmTypes() & OvulationInfo.ConfirmType.CERVICAL_MUCUS.getValue()) == OvulationInfo.ConfirmType.CERVICAL_MUCUS.getValue()) {
                sb.append(context.getString(R.string.ovulation_text_confirmway_cervicalmucus));
                sb.append(context.getString(R.string.calendar_separator));
            }
            if ((ovulation.getConfirmTypes() & OvulationInfo.ConfirmType.BBT.getValue()) == OvulationInfo.ConfirmType.BBT.getValue()) {
                sb.append(context.getString(R.string.ovulation_text_confirmway_bbt));
                sb.append(context.getString(R.string.calendar_separator));
            }
            if ((ovulation.getConfirmTypes() & OvulationInfo.ConfirmType.BLOOD_TEST.getValue()) == OvulationInfo.ConfirmType.BLOOD_TEST.getValue()) {
                sb.append(context.getString(R.string.ovulation_text_confirmway_bloodtest));
                sb.append(context.getString(R.string.calendar_separator));
            }
            if ((ovulation.getConfirmTypes() & OvulationInfo.ConfirmType.CUSTOM.getValue()) == OvulationInfo.ConfirmType.CUSTOM.getValue()) {
                sb.append(context.getString(R.string.ovulation_text_confirmway_others));
                sb.append(context.getString(R.string.calendar_separator));
            }
            if (sb.length() > 0) {
                // Unlike the other lists, the separator is appended again after trimming, which
                // keeps the method list apart from the result text. When the result is neither
                // POSITIVE nor NEGATIVE, the string therefore ends with a separator.
                sb.deleteCharAt(sb.length() - context.getString(R.string.calendar_separator).length()).append(context.getString(R.string.calendar_separator));
            }
        }
        // The result is a single value, and it is written even when no method flag is set. Any
        // value other than POSITIVE or NEGATIVE adds nothing.
        if (ovulation.getConfirmResult() == OvulationInfo.ConfirmResult.POSITIVE.getValue()) {
            sb.append(context.getString(R.string.calendar_routine_test_is_ovulation));
        } else if (ovulation.getConfirmResult() == OvulationInfo.ConfirmResult.NEGATIVE.getValue()) {
            sb.append(context.getString(R.string.calendar_routine_test_is_not_ovulation));
        }
        return sb.toString();
    }

    /**
     * Lists every symptom flag present in the symptoms bit field, joined by the separator. Unlike
     * the other flag lists, there is no UNKNOWN guard: a field that matches no listed flag simply
     * returns an empty string.
     */
    public static String getBodyStatusRecord(Context context, PhysicalSymptoms record) {
        StringBuffer s = new StringBuffer();
        // Checks run in the fixed order of the blank-line-separated groups below, so the output
        // order follows this code, not the order in which symptoms were recorded.
        if ((record.getSymptoms() & SymptomType.COLD.getValue()) == SymptomType.COLD.getValue()) {
            s.append(context.getString(R.string.symptomcommomtype_text_cold));
            s.append(context.getString(R.string.calendar_separator));
        }
        if ((record.getSymptoms() & SymptomType.FEVER.getValue()) == SymptomType.FEVER.getValue()) {
            s.append(context.getString(R.string.symptomcommomtype_text_fever));
            s.append(context.getString(R.string.calendar_separator));
        }
        if ((record.getSymptoms() & SymptomType.CRAMPS.getValue()) == SymptomType.CRAMPS.getValue()) {
            // CRAMPS uses the stomach resource. Other flags below also use resources named
            // differently from the flag, for example SORE_BREASTS uses the breast-distending text
            // and CRAVINGS the bulimia text.
            s.append(context.getString(R.string.symptomcommomtype_text_stomach));
            s.append(context.getString(R.string.calendar_separator));
        }
        if ((record.getSymptoms() & SymptomType.FATIGUE.getValue()) == SymptomType.FATIGUE.getValue()) {
            s.append(context.getString(R.string.symptomcommontype_text_fatigue));
            s.append(context.getString(R.string.calendar_separator));
        }

        if ((record.getSymptoms() & SymptomType.HEADACHE.getValue()) == SymptomType.HEADACHE.getValue()) {
            s.append(context.getString(R.string.symptomcommontype_text_headache));
            s.append(context.getString(R.string.calendar_separator));
        }
        if ((record.getSymptoms() & SymptomType.ACNE.getValue()) == SymptomType.ACNE.getValue()) {
            s.append(context.getString(R.string.symptomheadtype_text_acne));
            s.append(context.getString(R.string.calendar_separator));
        }
        if ((record.getSymptoms() & SymptomType.HOT_FLASHES.getValue()) == SymptomType.HOT_FLASHES.getValue()) {
            s.append(context.getString(R.string.symptomheadtype_text_flush));
            s.append(context.getString(R.string.calendar_separator));
        }
        if ((record.getSymptoms() & SymptomType.DIZZINESS.getValue()) == SymptomType.DIZZINESS.getValue()) {
            s.append(context.getString(R.string.symptomheadtype_text_dizziness));
            s.append(context.getString(R.string.calendar_separator));
        }
        if ((record.getSymptoms() & SymptomType.TINNITUS.getValue()) == SymptomType.TINNITUS.getValue()) {
            s.append(context.getString(R.string.symptomheadtype_text_tinnitus));
            s.append(context.getString(R.string.calendar_separator));
        }
        if ((record.getSymptoms() & SymptomType.BITTER_TASTE.getValue()) == SymptomType.BITTER_TASTE.getValue()) {
            s.append(context.getString(R.string.symptomheadtype_text_bittertaste));
            s.append(context.getString(R.string.calendar_separator));
        }

        if ((record.getSymptoms() & SymptomType.SORE_BREASTS.getValue()) == SymptomType.SORE_BREASTS.getValue()) {
            s.append(context.getString(R.string.symptombodytype_text_breastdistending));
            s.append(context.getString(R.string.calendar_separator));
        }
        if ((record.getSymptoms() & SymptomType.BACKACHE.getValue()) == SymptomType.BACKACHE.getValue()) {
            s.append(context.getString(R.string.symptombodytype_text_backache));
            s.append(context.getString(R.string.calendar_separator));
        }
        if ((record.getSymptoms() & SymptomType.BLOATING.getValue()) == SymptomType.BLOATING.getValue()) {
            s.append(context.getString(R.string.symptombodytype_text_bloating));
            s.append(context.getString(R.string.calendar_separator));
        }
        if ((record.getSymptoms() & SymptomType.STIFFNESS.getValue()) == SymptomType.STIFFNESS.getValue()) {
            s.append(context.getString(R.string.symptombodytype_text_stiff));
            s.append(context.getString(R.string.calendar_separator));
        }
        if ((record.getSymptoms() & SymptomType.OVULATION_PAIN.getValue()) == SymptomType.OVULATION_PAIN.getValue()) {
            s.append(context.getString(R.string.symptombodytype_text_ovulationpain));
            s.append(context.getString(R.string.calendar_separator));
        }

        if ((record.getSymptoms() & SymptomType.CRAVINGS.getValue()) == SymptomType.CRAVINGS.getValue()) {
            s.append(context.getString(R.string.symptombellytype_text_bulimia));
            s.append(context.getString(R.string.calendar_separator));
        }
        if ((record.getSymptoms() & SymptomType.LOSS_OF_APPETITE.getValue()) == SymptomType.LOSS_OF_APPETITE.getValue()) {
            s.append(context.getString(R.string.symptombellytype_text_inappetence));
            s.append(context.getString(R.string.calendar_separator));
        }
        if ((record.getSymptoms() & SymptomType.NAUSEA_OR_VOMIT.getValue()) == SymptomType.NAUSEA_OR_VOMIT.getValue()) {
            s.append(context.getString(R.string.symptombellytype_text_vomit));
            s.append(context.getString(R.string.calendar_separator));
        }
        if ((record.getSymptoms() & SymptomType.INDIGESTION.getValue()) == SymptomType.INDIGESTION.getValue()) {
            s.append(context.getString(R.string.symptombellytype_text_indigestion));
            s.append(context.getString(R.string.calendar_separator));
        }
        if ((record.getSymptoms() & SymptomType.CONSTIPATION.getValue()) == SymptomType.CONSTIPATION.getValue()) {
            s.append(context.getString(R.string.symptombellytype_text_constipation));
            s.append(context.getString(R.string.calendar_separator));
        }
        if ((record.getSymptoms() & SymptomType.DIARRHOEA.getValue()) == SymptomType.DIARRHOEA.getValue()) {
            s.append(context.getString(R.string.symptombellytype_text_diarrhoea));
            s.append(context.getString(R.string.calendar_separator));
        }
        if ((record.getSymptoms() & SymptomType.MULTI_FART.getValue()) == SymptomType.MULTI_FART.getValue()) {
            s.append(context.getString(R.string.symptombellytype_text_multifart));
            s.append(context.getString(R.string.calendar_separator));
        }
        // Trims the last separator with the same single-character delete as the other lists; the
        // length check keeps an empty result from throwing.
        if (s.length() > 0) {
            s.deleteCharAt(s.length() - context.getString(R.string.calendar_separator).length());
        }
        return s.toString();
    }

    /**
     * Writes up to four single-valued attributes in the order color, volume, cramps, blood clots,
     * each followed by the separator, then trims the last separator. Example: RED color and HEAVY
     * volume, with cramps and clots unknown, give the red label, a separator, then the heavy
     * label.
     */
    public static String getPeriodRecordText(Context context, MenstruationInfo info) {
        StringBuilder sb = new StringBuilder();
        int color = info.getColor();
        int volume = info.getVolume();
        int cramps = info.getCramps();
        int bloodClot = info.getBloodClot();
        // Each attribute is skipped when it is at or below its UNKNOWN value. A value above
        // UNKNOWN that matches no branch still appends a separator, which leaves an empty entry.
        if (color > Color.UNKNOWN.getValue()) {
            if (color == Color.LIGHT_PINK.getValue()) {
                sb.append(context.getString(R.string.spottingcolor_text_lightpink));
            } else if (color == Color.PINK.getValue()) {
                sb.append(context.getString(R.string.spottingcolor_text_lightpink));
            } else if (color == Color.RED.getValue()) {
                sb.append(context.getString(R.string.spottingcolor_text_red));
            } else if (color == Color.DARK_RED.getValue()) {
                sb.append(context.getString(R.string.spottingcolor_text_darkred));
            } else if (color == Color.BROWN.getValue()) {
                sb.append(context.getString(R.string.spottingcolor_text_brown));
            }
            sb.append(context.getString(R.string.calendar_separator));
        }
        if (volume > Volume.UNKNOWN.getValue()) {
            // FEW and LIGHT both display as the common light volume, so the two values cannot be
            // told apart in this text.
            if (volume == Volume.FEW.getValue() || volume == Volume.LIGHT.getValue()) {
                sb.append(context.getString(R.string.volume_common_light));
            } else if (volume == Volume.MEDIUM.getValue()) {
                sb.append(context.getString(R.string.volume_common_medium));
            } else if (volume == Volume.HEAVY.getValue()) {
                sb.append(context.getString(R.string.volume_common_heavy));
            }
            sb.append(context.getString(R.string.calendar_separator));
        }
        // Cramp levels map to resources whose names differ from the enum names; for example, MILD
        // shows the not-at-all text and SEVERE the horrible text.
        if (cramps > Cramps.UNKNOWN.getValue()) {
            if (cramps == Cramps.MILD.getValue()) {
                sb.append(context.getString(R.string.calendar_text_periodcramp_notatall));
            } else if (cramps == Cramps.MODERATE.getValue()) {
                sb.append(context.getString(R.string.calendar_text_periodcramp_slight));
            } else if (cramps == Cramps.SEVERE.getValue()) {
                sb.append(context.getString(R.string.calendar_text_periodcramp_horrible));
            } else if (cramps == Cramps.DYING.getValue()) {
                sb.append(context.getString(R.string.calendar_text_periodcramp_almostdying));
            }
            sb.append(context.getString(R.string.calendar_separator));
        }
        if (bloodClot > BloodClot.UNKNOWN.getValue()) {
            if (bloodClot == BloodClot.NONE.getValue()) {
                sb.append(context.getString(R.string.calendar_text_periodclots_invisible));
            } else if (bloodClot == BloodClot.LITTLE.getValue()) {
                sb.append(context.getString(R.string.calendar_text_periodclots_few));
            } else if (bloodClot == BloodClot.LOTS.getValue()) {
                sb.append(context.getString(R.string.calendar_text_periodclots_lot));
            }
            sb.append(context.getString(R.string.calendar_separator));
        }

        // Trims the separator left after the last written attribute; the length check keeps an
        // all-unknown record from throwing.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - context.getString(R.string.calendar_separator).length());
        }
        return sb.toString();
    }

    /**
     * Writes the contraceptive measure label, or the older protected or unprotected sex type when
     * the measure is at or below UNKNOWN. It then adds a space and an hour range when the
     * timestamp is positive. Example: a CONDOM record whose timestamp falls in hour 22 of the
     * device time zone gives the condom label, a space, then 22:00 ~ 22:59.
     */
    public static String getSexRecordText(Context context, SexInfo sexInfo) {
        StringBuilder sb = new StringBuilder();
        // UNPROTECTED exists both as a measure and as a legacy type, and both branches use the
        // same resource, so old and new records read alike.
        if (sexInfo.getContraceptiveMeasure() > ContraceptiveMeasure.UNKNOWN.getValue()) {
            if (sexInfo.getContraceptiveMeasure() == ContraceptiveMeasure.UNPROTECTED.getValue()) {
                sb.append(context.getString(R.string.calendar_text_sexprotectway_unprotected));
            } else if (sexInfo.getContraceptiveMeasure() == ContraceptiveMeasure.CONDOM.getValue()) {
                sb.append(context.getString(R.string.calendar_text_sexprotectway_condom));
            } else if (sexInfo.getContraceptiveMeasure() == ContraceptiveMeasure.LONG_TERM_PILL.getValue()) {
                sb.append(context.getString(R.string.calendar_text_sexprotectway_longtermpill));
            } else if (sexInfo.getContraceptiveMeasure() == ContraceptiveMeasure.SHORT_TERM_PILL.getValue()) {
                sb.append(context.getString(R.string.calendar_text_sexprotectway_shorttermpill));
            } else if (sexInfo.getContraceptiveMeasure() == ContraceptiveMeasure.MORNING_AFTER_PILL.getValue()) {
                sb.append(context.getString(R.string.calendar_text_sexprotectway_morningafterpill));
            } else if (sexInfo.getContraceptiveMeasure() == ContraceptiveMeasure.NATURE_FAMILY_PLANNING.getValue()) {
                sb.append(context.getString(R.string.calendar_text_sexprotectway_naturalfamilyplanning));
            } else if (sexInfo.getContraceptiveMeasure() == ContraceptiveMeasure.OTHER.getValue()) {
                sb.append(context.getString(R.string.calendar_text_sexprotectway_other));
            }
        } else {
            // The legacy type has only two labelled values; any other value writes no label.
            if (sexInfo.getType() == SexType.UNPROTECTED.getValue()) {
                sb.append(context.getString(R.string.calendar_text_sexprotectway_unprotected));
            } else if (sexInfo.getType() == SexType.PROTECTED.getValue()) {
                sb.append(context.getString(R.string.calendar_routine_sex_protected));
            }
        }
        int sexTimestamp = sexInfo.getTimestamp();
        // A timestamp of zero or below counts as absent. With a timestamp but no label, the result
        // starts with the space.
        if (sexTimestamp > 0) {
            sb.append(" ");
            sb.append(getSexTimeStringByTimestamp(sexTimestamp));
        }
        return sb.toString();
    }


    /**
     * Writes the texture, then every irregular-appearance flag that is set, then the volume, each
     * followed by the separator, and trims the last separator; the Context here is named content.
     * Example: CREAMY texture with the FOAMY and GREENISH flags and no volume gives the creamy,
     * foamy and greenish labels joined by separators.
     */
    public static String getCMRecordText(Context content, CervicalMucus cm) {
        StringBuffer s = new StringBuffer();
        // Texture is a single value, so at most one texture label is written.
        if (cm.getTexture() > Texture.UNKNOWN.getValue()) {
            if (cm.getTexture() == Texture.DRY.getValue()) {
                s.append(content.getString(R.string.calendar_text_periodcervicalmucus_type_dry));
            } else if (cm.getTexture() == Texture.STICKY.getValue()) {
                s.append(content.getString(R.string.calendar_text_periodcervicalmucus_type_sticky));
            } else if (cm.getTexture() == Texture.CREAMY.getValue()) {
                s.append(content.getString(R.string.calendar_text_periodcervicalmucus_type_creamy));
            } else if (cm.getTexture() == Texture.WATERY.getValue()) {
                // WATERY is shown with the cloudy resource.
                s.append(content.getString(R.string.calendar_text_periodcervicalmucus_type_cloudy));
            } else if (cm.getTexture() == Texture.EGG_WHITE.getValue()) {
                s.append(content.getString(R.string.calendar_text_periodcervicalmucus_type_eggwhite));
            }
            s.append(content.getString(R.string.calendar_separator));
        }
        // The irregular type is a bit field, so several labels can be written, always in the order
        // below.
        if (cm.getIrregularType() > CervicalMucus.IrregularType.UNKNOWN.getValue()) {
            if ((cm.getIrregularType() & CervicalMucus.IrregularType.BLOOD_SHOT.getValue()) == CervicalMucus.IrregularType.BLOOD_SHOT.getValue()) {
                s.append(content.getString(R.string.calendar_text_cervicalmucusirregular_type_bloodshot));
                s.append(content.getString(R.string.calendar_separator));
            }
            if ((cm.getIrregularType() & CervicalMucus.IrregularType.PROFUSE.getValue()) == CervicalMucus.IrregularType.PROFUSE.getValue()) {
                s.append(content.getString(R.string.calendar_text_cervicalmucusirregular_type_profused));
                s.append(content.getString(R.string.calendar_separator));
            }
            if ((cm.getIrregularType() & CervicalMucus.IrregularType.FOAMY.getValue()) == CervicalMucus.IrregularType.FOAMY.getValue()) {
                s.append(content.getString(R.string.calendar_text_cervicalmucusirregular_type_foamy));
                s.append(content.getString(R.string.calendar_separator));
            }
            if ((cm.getIrregularType() & CervicalMucus.IrregularType.CURDY.getValue()) == CervicalMucus.IrregularType.CURDY.getValue()) {
                s.append(content.getString(R.string.calendar_text_cervicalmucusirregular_type_curdy));
                s.append(content.getString(R.string.calendar_separator));
            }
            if ((cm.getIrregularType() & CervicalMucus.IrregularType.YELLOW_PURULENT.getValue()) == CervicalMucus.IrregularType.YELLOW_PURULENT.getValue()) {
                s.append(content.getString(R.string.calendar_text_cervicalmucusirregular_type_yellowpurulent));
                s.append(content.getString(R.string.calendar_separator));
            }
            if ((cm.getIrregularType() & CervicalMucus.IrregularType.YELLOW_STICKY.getValue()) == CervicalMucus.IrregularType.YELLOW_STICKY.getValue()) {
                s.append(content.getString(R.string.calendar_text_cervicalmucusirregular_type_yellowsticky));
                s.append(content.getString(R.string.calendar_separator));
            }
            if ((cm.getIrregularType() & CervicalMucus.IrregularType.YELLOW_WATERY.getValue()) == CervicalMucus.IrregularType.YELLOW_WATERY.getValue()) {
                s.append(content.getString(R.string.calendar_text_cervicalmucusirregular_type_yellowwatery));
                s.append(content.getString(R.string.calendar_separator));
            }
            if ((cm.getIrregularType() & CervicalMucus.IrregularType.GREENISH.getValue()) == CervicalMucus.IrregularType.GREENISH.getValue()) {
                s.append(content.getString(R.string.calendar_text_cervicalmucusirregular_type_greenish));
                s.append(content.getString(R.string.calendar_separator));
            }
            if ((cm.getIrregularType() & CervicalMucus.IrregularType.UNUSUAL_ODOR.getValue()) == CervicalMucus.IrregularType.UNUSUAL_ODOR.getValue()) {
                s.append(content.getString(R.string.calendar_text_cervicalmucusirregualr_type_unusualodor));
                s.append(content.getString(R.string.calendar_separator));
            }
        }
        // Volume reuses the common light, medium and heavy resources shared with period volume;
        // only those three values are mapped here.
        if (cm.getVolume() > CervicalMucus.Volume.UNKNOWN.getValue()) {
            if (cm.getVolume() == CervicalMucus.Volume.LIGHT.getValue()) {
                s.append(content.getString(R.string.volume_common_light));
            } else if (cm.getVolume() == CervicalMucus.Volume.MEDIUM.getValue()) {
                s.append(content.getString(R.string.volume_common_medium));
            } else if (cm.getVolume() == CervicalMucus.Volume.HEAVY.getValue()) {
                s.append(content.getString(R.string.volume_common_heavy));
            }
            s.append(content.getString(R.string.calendar_separator));
        }
        // Trims the last separator; the length check keeps a record with every field unknown from
        // throwing.
        if (s.length() > 0) {
            s.deleteCharAt(s.length() - content.getString(R.string.calendar_separator).length());
        }

        return s.toString();
    }

    /**
     * Writes position, firmness and openness, three single-valued fields, each skipped at or below
     * its UNKNOWN value and joined by the separator. Example: HIGH position, SOFT feel and OPEN
     * status give the high, soft and open labels with two separators between them.
     */
    public static String getCervicalPositionRecordText(Context content, CervicalPosition cp) {
        StringBuffer s = new StringBuffer();

        int cmPosition = cp.getPosition();
        // Each matched level appends its label and then a separator; a value above UNKNOWN that
        // matches no level still adds a lone separator.
        if (cmPosition > CervicalPosition.Position.UNKNOWN.getValue()) {
            if (cmPosition == CervicalPosition.Position.LOW.getValue()) {
                s.append(content.getString(R.string.cmposition_low));
            } else if (cmPosition == CervicalPosition.Position.MEDIUM.getValue()) {
                s.append(content.getString(R.string.cmposition_medium));
            } else if (cmPosition == CervicalPosition.Position.HIGH.getValue()) {
                s.append(content.getString(R.string.cmposition_high));
            }
            s.append(content.getString(R.string.calendar_separator));
        }
        int cmFeel = cp.getFeel();
        if (cmFeel > CervicalPosition.Feel.UNKNOWN.getValue()) {
            if (cmFeel == CervicalPosition.Feel.FIRM.getValue()) {
                s.append(content.getString(R.string.cmfirmness_firm));
            } else if (cmFeel == CervicalPosition.Feel.MEDIUM.getValue()) {
                s.append(content.getString(R.string.cmfirmness_medium));
            } else if (cmFeel == CervicalPosition.Feel.SOFT.getValue()) {
                s.append(content.getString(R.string.cmfirmness_soft));
            }
            s.append(content.getString(R.string.calendar_separator));
        }
        int cmOpenStatus = cp.getOpenStatus();
        if (cmOpenStatus > CervicalPosition.OpenStatus.UNKNOWN.getValue()) {
            if (cmOpenStatus == CervicalPosition.OpenStatus.CLOSED.getValue()) {
                s.append(content.getString(R.string.cmopenness_closed));
            } else if (cmOpenStatus == CervicalPosition.OpenStatus.MEDIUM.getValue()) {
                s.append(content.getString(R.string.cmopenness_medium));
            } else if (cmOpenStatus == CervicalPosition.OpenStatus.OPEN.getValue()) {
                s.append(content.getString(R.string.cmopenness_open));
            }

            s.append(content.getString(R.string.calendar_separator));
        }

        // Trims the separator after the last written field; the length check keeps an all-unknown
        // record from throwing.
        if (s.length() > 0) {
            s.deleteCharAt(s.length() - content.getString(R.string.calendar_separator).length());
        }
        return s.toString();
    }

    /**
     * 按时间戳所在的小时显示时间段
     */
    public static String getSexTimeStringByTimestamp(int timestamp) {
        // Calendar.getInstance uses the device's default time zone, so the same timestamp can give
        // a different hour on another device; TimeUtil converts the stored integer timestamp to
        // milliseconds before it is set.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtil.getTimeInMillis(timestamp));
        // HOUR_OF_DAY runs from 0 to 23, so an evening time such as 9 p.m. yields 21.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return getSexTimeStringByHour(hour);
    }

    /**
     * Formats an hour as a one-hour range padded to two digits, so 7 gives 07:00 ~ 07:59. The hour
     * is not range-checked, so 24 gives 24:00 ~ 24:59. String.format without a Locale formats the
     * digits with the default locale.
     */
    public static String getSexTimeStringByHour(int hour) {
        return String.format("%02d:00 ~ %02d:59", hour, hour);
    }
}
