/*
 * Builds fixed option lists for recording body status. Each static method returns a new array of
 * SymptomInfo entries, and each entry pairs a code taken from a bodystatus model enum through
 * getValue() with a string resource id (or 0), a normal drawable and a pressed drawable. The
 * methods share no fields and need no call order. Every call builds a fresh array and fresh
 * elements, so a caller may sort or change its copy without affecting later calls. Several lists
 * reuse the same strings and drawables under different enum types, so editing one resource changes
 * every list that cites it.
 */
package com.bm.android.thermometer.module.home;

import cn.belvatix.be.model.bodystatus.AlcoholInfo;
import cn.belvatix.be.model.bodystatus.CervicalMucus;
import cn.belvatix.be.model.bodystatus.CervicalPosition;
import cn.belvatix.be.model.bodystatus.Emotions;
import cn.belvatix.be.model.bodystatus.ExerciseInfo;
import cn.belvatix.be.model.bodystatus.MedicationInfo;
import cn.belvatix.be.model.bodystatus.MenstruationInfo;
import cn.belvatix.be.model.bodystatus.OvulationInfo;
import cn.belvatix.be.model.bodystatus.PhysicalSymptoms;
import cn.belvatix.be.model.bodystatus.PregnantFoodInfo;
import cn.belvatix.be.model.bodystatus.SexInfo;
import cn.belvatix.be.model.bodystatus.SleepInfo;
import cn.belvatix.be.model.bodystatus.SpottingInfo;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.model.SymptomInfo;

/**
 * @ClassName: SymptomManager
 * @Description: TODO(症状管理器) 症状复用 init
 */
public class SymptomManager {
    /**
     * Returns five SpottingInfo.Color entries, from LIGHT_PINK through BROWN. Every entry passes 0
     * as its second argument instead of a string resource id. Android resource ids are never 0, so
     * these entries carry only a code and a pair of colour icons.
     */
    public static SymptomInfo[] getSpottingColor() {
        // The array initializer runs on each call and allocates five new SymptomInfo objects every
        // time. The trailing comma after the last element is legal Java, so an entry can be added
        // or removed by changing one line.
        SymptomInfo[] symptomInfos = new SymptomInfo[]{
                new SymptomInfo(SpottingInfo.Color.LIGHT_PINK.getValue(), 0, R.drawable.icon_light_pink_normal, R.drawable.icon_light_pink_press),
                new SymptomInfo(SpottingInfo.Color.PINK.getValue(), 0, R.drawable.icon_pink_normal, R.drawable.icon_pink_press),
                new SymptomInfo(SpottingInfo.Color.RED.getValue(), 0, R.drawable.icon_red_normal, R.drawable.icon_red_press),
                new SymptomInfo(SpottingInfo.Color.DARK_RED.getValue(), 0, R.drawable.icon_dark_red_normal, R.drawable.icon_dark_red_press),
                new SymptomInfo(SpottingInfo.Color.BROWN.getValue(), 0, R.drawable.icon_brown_normal, R.drawable.icon_brown_press),
        };
        return symptomInfos;
    }

    /**
     * Returns the three MenstruationInfo.Volume levels, LIGHT, MEDIUM and HEAVY, labelled with the
     * shared volume_common strings. Their icons are the nofeeling, slight and strong drawables.
     * The same three strings and six drawables, in the same order, also appear in
     * getMenstruationVolumesInRecord and getCMVolume.
     */
    public static SymptomInfo[] getMenstruationVolumes() {
        SymptomInfo[] symptomInfos = new SymptomInfo[]{
                new SymptomInfo(MenstruationInfo.Volume.LIGHT.getValue(), R.string.volume_common_light, R.drawable.icon_nofeeling_normal, R.drawable.icon_nofeeling_press),
                new SymptomInfo(MenstruationInfo.Volume.MEDIUM.getValue(), R.string.volume_common_medium, R.drawable.icon_slight_normal, R.drawable.icon_slight_press),
                new SymptomInfo(MenstruationInfo.Volume.HEAVY.getValue(), R.string.volume_common_heavy, R.drawable.icon_strong_normal, R.drawable.icon_strong_press),
        };
        return symptomInfos;
    }

    /**
     * Uses the same five colour drawables, in the same order, as getSpottingColor, and also passes
     * 0 for the label. The codes come from MenstruationInfo.Color instead of SpottingInfo.Color,
     * so the two arrays look the same on screen but hold values from different enums. Do not swap
     * one for the other.
     */
    public static SymptomInfo[] getMenstruationColor() {
        SymptomInfo[] array = {
                new SymptomInfo(MenstruationInfo.Color.LIGHT_PINK.getValue(), 0, R.drawable.icon_light_pink_normal, R.drawable.icon_light_pink_press),
                new SymptomInfo(MenstruationInfo.Color.PINK.getValue(), 0, R.drawable.icon_pink_normal, R.drawable.icon_pink_press),
                new SymptomInfo(MenstruationInfo.Color.RED.getValue(), 0, R.drawable.icon_red_normal, R.drawable.icon_red_press),
                new SymptomInfo(MenstruationInfo.Color.DARK_RED.getValue(), 0, R.drawable.icon_dark_red_normal, R.drawable.icon_dark_red_press),
                new SymptomInfo(MenstruationInfo.Color.BROWN.getValue(), 0, R.drawable.icon_brown_normal, R.drawable.icon_brown_press),
        };
        return array;
    }

