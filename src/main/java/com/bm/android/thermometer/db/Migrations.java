/*
 * Builds the migration chain Room uses when AppDatabase finds an installed database older than its
 * VERSION of 59. Each step moves one version to the next from 6 upward, plus one jump from 1 to 6,
 * so the steps join into an unbroken path from 1 to 59; Room picks the step starting at the stored
 * version and runs them in order. Most steps carry no SQL and only let the stored version advance;
 * the others add nullable columns, create one unique index or create one table.
 */
package com.bm.android.thermometer.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;
import android.support.annotation.NonNull;

/**
 * 数据库升级脚本
 */
class Migrations {
    /**
     * Called from AppDatabase.getDatabase on each build; every call creates new Migration objects.
     * Room looks steps up by start and end version, so their position in the array does not set
     * the order they run in.
     */
    static Migration[] getMigrations() {
        // Each start version after the first equals the previous end version; a database stored at
        // 2, 3, 4 or 5 matches no start, so the main builder finds no path and fails to open,
        // leaving AppDatabase's isOpen check to trigger its reset.
        return new Migration[]{
                new Migration(1, 6) {
                    // The jump from 1 straight to 6 runs no SQL, so a version 1 database reaches
                    // 59 only if its tables already exist in the form the later ALTER TABLE steps
                    // expect.
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {

                    }
                },
                new Migration(6, 7) {
                    // An empty step only moves the stored version forward; Room still compares the
                    // final tables with the entity definitions after the whole chain, so an entity
                    // change at such a version without matching SQL makes the open fail.
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {

                    }
                },
                new Migration(7, 8) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {

                    }
                }, new Migration(8, 9) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {

            }
        }, new Migration(9, 10) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {

            }
        },
                new Migration(10, 11) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {

                    }
                }, new Migration(11, 12) {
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
                    // SQLite's ALTER TABLE adds one column per statement, hence two execSQL calls
                    // here; existing rows read NULL in both new columns.
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        database.execSQL("ALTER TABLE " + "BasalBodyTemperatureModel" + " ADD COLUMN " + "originalResult" + " BLOB");
                        database.execSQL("ALTER TABLE " + "BasalBodyTemperatureModel" + " ADD COLUMN " + "sampleIntervalMs" + " INTEGER");
                    }
                },
                new Migration(15, 16) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // Re-adding an existing column throws a duplicate column error; this step
                        // runs once because Room starts from the version stored in the file.
                        database.execSQL("ALTER TABLE " + "BasalBodyTemperatureModel" + " ADD COLUMN " + "status" + " INTEGER");
                    }
                },
                new Migration(16, 17) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // BodyStatus gains three columns in one step; in SQLite VARCHAR(1024)
                        // takes TEXT affinity and the 1024 is not enforced as a length limit.
                        database.execSQL("ALTER TABLE " + "BodyStatus" + " ADD COLUMN " + "detail" + " VARCHAR(1024)");
                        database.execSQL("ALTER TABLE " + "BodyStatus" + " ADD COLUMN " + "insertTime" + " INTEGER");
                        database.execSQL("ALTER TABLE " + "BodyStatus" + " ADD COLUMN " + "familyMemberId" + " INTEGER");
                    }
                },
                new Migration(17, 18) {
                    // Steps 17 to 20 carry no SQL, so the version moves from 17 to 20 without
                    // touching data.
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                    }
                },
                new Migration(18, 19) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                    }
                },
                new Migration(19, 20) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                    }
                },
                new Migration(20, 21) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // realResult joins originalResult and sampleIntervalMs from 14→15 on the
                        // same table; older rows read it as NULL.
                        database.execSQL("ALTER TABLE " + "BasalBodyTemperatureModel" + " ADD COLUMN " + "realResult" + " INTEGER");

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
                },
                new Migration(23, 24) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                    }
                },
                new Migration(24, 25) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                    }
                },
                new Migration(25, 26) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                    }
                },
                new Migration(26, 27) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                    }
                },
                new Migration(27, 28) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                    }
                },
                new Migration(28, 29) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                    }
                },
                new Migration(29, 30) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                    }
                },
                new Migration(30, 31) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // newUId starts as NULL on every existing message, which matters for the
                        // unique index created at 49→50.
                        database.execSQL("ALTER TABLE " + "MicroClassMessageModel" + " ADD COLUMN " + "newUId" + " TEXT");
                        database.execSQL("ALTER TABLE " + "MicroClassMessageModel" + " ADD COLUMN " + "hasUpload" + " INTEGER");
                    }
                },
                new Migration(31, 32) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                    }
                },
                //加入时区标识
                new Migration(32, 33) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // Both tables get timeZone in the same step; rows stored before version 33
                        // hold NULL there.
                        database.execSQL("ALTER TABLE " + "BodyStatus" + " ADD COLUMN " + "timeZone" + " INTEGER");
                        database.execSQL("ALTER TABLE " + "BasalBodyTemperatureModel" + " ADD COLUMN " + "timeZone" + " INTEGER");
                    }
                },
                new Migration(33, 34) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                    }
                },
                //加入入库时间
                new Migration(34, 35) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // BodyStatus already gained insertTime at 16→17; this gives
                        // BasalBodyTemperatureModel the same column name.
                        database.execSQL("ALTER TABLE " + "BasalBodyTemperatureModel" + " ADD COLUMN " + "insertTime" + " INTEGER");
                    }
                },
                // 增加入库App标识
                new Migration(35, 36) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        database.execSQL("ALTER TABLE " + "BasalBodyTemperatureModel" + " ADD COLUMN " + "appFlag" + " INTEGER");
                        database.execSQL("ALTER TABLE " + "BodyStatus" + " ADD COLUMN " + "appFlag" + " INTEGER");
                    }
                },
                //添加显示时间
                new Migration(36, 37) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // timeDisplayState goes on MicroClassMessageModel alongside newUId and
                        // hasUpload from 30→31.
                        database.execSQL("ALTER TABLE " + "MicroClassMessageModel" + " ADD COLUMN timeDisplayState INTEGER");
                    }
                },
                //添加userId
                new Migration(37, 38) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // userId on BodyStatus sits beside familyMemberId from 16→17; both are
                        // NULL on older rows.
                        database.execSQL("ALTER TABLE " + "BodyStatus" + " ADD COLUMN " + "userId" + " INTEGER");
                    }
                },
                new Migration(38, 39) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                    }
                },
                //添加Tips
                new Migration(39, 40) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // Declared VARCHAR without a length, these columns take TEXT affinity like
                        // the sized column added at 16→17.
                        database.execSQL("ALTER TABLE " + "BasalBodyTemperatureModel" + " ADD COLUMN " + "tipsZh" + " VARCHAR");
                        database.execSQL("ALTER TABLE " + "BasalBodyTemperatureModel" + " ADD COLUMN tipsEn VARCHAR");
                    }
                },
                new Migration(40, 41) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                    }
                },
                new Migration(41, 42) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                    }
                },
                //添加Tips
                new Migration(42, 43) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // BodyStatus receives the same tipsZh and tipsEn pair that
                        // BasalBodyTemperatureModel got at 39→40.
                        database.execSQL("ALTER TABLE " + "BodyStatus" + " ADD COLUMN " + "tipsZh" + " VARCHAR");
                        database.execSQL("ALTER TABLE " + "BodyStatus" + " ADD COLUMN tipsEn VARCHAR");
                    }
                },
                new Migration(43, 44) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                    }
                },
                //添加TIPS
                new Migration(44, 45) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // tipsTr completes the three tips columns on both tables, each added by
                        // its own statement.
                        database.execSQL("ALTER TABLE " + "BodyStatus" + " ADD COLUMN " + "tipsTr" + " VARCHAR");
                        database.execSQL("ALTER TABLE " + "BasalBodyTemperatureModel" + " ADD COLUMN tipsTr VARCHAR");
                    }
                },
                new Migration(45, 46) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        database.execSQL("ALTER TABLE " + "BodyStatus" + " ADD COLUMN " + "flag" + " INTEGER");
                    }
                },
                new Migration(46, 47) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                    }
                },
                //添加temprature unit的字段
                new Migration(47, 48) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // unit stays NULL on readings stored before version 48, so those rows
                        // carry no stored unit.
                        database.execSQL("ALTER TABLE " + "BasalBodyTemperatureModel" + " ADD COLUMN " + "unit" + " INTEGER");
                    }
                },
                new Migration(48, 49) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                    }
                },
                new Migration(49, 50) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // Creating a unique index fails if existing rows already share a (newUId,
                        // familyMemberId) pair, which makes this step throw and leaves the
                        // database unopened. Rows whose newUId is still NULL from 30→31 never
                        // collide, because SQLite counts NULLs as distinct in unique indexes: two
                        // rows with NULL newUId and familyMemberId 3 both pass. The name follows
                        // the index_table_columns pattern Room generates for an index on these two
                        // columns.
                        database.execSQL("create unique index index_MicroClassMessageModel_newUId_familyMemberId on MicroClassMessageModel(newUId, familyMemberId)");
                    }
                },
                new Migration(50, 51) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // IF NOT EXISTS lets this step succeed when FeoReminder is already
                        // present; every column but Id is nullable, and AUTOINCREMENT keeps ids of
                        // deleted rows from being reused. AppDatabase's reset drops this table
                        // before its destructive rebuild.
                        database.execSQL("CREATE TABLE IF NOT EXISTS `FeoReminder` (`memberId` INTEGER, `isOpen` INTEGER, `type` INTEGER, `weekdays` INTEGER, `hour` INTEGER, `minute` INTEGER, `second` INTEGER, `triggerTime` INTEGER, `title` TEXT, `messgae` TEXT, `uri` TEXT, `Id` INTEGER PRIMARY KEY AUTOINCREMENT)");
                    }
                },
                new Migration(51, 52) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // displayTime joins insertTime from 34→35 as a second time column on
                        // BasalBodyTemperatureModel; older rows hold NULL.
                        database.execSQL("ALTER TABLE " + "BasalBodyTemperatureModel" + " ADD COLUMN " + "displayTime" + " INTEGER");
                    }
                },
                new Migration(52, 53) {
                    // Steps 52 through 59 run no SQL, so the tables must already match the
                    // entities at these versions or Room's check after the chain fails.
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                    }
                },
                new Migration(53, 54) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                    }
                },
                new Migration(54, 55) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                    }
                },
                new Migration(55, 56) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                    }
                },
                new Migration(56, 57) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                    }
                },
                new Migration(57, 58) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                    }
                },
                new Migration(58, 59) {
                    // The last end version must equal AppDatabase.VERSION; raising VERSION without
                    // a step starting at 59 leaves no path and sends existing installs into
                    // AppDatabase's reset.
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                    }
                },
        };
    }
}
