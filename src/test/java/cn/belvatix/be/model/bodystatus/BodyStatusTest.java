/*
 * Guards the numeric codes and JSON field names that stored body-status records depend on. One
 * test pins three status codes and checks that every StatusType maps back from its code. Another
 * writes a period detail to JSON, checks the flag names and reads it back as MenstruationInfo. A
 * third checks that the codes of several multi-choice enums and of User.Flag are distinct single
 * bits. Codes are read by reflection through each enum's getValue.
 */
package cn.belvatix.be.model.bodystatus;

import cn.belvatix.be.model.User;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BodyStatusTest {

    /** The local database's queries name these types by their stored codes. */
    @Test
    public void statusTypesKeepTheCodesThatTheDatabaseQueriesName() {
        // 16 is 2^4, 16384 is 2^14 and 2097152 is 2^21. The database queries use these numbers.
        assertEquals(16, BodyStatus.StatusType.PILL.getValue());
        assertEquals(16384, BodyStatus.StatusType.WEIGHT.getValue());
        assertEquals(2097152, BodyStatus.StatusType.GROWTH.getValue());
        // Round trip for every constant; if two constants shared a code, fromValue would return
        // the wrong one for one of them and fail here.
        for (BodyStatus.StatusType type : BodyStatus.StatusType.values()) {
            assertEquals(type, BodyStatus.StatusType.fromValue(type.getValue()));
        }
    }

    /** A stored detail is read back into the class of its type, with the flags that queries look for. */
    @Test
    public void periodDetailRoundTripsWithTheFlagNamesThatQueriesMatch() {
        MenstruationInfo info = new MenstruationInfo();
        info.setInProgress(true);
        info.setLasting(true);
        info.setVolume(MenstruationInfo.Volume.HEAVY.getValue());
        String json = info.toJson();
        // The JSON keys carry an is prefix that the setters lack. The message argument prints the
        // JSON on failure.
        assertTrue(json, json.contains("\"isInProgress\":true"));
        assertTrue(json, json.contains("\"isLasting\":true"));

        BodyStatusDetail detail = BodyStatusDetail.fromJson(BodyStatus.StatusType.PERIOD, json);
        // Compares exact classes, so a subclass of MenstruationInfo would fail.
        assertEquals(MenstruationInfo.class, detail.getClass());
        MenstruationInfo read = (MenstruationInfo) detail;
        assertTrue(read.isInProgress() && read.isLasting());
        assertEquals(MenstruationInfo.Volume.HEAVY.getValue(), read.getVolume());
    }

    /** Multi-choice records and the user's flags keep a sum of codes, which callers split again with &. */
    @Test
    public void multiChoiceCodesAreDistinctSingleBits() {
        assertSingleBits(PhysicalSymptoms.SymptomType.values());
        assertSingleBits(Emotions.InheritedEmotionType.values());
        assertSingleBits(ExerciseInfo.InheritedExerciseType.values());
        assertSingleBits(MedicationInfo.MedicineType.values());
        assertSingleBits(OvulationInfo.ConfirmType.values());
        assertSingleBits(BodyStatus.StatusType.values());
        assertSingleBits(User.Flag.values());
    }

    private static void assertSingleBits(Enum<?>[] constants) {
        Set<Integer> seen = new HashSet<>();
        for (Enum<?> constant : constants) {
            int value = valueOf(constant);
            // Zero is skipped, so it may appear any number of times.
            if (value == 0) {
                continue;
            }
            // A bit count of 1 means a power of two. For example, 16 passes, but 24 has two bits
            // set and fails.
            assertEquals(constant.name(), 1, Integer.bitCount(value));
            // Set.add returns false for a repeat, so two constants with the same bit fail with the
            // second one's name.
            assertTrue(constant.name(), seen.add(value));
        }
    }

    private static int valueOf(Enum<?> constant) {
        try {
            // Each enum passed in must have a public getValue returning int or Integer; otherwise
            // the reflective call fails and is reported as an AssertionError.
            return (Integer) constant.getClass().getMethod("getValue").invoke(constant);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