    /**
     * First of four lists drawn from PhysicalSymptoms.SymptomType, alongside getHeadSymptom,
     * getBodySymptom and getStomachSymptom. As written, no code appears in more than one of them:
     * 5 + 5 + 5 + 7 gives 22 distinct codes. CRAMPS is paired with the stomach string and the
     * stomach-ache icons.
     */
    public static SymptomInfo[] getCommonBodySymptom() {
        SymptomInfo[] array = {
                new SymptomInfo(PhysicalSymptoms.SymptomType.COLD.getValue(), R.string.symptomcommomtype_text_cold, R.drawable.icon_cold_normal, R.drawable.icon_cold_press),
                new SymptomInfo(PhysicalSymptoms.SymptomType.FEVER.getValue(), R.string.symptomcommomtype_text_fever, R.drawable.icon_fever_normal, R.drawable.icon_fever_press),
                new SymptomInfo(PhysicalSymptoms.SymptomType.CRAMPS.getValue(), R.string.symptomcommomtype_text_stomach, R.drawable.icon_stomach_ache_normal, R.drawable.icon_stomach_ache_press),
                new SymptomInfo(PhysicalSymptoms.SymptomType.FATIGUE.getValue(), R.string.symptomcommontype_text_fatigue, R.drawable.icon_fatigue_normal, R.drawable.icon_fatigue_press),
                new SymptomInfo(PhysicalSymptoms.SymptomType.HEADACHE.getValue(), R.string.symptomcommontype_text_headache, R.drawable.icon_headache_normal, R.drawable.icon_headache_press),
        };
        return array;
    }

    /**
     * Returns five head-related SymptomType codes, ACNE through BITTER_TASTE. HOT_FLASHES is
     * labelled with the flush string and icons. The icon_dizziness pair used for DIZZINESS here is
     * also used by getAlcohol, so changing that drawable affects both lists.
     */
    public static SymptomInfo[] getHeadSymptom() {
        SymptomInfo[] array = {
                new SymptomInfo(PhysicalSymptoms.SymptomType.ACNE.getValue(), R.string.symptomheadtype_text_acne, R.drawable.icon_acne_normal, R.drawable.icon_acne_press),
                new SymptomInfo(PhysicalSymptoms.SymptomType.HOT_FLASHES.getValue(), R.string.symptomheadtype_text_flush, R.drawable.icon_flush_normal, R.drawable.icon_flush_press),
                new SymptomInfo(PhysicalSymptoms.SymptomType.DIZZINESS.getValue(), R.string.symptomheadtype_text_dizziness, R.drawable.icon_dizziness_normal, R.drawable.icon_dizziness_press),
                new SymptomInfo(PhysicalSymptoms.SymptomType.TINNITUS.getValue(), R.string.symptomheadtype_text_tinnitus, R.drawable.icon_tinnitus_normal, R.drawable.icon_tinnitus_press),
                new SymptomInfo(PhysicalSymptoms.SymptomType.BITTER_TASTE.getValue(), R.string.symptomheadtype_text_bittertaste, R.drawable.icon_bitter_taste_normal, R.drawable.icon_bitter_taste_press),
        };
        return array;
    }

    /**
     * Returns five body-related SymptomType codes. SORE_BREASTS is shown with the breastdistending
     * string and the breast icons. OVULATION_PAIN is the last entry, so it sits at index 4.
     * Appending a code here means making sure it does not already appear in one of the other three
     * SymptomType lists.
     */
    public static SymptomInfo[] getBodySymptom() {
        SymptomInfo[] array = {
                new SymptomInfo(PhysicalSymptoms.SymptomType.SORE_BREASTS.getValue(), R.string.symptombodytype_text_breastdistending, R.drawable.icon_breast_normal, R.drawable.icon_breast_press),
                new SymptomInfo(PhysicalSymptoms.SymptomType.BACKACHE.getValue(), R.string.symptombodytype_text_backache, R.drawable.icon_backache_normal, R.drawable.icon_backache_press),
                new SymptomInfo(PhysicalSymptoms.SymptomType.BLOATING.getValue(), R.string.symptombodytype_text_bloating, R.drawable.icon_bloating_normal, R.drawable.icon_bloating_press),
                new SymptomInfo(PhysicalSymptoms.SymptomType.STIFFNESS.getValue(), R.string.symptombodytype_text_stiff, R.drawable.icon_stiff_normal, R.drawable.icon_stiff_press),
                new SymptomInfo(PhysicalSymptoms.SymptomType.OVULATION_PAIN.getValue(), R.string.symptombodytype_text_ovulationpain, R.drawable.icon_ovulation_pain_normal, R.drawable.icon_ovulation_pain_press),
        };
        return array;
    }

