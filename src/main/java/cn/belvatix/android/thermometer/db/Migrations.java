/*
 * Supplies Room with the upgrade steps for the app database, each an anonymous Migration that
 * carries a file from one version to the next. getMigrations builds a fresh array on every call.
 * AppDatabase passes it to the Room builder once, and Room then runs, in order, each step whose
 * start matches the file's current version until the file reaches 51. Most steps add nullable
 * columns with ALTER TABLE, one adds a unique index, and the rest are empty and only advance the
 * version number.
 */
package cn.belvatix.android.thermometer.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;
import android.support.annotation.NonNull;

/**
 * Ordered upgrade chain for belvatix.db. Room looks up a step by its start version, so every start
 * from 6 to 50 has its own entry, and a file at any of them can walk up to 51.
 */
class Migrations {
    /**
     * Array order does not affect lookup, because Room indexes the steps by their start and end
     * versions. A new schema version needs a step appended here starting at 51, plus the version
     * bump in AppDatabase. Without that step, Room finds no path for a file at 51, and opening it
     * throws because the builder sets no destructive fallback.
     */
    static Migration[] getMigrations() {
        return new Migration[] {
                new Migration(1, 6) {
                    // Jumps straight from 1 to 6 with no SQL, so no step starts at 2 to 5 and only
                    // files at 1 or 6 through 50 can be upgraded. A file at 1 runs this step and
                    // then 6→7 through 50→51, 46 steps in all.
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {

                    }
                },
                new Migration(6, 7) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // Rows that already exist read NULL in the new column, because ADD COLUMN
                        // here gives no default. The same holds for every column added in this
                        // chain.
                        database.execSQL("ALTER TABLE UserModel ADD COLUMN type INTEGER");
                    }
                },
                new Migration(7, 8) {
                    // Empty steps like this one must stay. Removing one breaks the chain, and a
                    // file at its start version would then find no path to 51.
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {

                    }
                },
                new Migration(8, 9) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // SQLite adds only one column per ALTER TABLE, so each column gets its own
                        // execSQL. If any statement throws, for example because the column already
                        // exists, the exception leaves migrate. The platform's open helper runs
                        // the upgrade in one transaction, so the whole upgrade is rolled back.
                        database.execSQL("ALTER TABLE UserModel ADD COLUMN accessToken VARCHAR(64)");
                        database.execSQL("ALTER TABLE UserModel ADD COLUMN accessTokenExpire NUMERIC");
                        database.execSQL("ALTER TABLE UserModel ADD COLUMN unit INTEGER");
                        database.execSQL("ALTER TABLE UserModel ADD COLUMN alarmFlag INTEGER");
                        database.execSQL("ALTER TABLE UserModel ADD COLUMN deviceId VARCHAR(64)");
                    }
                },
                new Migration(9, 10) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {

                    }
                },
                new Migration(10, 11) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // VARCHAR(64) is only a declared type: SQLite does not enforce the
                        // 64-character length, so longer strings are still stored.
                        database.execSQL("ALTER TABLE CacheModel ADD COLUMN hardwareVersion VARCHAR(64)");
                        database.execSQL("ALTER TABLE CacheModel ADD COLUMN sn VARCHAR(64)");
                    }
                },
                new Migration(11, 12) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {

                    }
                },
                new Migration(12, 13) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {

                    }
                },
                new Migration(13, 14) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {

                    }
                },
                new Migration(14, 15) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // BasalBodyTemperatureModel is also extended at 15→16, 20→21, 32→33,
                        // 34→35, 35→36, 39→40, 44→45 and 47→48. The column set of an upgraded file
                        // is the union of all these steps, and it has to match the entity Room
                        // validates against.
                        database.execSQL("ALTER TABLE BasalBodyTemperatureModel ADD COLUMN originalResult BLOB");
                        database.execSQL("ALTER TABLE BasalBodyTemperatureModel ADD COLUMN sampleIntervalMs INTEGER");
                    }
                },
                new Migration(15, 16) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        database.execSQL("ALTER TABLE BasalBodyTemperatureModel ADD COLUMN status INTEGER");
                    }
                },
                new Migration(16, 17) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // BodyStatus is extended again at 32→33, 35→36, 37→38, 42→43, 44→45 and
                        // 45→46, so a file upgraded from 16 gains all of those columns in that
                        // order.
                        database.execSQL("ALTER TABLE BodyStatus ADD COLUMN detail VARCHAR(1024)");
                        database.execSQL("ALTER TABLE BodyStatus ADD COLUMN insertTime INTEGER");
                        database.execSQL("ALTER TABLE BodyStatus ADD COLUMN familyMemberId INTEGER");
                    }
                },
                new Migration(17, 18) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {

                    }
                },
                new Migration(18, 19) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // UserModel changes at 6→7, 8→9, 18→19, 19→20, 24→25, 28→29, 31→32, 38→39
                        // and 48→49. A step runs only when the file sits at its start version, so
                        // a file already past a step never adds that step's column a second time.
                        database.execSQL("ALTER TABLE UserModel ADD COLUMN registerTimezone VARCHAR(32)");
                    }
                },
                new Migration(19, 20) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // The two period-day bounds arrive as separate nullable columns, and
                        // nothing in this step relates minPeriodDays to maxPeriodDays.
                        database.execSQL("ALTER TABLE UserModel ADD COLUMN flag INTEGER");
                        database.execSQL("ALTER TABLE UserModel ADD COLUMN minPeriodDays INTEGER");
                        database.execSQL("ALTER TABLE UserModel ADD COLUMN maxPeriodDays INTEGER");
                    }
                },
                new Migration(20, 21) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        database.execSQL("ALTER TABLE BasalBodyTemperatureModel ADD COLUMN realResult INTEGER");
                    }
                },
                new Migration(21, 22) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {

                    }
                },
                new Migration(22, 23) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {

                    }
                }, new Migration(23, 24) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {

                    }
                }, new Migration(24, 25) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // These three UserModel columns arrive together, so a file is either at 24
                        // without any of them or at 25 with all three.
                        database.execSQL("ALTER TABLE UserModel ADD COLUMN senderCode String");
                        database.execSQL("ALTER TABLE UserModel ADD COLUMN receiverCode String");
                        database.execSQL("ALTER TABLE UserModel ADD COLUMN role INTEGER");
                    }
                }, new Migration(25, 26) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {

                    }
                },
                new Migration(26, 27) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // Seven FamilyMemberModel columns and one CacheModel column are added in a
                        // single step. Because they share one upgrade transaction, a failure in
                        // any of the eight statements leaves both tables unchanged.
                        database.execSQL("ALTER TABLE FamilyMemberModel ADD COLUMN avatarAddress String");
                        database.execSQL("ALTER TABLE FamilyMemberModel ADD COLUMN height INTEGER");
                        database.execSQL("ALTER TABLE FamilyMemberModel ADD COLUMN weight INTEGER");
                        database.execSQL("ALTER TABLE FamilyMemberModel ADD COLUMN weightUnit INTEGER");
                        database.execSQL("ALTER TABLE FamilyMemberModel ADD COLUMN deviceNickname INTEGER");
                        database.execSQL("ALTER TABLE FamilyMemberModel ADD COLUMN birthday INTEGER");
                        database.execSQL("ALTER TABLE FamilyMemberModel ADD COLUMN status INTEGER");
                        database.execSQL("ALTER TABLE CacheModel ADD COLUMN familyMemberId INTEGER");
                    }
                }, new Migration(27, 28) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {

                    }
                }, new Migration(28, 29) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        database.execSQL("ALTER TABLE UserModel ADD COLUMN imToken String");
                    }
                }, new Migration(29, 30) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {

                    }
                }, new Migration(30, 31) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // newUId is added here and indexed together with familyMemberId at 49→50.
                        // Under SQLite's rules, the declared type Boolean gives hasUpload NUMERIC
                        // affinity.
                        database.execSQL("ALTER TABLE MicroClassMessageModel ADD COLUMN newUId String");
                        database.execSQL("ALTER TABLE MicroClassMessageModel ADD COLUMN hasUpload Boolean");
                    }
                }, new Migration(31, 32) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        database.execSQL("ALTER TABLE UserModel ADD COLUMN availablePoints INTEGER");
                    }
                }, new Migration(32, 33) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // The same timeZone column goes into BodyStatus and
                        // BasalBodyTemperatureModel in one step, so a file at 33 has it in both
                        // tables or, after a failure, in neither.
                        database.execSQL("ALTER TABLE BodyStatus ADD COLUMN timeZone INTEGER");
                        database.execSQL("ALTER TABLE BasalBodyTemperatureModel ADD COLUMN timeZone INTEGER");
                    }
                }, new Migration(33, 34) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {

                    }
                }, new Migration(34, 35) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        database.execSQL("ALTER TABLE BasalBodyTemperatureModel ADD COLUMN insertTime INTEGER");
                    }
                }, new Migration(35, 36) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // appFlag is added to both record tables in the same step, which follows
                        // the pairing used at 32→33.
                        database.execSQL("ALTER TABLE BasalBodyTemperatureModel ADD COLUMN appFlag INTEGER");
                        database.execSQL("ALTER TABLE BodyStatus ADD COLUMN appFlag INTEGER");
                    }
                }, new Migration(36, 37) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        database.execSQL("ALTER TABLE MicroClassMessageModel ADD COLUMN timeDisplayState INTEGER");
                    }
                }, new Migration(37, 38) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        database.execSQL("ALTER TABLE BodyStatus ADD COLUMN userId INTEGER");
                    }
                }, new Migration(38, 39) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // countryCode is added separately to UserModel and CacheModel, so each
                        // table keeps its own value and this step copies nothing between them.
                        database.execSQL("ALTER TABLE UserModel ADD COLUMN countryCode INTEGER");
                        database.execSQL("ALTER TABLE CacheModel ADD COLUMN countryCode INTEGER");
                    }
                }, new Migration(39, 40) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // One tips column is added per language: zh and en here, and tr for both
                        // BodyStatus and BasalBodyTemperatureModel at 44→45.
                        database.execSQL("ALTER TABLE BasalBodyTemperatureModel ADD COLUMN tipsZh VARCHAR");
                        database.execSQL("ALTER TABLE BasalBodyTemperatureModel ADD COLUMN tipsEn VARCHAR");
                    }
                }, new Migration(40, 41) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        database.execSQL("ALTER TABLE FamilyMemberModel ADD COLUMN heightUnit INTEGER");
                    }
                }, new Migration(41, 42) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        database.execSQL("ALTER TABLE FamilyMemberModel ADD COLUMN headCircumference INTEGER");
                    }
                }, new Migration(42, 43) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // BodyStatus receives the same zh and en tips columns that
                        // BasalBodyTemperatureModel gained at 39→40, in the same step that extends
                        // FamilyMemberModel.
                        database.execSQL("ALTER TABLE FamilyMemberModel ADD COLUMN gestationalAge INTEGER");
                        database.execSQL("ALTER TABLE BodyStatus ADD COLUMN tipsZh VARCHAR");
                        database.execSQL("ALTER TABLE BodyStatus ADD COLUMN tipsEn VARCHAR");
                    }
                }, new Migration(43, 44) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {

                    }
                }, new Migration(44, 45) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        database.execSQL("ALTER TABLE BodyStatus ADD COLUMN tipsTr VARCHAR");
                        database.execSQL("ALTER TABLE BasalBodyTemperatureModel ADD COLUMN tipsTr VARCHAR");
                    }
                }, new Migration(45, 46) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        database.execSQL("ALTER TABLE BodyStatus ADD COLUMN flag INTEGER");
                    }
                }, new Migration(46, 47) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        database.execSQL("ALTER TABLE FamilyMemberModel ADD COLUMN role INTEGER");
                    }
                }, new Migration(47, 48) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        database.execSQL("ALTER TABLE BasalBodyTemperatureModel ADD COLUMN unit INTEGER");
                    }
                }, new Migration(48, 49) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        database.execSQL("ALTER TABLE UserModel ADD COLUMN country VARCHAR");
                    }
                }, new Migration(49, 50) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // Unlike the column steps, this one depends on existing data. If two rows
                        // share a (newUId, familyMemberId) pair, CREATE throws and the upgrade
                        // rolls back. SQLite treats NULLs as distinct in a unique index: rows (u1,
                        // 3) and (u1, 3) clash, but (u1, NULL) and (u1, NULL) do not. The index
                        // name follows Room's index_Table_columns pattern.
                        database.execSQL("create unique index index_MicroClassMessageModel_newUId_familyMemberId on MicroClassMessageModel(newUId, familyMemberId)");
                    }
                }, new Migration(50, 51) {
                    // This empty final step only raises the stored version to 51, the number
                    // AppDatabase declares. After the chain finishes, Room compares the resulting
                    // schema with the entity classes.
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {

                    }
                },
        };
    }

}