    /**
     * Returns seven entries, the longest of the four SymptomType groups. CRAVINGS is shown with
     * the bulimia string and icons, LOSS_OF_APPETITE with inappetence, and NAUSEA_OR_VOMIT with
     * the vomit resources. DIARRHOEA and MULTI_FART come last, at indexes 5 and 6.
     */
    public static SymptomInfo[] getStomachSymptom() {
        SymptomInfo[] array = {
                new SymptomInfo(PhysicalSymptoms.SymptomType.CRAVINGS.getValue(), R.string.symptombellytype_text_bulimia, R.drawable.icon_bulimia_normal, R.drawable.icon_bulimia_press),
                new SymptomInfo(PhysicalSymptoms.SymptomType.LOSS_OF_APPETITE.getValue(), R.string.symptombellytype_text_inappetence, R.drawable.icon_inappetence_normal, R.drawable.icon_inappetence_press),
                new SymptomInfo(PhysicalSymptoms.SymptomType.NAUSEA_OR_VOMIT.getValue(), R.string.symptombellytype_text_vomit, R.drawable.icon_vomit_normal, R.drawable.icon_vomit_press),
                new SymptomInfo(PhysicalSymptoms.SymptomType.INDIGESTION.getValue(), R.string.symptombellytype_text_indigestion, R.drawable.icon_indigestion_normal, R.drawable.icon_indigestion_press),
                new SymptomInfo(PhysicalSymptoms.SymptomType.CONSTIPATION.getValue(), R.string.symptombellytype_text_constipation, R.drawable.icon_constipation_normal, R.drawable.icon_constipation_press),
                new SymptomInfo(PhysicalSymptoms.SymptomType.DIARRHOEA.getValue(), R.string.symptombellytype_text_diarrhoea, R.drawable.icon_diarrhoea_normal, R.drawable.icon_diarrhoea_press),
                new SymptomInfo(PhysicalSymptoms.SymptomType.MULTI_FART.getValue(), R.string.symptombellytype_text_multifart, R.drawable.icon_multi_fart_normal, R.drawable.icon_multi_fart_press),
        };
        return array;
    }

    /**
     * Returns six SexInfo.ContraceptiveMeasure options in a fixed order: UNPROTECTED at index 0,
     * then the three pill kinds, CONDOM, and NATURE_FAMILY_PLANNING at index 5 with the NFP
     * string. The labels come from the home_easyrecord_sex_button strings, not from the symptom
     * string groups used above.
     */
    public static SymptomInfo[] getSexContracept() {
        SymptomInfo[] array = {
                new SymptomInfo(SexInfo.ContraceptiveMeasure.UNPROTECTED.getValue(), R.string.home_easyrecord_sex_button_unprotected, R.drawable.icon_unprotected_normal, R.drawable.icon_unprotected_press),
                new SymptomInfo(SexInfo.ContraceptiveMeasure.MORNING_AFTER_PILL.getValue(), R.string.home_easyrecord_sex_button_morningafterpill, R.drawable.icon_morning_after_pill_normal, R.drawable.icon_morning_after_pill_press),
                new SymptomInfo(SexInfo.ContraceptiveMeasure.SHORT_TERM_PILL.getValue(), R.string.home_easyrecord_sex_button_shorttermpill, R.drawable.icon_short_term_pill_normal, R.drawable.icon_short_term_pill_press),
                new SymptomInfo(SexInfo.ContraceptiveMeasure.LONG_TERM_PILL.getValue(), R.string.home_easyrecord_sex_button_longtermpill, R.drawable.icon_long_term_pil_normal, R.drawable.icon_long_term_pil_press),
                new SymptomInfo(SexInfo.ContraceptiveMeasure.CONDOM.getValue(), R.string.home_easyrecord_sex_button_condom, R.drawable.icon_condom_normal, R.drawable.icon_condom_press),
                new SymptomInfo(SexInfo.ContraceptiveMeasure.NATURE_FAMILY_PLANNING.getValue(), R.string.home_easyrecord_sex_button_NFP, R.drawable.icon_nfp_normal, R.drawable.icon_nfp_press),
        };
        return array;
    }

  //记录出血
    public static SymptomInfo[] getMenstruationVolumesInRecord() {
        // Builds exactly the same entries as getMenstruationVolumes: the same three Volume codes,
        // strings and drawables in the same order. The two methods are separate literals, so an
        // edit to one is not carried into the other. Keep them in step wherever both lists must
        // match.
        SymptomInfo[] symptomInfos = new SymptomInfo[]{
                new SymptomInfo(MenstruationInfo.Volume.LIGHT.getValue(), R.string.volume_common_light, R.drawable.icon_nofeeling_normal, R.drawable.icon_nofeeling_press),
                new SymptomInfo(MenstruationInfo.Volume.MEDIUM.getValue(), R.string.volume_common_medium, R.drawable.icon_slight_normal, R.drawable.icon_slight_press),
                new SymptomInfo(MenstruationInfo.Volume.HEAVY.getValue(), R.string.volume_common_heavy, R.drawable.icon_strong_normal, R.drawable.icon_strong_press),
        };
        return symptomInfos;
    }

    //痛经等级
    public static SymptomInfo[] getMenstruationCramps1() {
        // Returns four MenstruationInfo.Cramps levels from MILD at index 0 to DYING at index 3.
        // The labels are notatall, slight, horrible and almostdying. So the lowest code, MILD, is
        // paired with the "not at all" text and matching icon, not with a "mild" string.
        SymptomInfo[] array = {
                new SymptomInfo(MenstruationInfo.Cramps.MILD.getValue(), R.string.calendar_text_periodcramp_notatall, R.drawable.icon_not_at_all_normal, R.drawable.icon_not_at_all_press),
                new SymptomInfo(MenstruationInfo.Cramps.MODERATE.getValue(), R.string.calendar_text_periodcramp_slight, R.drawable.icon_light_normal, R.drawable.icon_light_press),
                new SymptomInfo(MenstruationInfo.Cramps.SEVERE.getValue(), R.string.calendar_text_periodcramp_horrible, R.drawable.icon_horrible_normal, R.drawable.icon_horrible_press),
                new SymptomInfo(MenstruationInfo.Cramps.DYING.getValue(), R.string.calendar_text_periodcramp_almostdying, R.drawable.icon_almost_dying_normal, R.drawable.icon_almost_dying_press),
        };
        return array;
    }

    //血块多少
    public static SymptomInfo[] getMenstruationBloodClots1() {
        // Returns three MenstruationInfo.BloodClot levels: NONE with the invisible string, LITTLE
        // with few and LOTS with lot. The order rises from no clots to many, so index 0 is NONE
        // and index 2 is LOTS.
        SymptomInfo[] array = {
                new SymptomInfo(MenstruationInfo.BloodClot.NONE.getValue(), R.string.calendar_text_periodclots_invisible, R.drawable.icon_invisible_normal, R.drawable.icon_invisible_press),
                new SymptomInfo(MenstruationInfo.BloodClot.LITTLE.getValue(), R.string.calendar_text_periodclots_few, R.drawable.icon_a_few_nomal, R.drawable.icon_a_few_press),
                new SymptomInfo(MenstruationInfo.BloodClot.LOTS.getValue(), R.string.calendar_text_periodclots_lot, R.drawable.icon_a_lot_normal, R.drawable.icon_a_lot_press),
        };
        return array;
    }

    /**
     * Returns five CervicalMucus.Texture codes, DRY through EGG_WHITE. WATERY is paired with the
     * cloudy string and cloudy icons, so the label text does not repeat the enum name. The other
     * four entries use resources named after their own texture.
     */
    public static SymptomInfo[] getCMStatus() {
        SymptomInfo[] array = {
                new SymptomInfo(CervicalMucus.Texture.DRY.getValue(), R.string.calendar_text_periodcervicalmucus_type_dry, R.drawable.icon_dry_normal, R.drawable.icon_dry_press),
                new SymptomInfo(CervicalMucus.Texture.STICKY.getValue(), R.string.calendar_text_periodcervicalmucus_type_sticky, R.drawable.icon_sticky_normal, R.drawable.icon_sticky_press),
                new SymptomInfo(CervicalMucus.Texture.CREAMY.getValue(), R.string.calendar_text_periodcervicalmucus_type_creamy, R.drawable.icon_creamy_normal, R.drawable.icon_creamy_press),
                new SymptomInfo(CervicalMucus.Texture.WATERY.getValue(), R.string.calendar_text_periodcervicalmucus_type_cloudy, R.drawable.icon_cloudy_normal, R.drawable.icon_cloudy_press),
                new SymptomInfo(CervicalMucus.Texture.EGG_WHITE.getValue(), R.string.calendar_text_periodcervicalmucus_type_eggwhite, R.drawable.icon_eggwhite_normal, R.drawable.icon_eggwhite_press),
        };
        return array;
    }

    /**
     * Returns nine CervicalMucus.IrregularType codes, the longest cervical list in this class.
     * YELLOW_WATERY uses the icon_watery drawables and UNUSUAL_ODOR uses icon_odor, while the
     * three yellow entries each have their own string. The enum order here sets the index each
     * code gets, from BLOOD_SHOT at 0 to UNUSUAL_ODOR at 8.
     */
    public static SymptomInfo[] getCMIrregular() {
        SymptomInfo[] array = {
                new SymptomInfo(CervicalMucus.IrregularType.BLOOD_SHOT.getValue(), R.string.calendar_text_cervicalmucusirregular_type_bloodshot, R.drawable.icon_bloodshot_normal, R.drawable.icon_bloodshot_press),
                new SymptomInfo(CervicalMucus.IrregularType.PROFUSE.getValue(), R.string.calendar_text_cervicalmucusirregular_type_profused, R.drawable.icon_profused_normal, R.drawable.icon_profused_press),
                new SymptomInfo(CervicalMucus.IrregularType.FOAMY.getValue(), R.string.calendar_text_cervicalmucusirregular_type_foamy, R.drawable.icon_foamy_normal, R.drawable.icon_foamy_press),
                new SymptomInfo(CervicalMucus.IrregularType.CURDY.getValue(), R.string.calendar_text_cervicalmucusirregular_type_curdy, R.drawable.icon_curdy_normal, R.drawable.icon_curdy_press),
                new SymptomInfo(CervicalMucus.IrregularType.YELLOW_PURULENT.getValue(), R.string.calendar_text_cervicalmucusirregular_type_yellowpurulent, R.drawable.icon_purulent_normal, R.drawable.icon_purulent_press),
                new SymptomInfo(CervicalMucus.IrregularType.YELLOW_STICKY.getValue(), R.string.calendar_text_cervicalmucusirregular_type_yellowsticky, R.drawable.icon_yellow_sticky_normal, R.drawable.icon_yellow_sticky_press),
                new SymptomInfo(CervicalMucus.IrregularType.YELLOW_WATERY.getValue(), R.string.calendar_text_cervicalmucusirregular_type_yellowwatery, R.drawable.icon_watery_normal, R.drawable.icon_watery_press),
                new SymptomInfo(CervicalMucus.IrregularType.GREENISH.getValue(), R.string.calendar_text_cervicalmucusirregular_type_greenish, R.drawable.icon_greenish_normal, R.drawable.icon_greenish_press),
                new SymptomInfo(CervicalMucus.IrregularType.UNUSUAL_ODOR.getValue(), R.string.calendar_text_cervicalmucusirregualr_type_unusualodor, R.drawable.icon_odor_normal, R.drawable.icon_odor_press),
        };
        return array;
    }

    /**
     * Reuses the three volume_common strings and the nofeeling, slight and strong drawables of the
     * menstruation volume lists. Only the codes differ, coming from CervicalMucus.Volume. Two
     * entries can therefore look the same on screen while holding values from different enums.
     */
    public static SymptomInfo[] getCMVolume() {
        SymptomInfo[] array = {
                new SymptomInfo(CervicalMucus.Volume.LIGHT.getValue(), R.string.volume_common_light, R.drawable.icon_nofeeling_normal, R.drawable.icon_nofeeling_press),
                new SymptomInfo(CervicalMucus.Volume.MEDIUM.getValue(), R.string.volume_common_medium, R.drawable.icon_slight_normal, R.drawable.icon_slight_press),
                new SymptomInfo(CervicalMucus.Volume.HEAVY.getValue(), R.string.volume_common_heavy, R.drawable.icon_strong_normal, R.drawable.icon_strong_press),
        };
        return array;
    }

    /**
     * Returns six OvulationInfo.ConfirmType options, with OPK first and CUSTOM last under the
     * others string. The drawables mix btn_ and icon_ resources: CERVICAL_MUCUS uses
     * icon_cervical_mucus, and the rest use btn_ drawables. OPK takes its label from the
     * easyrecord ovulationtest string.
     */
    public static SymptomInfo[] getConfirmOvulationDayWay() {
        SymptomInfo[] array = {
                new SymptomInfo(OvulationInfo.ConfirmType.OPK.getValue() , R.string.home_easyrecord_button_ovulationtest, R.drawable.btn_test_normal, R.drawable.btn_test_press),
                new SymptomInfo(OvulationInfo.ConfirmType.ULTRASOUND.getValue() , R.string.confirmovulation_text_ultrasound, R.drawable.btn_ultrasound_normal, R.drawable.btn_ultrasound_press),
                new SymptomInfo(OvulationInfo.ConfirmType.CERVICAL_MUCUS.getValue(), R.string.confirmovulation_text_cervicalmucus, R.drawable.icon_cervical_mucus_normal, R.drawable.icon_cervical_mucus_press),
                new SymptomInfo(OvulationInfo.ConfirmType.BBT.getValue(), R.string.ovulation_text_confirmway_bbt, R.drawable.btn_bbt_normal, R.drawable.btn_bbt_press),
                new SymptomInfo(OvulationInfo.ConfirmType.BLOOD_TEST.getValue(), R.string.confirmovulation_text_bloodtest, R.drawable.btn_blood_normal, R.drawable.btn_blood_press),
                new SymptomInfo(OvulationInfo.ConfirmType.CUSTOM.getValue(), R.string.ovulation_text_confirmway_others, R.drawable.btn_other_normal, R.drawable.btn_other_press),
        };
        return array;
    }

    /**
     * Returns seven SleepInfo.SleepDetailQuality codes, from SLEEP_WELL at index 0 to NO_SLEEP at
     * index 6. Each code has its own sleepquality string and its own btn_ normal and pressed
     * drawables. No resource is shared with another list in this class.
     */
    public static SymptomInfo[] getSleepQuality() {
        SymptomInfo[] array = {
                new SymptomInfo(SleepInfo.SleepDetailQuality.SLEEP_WELL.getValue(), R.string.sleepquality_text_sleepwell, R.drawable.btn_well_normal, R.drawable.btn_well_press),
                new SymptomInfo(SleepInfo.SleepDetailQuality.DIFFICULTY_IN_FALLING_ASLEEP.getValue(), R.string.sleepquality_text_difficulty, R.drawable.btn_difficult_normal, R.drawable.btn_difficult_press),
                new SymptomInfo(SleepInfo.SleepDetailQuality.URINATE_FREQUENTLY.getValue(), R.string.sleepquality_text_urinatefrequently, R.drawable.btn_frequently_normal, R.drawable.btn_frequently_press),
                new SymptomInfo(SleepInfo.SleepDetailQuality.SLEEP_SLIGHTLY.getValue(), R.string.sleepquality_text_sleepslightly, R.drawable.btn_slightly_normal, R.drawable.btn_slightly_press),
                new SymptomInfo(SleepInfo.SleepDetailQuality.NIGHT_SWEAT.getValue(), R.string.sleepquality_text_nightsweat, R.drawable.btn_sweat_normal, R.drawable.btn_sweat_press),
                new SymptomInfo(SleepInfo.SleepDetailQuality.DREAMINESS.getValue(), R.string.sleepquality_text_dreaminess, R.drawable.btn_dreaminess_normal, R.drawable.btn_dreaminess_press),
                new SymptomInfo(SleepInfo.SleepDetailQuality.NO_SLEEP.getValue(), R.string.sleepquality_text_nosleep, R.drawable.btn_nosleep_normal, R.drawable.btn_nosleep_press),
        };
        return array;
    }
    
    /**
     * Returns nine Emotions.InheritedEmotionType codes. Several labels use a different word from
     * their enum name: SAD uses sorrowful, IRRITABLE uses restless, MOOD_SWINGS uses moodswing and
     * EMOTIONAL uses sentimental. Match the code, not the string key, when mapping a saved value
     * back to an entry.
     */
    public static SymptomInfo[] getMood() {
        SymptomInfo[] array = {
                new SymptomInfo(Emotions.InheritedEmotionType.HAPPY.getValue(), R.string.moodtype_text_happy, R.drawable.btn_happy_normal, R.drawable.btn_happy_press),
                new SymptomInfo(Emotions.InheritedEmotionType.CALM.getValue(), R.string.moodtype_text_calm, R.drawable.btn_calm_normal, R.drawable.btn_calm_press),
                new SymptomInfo(Emotions.InheritedEmotionType.FRISKY.getValue(), R.string.moodtype_text_frisky, R.drawable.btn_frisky_normal, R.drawable.btn_frisky_press),
                new SymptomInfo(Emotions.InheritedEmotionType.MOOD_SWINGS.getValue(), R.string.moodtype_text_moodswing, R.drawable.btn_swing_normal, R.drawable.btn_swing_press),
                new SymptomInfo(Emotions.InheritedEmotionType.SAD.getValue(), R.string.moodtype_text_sorrowful, R.drawable.btn_sorrowful_normal, R.drawable.btn_sorrowful_press),
                new SymptomInfo(Emotions.InheritedEmotionType.IRRITABLE.getValue(), R.string.moodtype_text_restless, R.drawable.btn_restless_normal, R.drawable.btn_restless_press),
                new SymptomInfo(Emotions.InheritedEmotionType.ANGRY.getValue(), R.string.moodtype_text_angry, R.drawable.btn_angry_normal, R.drawable.btn_angry_press),
                new SymptomInfo(Emotions.InheritedEmotionType.ANXIOUS.getValue(), R.string.moodtype_text_anxious, R.drawable.btn_anxious_normal, R.drawable.btn_anxious_press),
                new SymptomInfo(Emotions.InheritedEmotionType.EMOTIONAL.getValue(), R.string.moodtype_text_sentimental, R.drawable.btn_sentimental_normal, R.drawable.btn_sentimental_press),
        };
        return array;
    }

    /**
     * Returns ten ExerciseInfo.InheritedExerciseType codes, the largest array built here. GYM is
     * labelled with bodybuilding, BALL_GAMES with ballgame and BIKING with cycling. X_SPORTS is
     * last, at index 9.
     */
    public static SymptomInfo[] getExercise() {
        SymptomInfo[] array = {
                new SymptomInfo(ExerciseInfo.InheritedExerciseType.WALKING.getValue(), R.string.exercisetype_text_walking, R.drawable.btn_walking_normal, R.drawable.btn_walking_press),
                new SymptomInfo(ExerciseInfo.InheritedExerciseType.RUNNING.getValue(), R.string.exercisetype_text_runnning, R.drawable.btn_running_normal, R.drawable.btn_running_press),
                new SymptomInfo(ExerciseInfo.InheritedExerciseType.SWIMMING.getValue(), R.string.exercisetype_text_swimming, R.drawable.btn_swimming_normal, R.drawable.btn_swimming_press),
                new SymptomInfo(ExerciseInfo.InheritedExerciseType.GYM.getValue(), R.string.exercisetype_text_bodybuilding, R.drawable.btn_bodybuilding_normal, R.drawable.btn_bodybuilding_press),
                new SymptomInfo(ExerciseInfo.InheritedExerciseType.BALL_GAMES.getValue(), R.string.exercisetype_text_ballgame, R.drawable.btn_ball_normal, R.drawable.btn_ball_press),
                new SymptomInfo(ExerciseInfo.InheritedExerciseType.DANCING.getValue(), R.string.exercisetype_text_dancing, R.drawable.btn_dancing_normal, R.drawable.btn_dancing_press),
                new SymptomInfo(ExerciseInfo.InheritedExerciseType.YOGA.getValue(), R.string.exercisetype_text_yoga, R.drawable.btn_yoga_normal, R.drawable.btn_yoga_press),
                new SymptomInfo(ExerciseInfo.InheritedExerciseType.BIKING.getValue(), R.string.exercisetype_text_cycling, R.drawable.btn_cycling_normal, R.drawable.btn_cycling_press),
                new SymptomInfo(ExerciseInfo.InheritedExerciseType.HIKING.getValue(), R.string.exercisetype_text_hiking, R.drawable.btn_hiking_normal, R.drawable.btn_hiking_press),
                new SymptomInfo(ExerciseInfo.InheritedExerciseType.X_SPORTS.getValue(), R.string.exercisetype_text_xsports, R.drawable.btn_x_sports_normal, R.drawable.btn_x_sports_press),
        };
        return array;
    }

    /**
     * Returns four AlcoholInfo.Volume levels: LITTLE with the sober string, MEDIUM with bitdrunk,
     * LOTS with drunk, and DIZZY_AND_VOMIT. The last entry borrows the icon_dizziness pair from
     * getHeadSymptom instead of a btn_ drawable of its own.
     */
    public static SymptomInfo[] getAlcohol() {
        SymptomInfo[] array = {
                new SymptomInfo(AlcoholInfo.Volume.LITTLE.getValue(), R.string.alcoholtype_text_sober, R.drawable.btn_sober_normal, R.drawable.btn_sober_press),
                new SymptomInfo(AlcoholInfo.Volume.MEDIUM.getValue(), R.string.alcoholtype_text_bitdrunk, R.drawable.btn_bit_drink_normal, R.drawable.btn_bit_drink_press),
                new SymptomInfo(AlcoholInfo.Volume.LOTS.getValue(), R.string.alcoholtype_text_drunk, R.drawable.btn_drink_normal, R.drawable.btn_drink_press),
                new SymptomInfo(AlcoholInfo.Volume.DIZZY_AND_VOMIT.getValue(), R.string.alcoholtype_text_dizzyandvomit, R.drawable.icon_dizziness_normal, R.drawable.icon_dizziness_press),
        };
        return array;
    }

    /**
     * Returns six MedicationInfo.MedicineType codes. COLD borrows the icon_cold pair used for the
     * cold symptom in getCommonBodySymptom. CUSTOM is last, at index 5, with the customtag string
     * and the userdefine icons. ANTI_INFLAMMATION is paired with the antiphlogistic resources.
     */
    public static SymptomInfo[] getMedication() {
        SymptomInfo[] array = {
                new SymptomInfo(MedicationInfo.MedicineType.TRADITIONAL_CHINESE_MEDICINE.getValue(), R.string.medicationtype_text_traditionalchinesemedicine, R.drawable.btn_traditional_normal, R.drawable.btn_traditional_press),
                new SymptomInfo(MedicationInfo.MedicineType.ANTI_INFLAMMATION.getValue(), R.string.medicationtype_text_antiphlogisticdrup, R.drawable.btn_antiphlogistic_normal, R.drawable.btn_antiphlogistic_press),
                new SymptomInfo(MedicationInfo.MedicineType.PAINKILLER.getValue(), R.string.medicationtype_text_painkiller, R.drawable.btn_painkiller_normal, R.drawable.btn_painkiller_press),
                new SymptomInfo(MedicationInfo.MedicineType.COLD.getValue(), R.string.medicationtype_text_coldmedicine, R.drawable.icon_cold_normal, R.drawable.icon_cold_press),
                new SymptomInfo(MedicationInfo.MedicineType.GASTROENTERITIS.getValue(), R.string.medicationtype_text_gastrointestinal, R.drawable.btn_gastrointestinal_normal, R.drawable.btn_gastrointestinal_press),
                new SymptomInfo(MedicationInfo.MedicineType.CUSTOM.getValue(), R.string.medicationtype_text_customtag, R.drawable.btn_userdefine_normal, R.drawable.btn_userdefine_press),
        };
        return array;
    }

    /**
     * Returns three PregnantFoodInfo.Food codes, FRUIT, WATER and FOLIC_ACID. Their labels come
     * from the home_easyrecord_diets strings, and each uses a "choose" btn_ drawable pair. FRUIT's
     * pair is named foodchoose rather than after fruit.
     */
    public static SymptomInfo[] getDiet() {
        SymptomInfo[] array = {
                new SymptomInfo(PregnantFoodInfo.Food.FRUIT.getValue(), R.string.home_easyrecord_diets_button_fruits, R.drawable.btn_foodchoose_normal, R.drawable.btn_foodchoose_press),
                new SymptomInfo(PregnantFoodInfo.Food.WATER.getValue(), R.string.home_easyrecord_diets_button_water, R.drawable.btn_waterchoose_normal, R.drawable.btn_waterchoose_press),
                new SymptomInfo(PregnantFoodInfo.Food.FOLIC_ACID.getValue(), R.string.home_easyrecord_diets_button_folicacid, R.drawable.btn_folicacidchoose_normal, R.drawable.btn_folicacidchoose_press),
        };
        return array;
    }

    /**
     * First of three lists built on CervicalPosition, each from a different nested enum: Position
     * here, then Feel and OpenStatus. Entries run LOW, MEDIUM, HIGH. Unlike the earlier lists, the
     * last element has no trailing comma, so appending an entry also needs a comma added after
     * HIGH's line.
     */
    public static SymptomInfo[] getCervicalPosition() {
        SymptomInfo[] array = {
                new SymptomInfo(CervicalPosition.Position.LOW.getValue(), R.string.cmposition_low, R.drawable.icon_cp_low_normal, R.drawable.icon_cp_low_press),
                new SymptomInfo(CervicalPosition.Position.MEDIUM.getValue(), R.string.cmposition_medium, R.drawable.icon_cp_mid_normal, R.drawable.icon_cp_mid_press),
                new SymptomInfo(CervicalPosition.Position.HIGH.getValue(), R.string.cmposition_high, R.drawable.icon_cp_high_normal, R.drawable.icon_cp_high_press)
        };
        return array;
    }
    /**
     * Returns CervicalPosition.Feel codes FIRM, MEDIUM and SOFT with the cmfirmness strings.
     * MEDIUM is shown with the moderation icons. This MEDIUM is a Feel constant, separate from the
     * MEDIUM in Position and OpenStatus, even where their getValue results might be equal.
     */
    public static SymptomInfo[] getCervicalFeel() {
        SymptomInfo[] array = {
                new SymptomInfo(CervicalPosition.Feel.FIRM.getValue(), R.string.cmfirmness_firm, R.drawable.icon_cp_firm_normal, R.drawable.icon_cp_firm_press),
                new SymptomInfo(CervicalPosition.Feel.MEDIUM.getValue(), R.string.cmfirmness_medium, R.drawable.icon_cp_moderation_normal, R.drawable.icon_cp_moderation_press),
                new SymptomInfo(CervicalPosition.Feel.SOFT.getValue(), R.string.cmfirmness_soft, R.drawable.icon_cp_soft_normal, R.drawable.icon_cp_soft_press)
        };
        return array;
    }

    /**
     * Returns CervicalPosition.OpenStatus codes CLOSED, MEDIUM and OPEN, in that order, with the
     * cmopenness strings. The icons are close, halfopen and open. As in the other two
     * CervicalPosition lists, the last element has no trailing comma.
     */
    public static SymptomInfo[] getCervicalOpen() {
        SymptomInfo[] array = {
                new SymptomInfo(CervicalPosition.OpenStatus.CLOSED.getValue(), R.string.cmopenness_closed, R.drawable.icon_cp_close_normal, R.drawable.icon_cp_close_press),
                new SymptomInfo(CervicalPosition.OpenStatus.MEDIUM.getValue(), R.string.cmopenness_medium, R.drawable.icon_cp_halfopen_normal, R.drawable.icon_cp_halfopen_press),
                new SymptomInfo(CervicalPosition.OpenStatus.OPEN.getValue(), R.string.cmopenness_open, R.drawable.icon_cp_open_normal, R.drawable.icon_cp_open_press)
        };
        return array;
    }
}
