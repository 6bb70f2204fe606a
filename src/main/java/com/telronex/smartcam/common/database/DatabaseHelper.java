/*
 * Keeps one process-wide SQLite helper that creates and migrates the app's local tables and wraps
 * the common read and write calls. The tables cover alarm and system messages, cameras, base
 * stations, NVRs with their channels, user info and several statistics tables. On a fresh install
 * onCreate builds every table with its current columns; on an older file onUpgrade walks each
 * version step in order. Callers get the helper through getInstance and then use the insert,
 * delete, exec and query wrappers, which share one connection that close leaves open. Most
 * wrappers catch exceptions and turn them into false, -1 or null instead of throwing.
 */
package com.telronex.smartcam.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.telronex.smartcam.FoscamApplication;
import com.telronex.smartcam.common.log.Logger;
import com.telronex.smartcam.entity.UserSession;
import com.telronex.smartcam.util.StringEscaper;

/**
 * 所有跟数据库交互的都封装到这里
 * <p/>
 * 代码基于 {@link SQLiteOpenHelper} 类编写
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Lazily created shared helper; every database call in the process goes through this one
     * object and its single connection.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        // Passing version 25 means a stored file at a lower version is handed to onUpgrade and a
        // missing file to onCreate; raising this number is what makes a newly added upgrade case
        // run.
        super(context, "foscam_foscam.db", null, 25);
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the helper exists, and the
     * inner test under the class lock stops two threads that both saw null from building two
     * helpers.
     */
    public static DatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    // The application object is used as the context, so the helper is not tied to
                    // any activity and can live for the whole process.
                    Context context = FoscamApplication.getInstance();
                    instance = new DatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Runs only when no database file exists yet, and then no onUpgrade step runs, so each table
     * here must already carry every column the upgrade steps add, for example streamType,
     * shareType, connectType, p2pConnectType, freeCloudSwitch and firstclick on camera. In
     * tab_alarmmsg msgId is UNIQUE and in tab_biconnection mac is the primary key, so a second row
     * with the same key is refused by a plain insert.
     */
    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase) {
        // 创建报警消息表
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tab_alarmmsg (" + "seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "type INTEGER," + "mac TEXT," + "title TEXT," + "message TEXT," + "date TEXT," + "media TEXT,"
                + "mediaReseve TEXT," + "times TEXT," + "msgId TEXT UNIQUE," + "read INTEGER DEFAULT 0,"
                + "createdate TIMESTAMP DEFAULT (datetime('now', 'localtime'))," + "usertag TEXT," + "mediaId TEXT," +
                "mediaRes TEXT," + "answer INTEGER DEFAULT 0," + "mediaPre TEXT," + "devType INTEGER," + "stationMac TEXT," + "chn INTEGER" + ")");

        // 创建摄像头所有默认信息表
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS camera (" + "seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userid TEXT," + "macAddr TEXT," + "ipcUid TEXT," + "username TEXT," + "password TEXT," + "additionInfo TEXT," + "ddns TEXT,"
                + "ddnsPort INTEGER," + "ip TEXT," + "ipPort INTEGER," + "ipMediaPort INTEGER," + "Id INTEGER," + "productType INTEGER," + "deviceType INTEGER," + "deviceName TEXT," + "supportP2p INTEGER,"
                + "hasusertag INTEGER," + "supportStore INTEGER," + "supportRichMedia INTEGER," + "appVersion TEXT,"
                + "sysVersion TEXT," + "productName TEXT," + "playtimes INTEGER," + "streamType INTEGER,"
                + "priority INTEGER," + "shareType INTEGER," + "connectType INTEGER,"
                + "p2pConnectType INTEGER,freeCloudSwitch INTEGER,"+"firstclick INTEGER,"
                + "createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')))");

        // 创建用户信息表
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS userinfo (" + "seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userid TEXT UNIQUE," + "username TEXT," + "zone TEXT," + "country TEXT," + "sendMsgUrl TEXT,"
                + "usertag TEXT," + "storeUrl TEXT," + "storeTag TEXT," + "url TEXT,"
                + "createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')))");

        // 创建系统消息表
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tab_systemmsg (" + "seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "id INTEGER," + "valid INTEGER," + "ipcMac TEXT," + "title TEXT," + "dataParam TEXT,"
                + "description TEXT," + "mac TEXT," + "devName TEXT," + "code TEXT," + "type INTEGER," + "url TEXT,"
                + "read INTEGER DEFAULT 0," + "date TEXT," + "usertag TEXT,"
                + "createdate TIMESTAMP DEFAULT (datetime('now', 'localtime'))," + "unused_one TEXT,"
                + "unused_two TEXT," + "unused_three TEXT)");

        // 创建统计表
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tab_biconnection (" + "biversion TEXT,"
                + "recordtime TIMESTAMP DEFAULT (datetime('now', 'localtime'))," + "area TEXT," + "appver TEXT,"
                + "network TEXT," + "connresult TEXT," + "conntime TEXT," + "mac TEXT PRIMARY KEY," + "uid TEXT,"
                + "conntype TEXT," + "p2ptype TEXT," + "p2pmode TEXT DEFAULT 0," + "p2perrcode TEXT,"
                + "p2pnattype TEXT," + "starttime TEXT," + "endtime TEXT," + "localip TEXT," + "remoteip TEXT,"
                + "localiptype TEXT," + "remoteiptype TEXT," + "internetlocalip TEXT," + "internetremoteip TEXT,"
                + "firmwarever TEXT," + "hardwarever TEXT," + "productname TEXT," + "upnpenable TEXT,"
                + "ddnsenable TEXT," + "p2penable TEXT," + "username TEXT," + "networkchg INTEGER DEFAULT 0,"
                + "devicetype  INTEGER DEFAULT 0," + "appinfo TEXT," + "p2pConnectType INTEGER," + "startUTCTime TEXT" +")");

        //创建外置基站的表
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS basestation (" + "seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userid TEXT," + "macAddr TEXT," + "uid TEXT," + "username TEXT," + "password TEXT," + "additionInfo TEXT," + "ip TEXT," + "ipPort INTEGER," + "Id INTEGER," + "productType INTEGER,"
                + "deviceName TEXT," + "hasusertag INTEGER," + "supportRichMedia INTEGER," + "appVersion TEXT,"
                + "sysVersion TEXT," + "productName TEXT," + "playtimes INTEGER," + "channelCount INTEGER,"
                + "priority INTEGER,"
                + "p2pConnectType INTEGER,createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')))");
        //创建基于基站的BPI表
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS bpi (" + "seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "macAddr TEXT," + "uid TEXT," + "additionInfo TEXT," + "channel INTEGER," + "deviceName TEXT," + "appVersion TEXT," + "station_mac TEXT,"
                + "userId TEXT," + "device_status TEXT," + "wifi_level INTEGER," + "battery_status INTEGER," + "battery_level INTEGER,"
                + "createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')))");

        //NVR 网关

        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS table_nvr (" + "seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userid TEXT," + "macAddr TEXT," + "uid TEXT," + "username TEXT," + "password TEXT," + "additionInfo TEXT," + "ip TEXT," + "ipPort INTEGER," + "Id INTEGER," + "productType INTEGER,"
                + "deviceName TEXT," + "hasusertag INTEGER," + "supportRichMedia INTEGER," + "appVersion TEXT,"
                + "sysVersion TEXT," + "productName TEXT," + "playtimes INTEGER," + "channelCount INTEGER,"
                + "priority INTEGER,"
                + "p2pConnectType INTEGER,createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')))");
        // nvr_channel holds an nvr_mac column and bpi a station_mac column, and neither is
        // declared as a foreign key, so removing a table_nvr or basestation row leaves matching
        // child rows until they are deleted separately.
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS nvr_channel (" + "seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "macAddr TEXT," + "uid TEXT," + "additionInfo TEXT," + "channel INTEGER," + "deviceName TEXT," + "appVersion TEXT," + "nvr_mac TEXT,"
                + "userId TEXT," + "device_status TEXT,"
                + "createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')))");


        // 添加设备（配网）统计
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tab_bi_add_device (" + "biversion TEXT,"
                + "recordtime TIMESTAMP DEFAULT (datetime('now', 'localtime'))," + "area TEXT," + "appver TEXT,"
                + "network TEXT," + "addDeviceType TEXT," + "addEvent TEXT," + "addResult TEXT," + "mac TEXT,"
                + "uid TEXT," + "addType TEXT DEFAULT 0," + "addPort TEXT DEFAULT 0," + "addTime TEXT,"
                + "appInfo TEXT" + ")");

        // 固件升级行为统计
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tab_bi_firmware_upgrade_conversion (" + "biversion TEXT," + "recordtime TIMESTAMP DEFAULT (datetime('now', 'localtime'))," + "area TEXT,"
                + "appver TEXT," + "network TEXT," + "deviceType TEXT," + "firmwareUpgradeEvent TEXT," + "firmwareCurrentVersion TEXT,"
                + "firmwareUpgradeVersion TEXT," + "productName TEXT," + "mac TEXT," + "uid TEXT,"
                + "appInfo TEXT" + ")");

        // 添加第三方统计
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tab_bi_user_page (" + "biversion TEXT," + "recordtime TIMESTAMP DEFAULT (datetime('now', 'localtime'))," + "area TEXT,"
                + "appver TEXT," + "network TEXT," + "fromPage TEXT," + "currPage TEXT," + "evtTarget TEXT,"
                + "evtContent TEXT," + "exeResult TEXT," + "resultCode TEXT," + "detail TEXT," + "appInfo TEXT"
                + ")");

    }

    /**
     * The loop runs once per stored version from oldVersion up to newVersion - 1, and each case is
     * the step that lifts the schema from that version to the next. Example: oldVersion 20 with
     * newVersion 25 runs cases 20, 21, 22, 23 and 24 in that order. Versions below 12 match no
     * case and get no step.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {
        // 按版本号逐级升级
        for (int version = oldVersion; version < newVersion; version++) {
            switch (version) {
                // Starting from 12, both case 12 and case 13 run, so tab_alarmmsg is rebuilt
                // twice; the second rebuild copies from the table the first one produced.
                case 12:
                    upgradeVersion12(sqliteDatabase);
                    break;
                // upgradeVersion13 drops camera and userinfo and recreates them with every current
                // column, so once it has run, the later column-adding cases find their columns
                // present and skip their ALTER.
                case 13:
                    upgradeVersion13(sqliteDatabase);
                    break;
                case 14:
                    // Each guarded ALTER here does nothing when the column already exists, for
                    // example on a camera table rebuilt by upgradeVersion13, instead of failing on
                    // a duplicate column name.
                    if (!isColumnExist(sqliteDatabase, "camera", "streamType")) {
                        String sql = "ALTER TABLE " + "camera" + " ADD COLUMN " + "streamType" + " INTEGER DEFAULT 0";
                        sqliteDatabase.execSQL(sql);
                    }
                    break;
                // Recreates tab_systemmsg, which upgradeVersion13 drops, with the same columns as
                // in onCreate.
                case 15:
                    // 创建系统消息表
                    sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tab_systemmsg ("
                            + "seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "id INTEGER," + "valid INTEGER," + "ipcMac TEXT," + "title TEXT," + "dataParam TEXT,"
                            + "description TEXT," + "mac TEXT," + "devName TEXT," + "code TEXT," + "type INTEGER,"
                            + "url TEXT," + "read INTEGER DEFAULT 0," + "date TEXT," + "usertag TEXT,"
                            + "createdate TIMESTAMP DEFAULT (datetime('now', 'localtime'))," + "unused_one TEXT,"
                            + "unused_two TEXT," + "unused_three TEXT)");
                    break;
                // tab_biconnection is created here already holding startUTCTime, p2pConnectType
                // and devicetype, so the checks in cases 21 and 22 find those columns and skip
                // their ALTER.
                case 16:
                    // 创建统计表
                    sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tab_biconnection (" + "biversion TEXT,"
                            + "recordtime TIMESTAMP DEFAULT (datetime('now', 'localtime'))," + "area TEXT,"
                            + "appver TEXT," + "network TEXT," + "connresult TEXT," + "conntime TEXT,"
                            + "mac TEXT PRIMARY KEY," + "uid TEXT," + "conntype TEXT," + "p2ptype TEXT,"
                            + "p2pmode TEXT DEFAULT 0," + "p2perrcode TEXT," + "p2pnattype TEXT," + "starttime TEXT,"
                            + "endtime TEXT," + "localip TEXT," + "remoteip TEXT," + "localiptype TEXT,"
                            + "remoteiptype TEXT," + "internetlocalip TEXT," + "internetremoteip TEXT,"
                            + "firmwarever TEXT," + "hardwarever TEXT," + "productname TEXT," + "upnpenable TEXT,"
                            + "ddnsenable TEXT," + "p2penable TEXT," + "username TEXT,"
                            + "networkchg INTEGER DEFAULT 0," + "devicetype  INTEGER DEFAULT 0,"
                            + "appinfo TEXT," + "p2pConnectType INTEGER," + "startUTCTime TEXT" + ")");
                    break;
                case 17:
                    upgradeVersion17(sqliteDatabase);
                    break;
                case 18:
                    // shareType gets DEFAULT 0, so camera rows that existed before this step read
                    // 0 instead of NULL; cases 20, 22 and 24 rely on the same default for their
                    // integer columns.
                    if (!isColumnExist(sqliteDatabase, "camera", "shareType")) {
                        String sql = "ALTER  TABLE " + "camera" + " ADD shareType  INTEGER DEFAULT 0";
                        sqliteDatabase.execSQL(sql);
                    }
                    break;
                // The three statistics tables are new at this step; IF NOT EXISTS lets the step
                // repeat on a file that already has them without error.
                case 19:
                    // 添加设备（配网）统计
                    sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tab_bi_add_device (" + "biversion TEXT,"
                            + "recordtime TIMESTAMP DEFAULT (datetime('now', 'localtime'))," + "area TEXT,"
                            + "appver TEXT," + "network TEXT," + "addDeviceType TEXT," + "addEvent TEXT,"
                            + "addResult TEXT," + "mac TEXT," + "uid TEXT," + "addType TEXT DEFAULT 0,"
                            + "addPort TEXT DEFAULT 0," + "addTime TEXT," + "appInfo TEXT" + ")");

                    // 固件升级行为统计
                    sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tab_bi_firmware_upgrade_conversion (" + "biversion TEXT,"
                            + "recordtime TIMESTAMP DEFAULT (datetime('now', 'localtime'))," + "area TEXT,"
                            + "appver TEXT," + "network TEXT," + "deviceType TEXT," + "firmwareUpgradeEvent TEXT,"
                            + "firmwareCurrentVersion TEXT," + "firmwareUpgradeVersion TEXT," + "productName TEXT,"
                            + "mac TEXT," + "uid TEXT," + "appInfo TEXT" + ")");

                    // 添加第三方统计
                    sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tab_bi_user_page (" + "biversion TEXT,"
                            + "recordtime TIMESTAMP DEFAULT (datetime('now', 'localtime'))," + "area TEXT,"
                            + "appver TEXT," + "network TEXT," + "fromPage TEXT," + "currPage TEXT," + "evtTarget TEXT,"
                            + "evtContent TEXT," + "exeResult TEXT," + "resultCode TEXT," + "detail TEXT,"
                            + "appInfo TEXT" + ")");
                    break;
                case 20:
                    if (!isColumnExist(sqliteDatabase, "camera", "connectType")) {
                        String sql = "ALTER  TABLE " + "camera" + " ADD connectType  INTEGER DEFAULT 0";
                        sqliteDatabase.execSQL(sql);
                    }
                    break;
                case 21:
                    // The column is added as TEXT without a default, so statistics rows that
                    // existed before this step hold NULL in startUTCTime.
                    if (!isColumnExist(sqliteDatabase, "tab_biconnection", "startUTCTime")) {
                        String sql = "ALTER  TABLE tab_biconnection ADD startUTCTime  TEXT";
                        sqliteDatabase.execSQL(sql);
                    }
                    break;
                case 22:
                    // The same p2pConnectType column is added to three tables, each with its own
                    // check, so one table already having it does not stop the others; basestation
                    // created in upgradeVersion17 already has it and is skipped.
                    if (!isColumnExist(sqliteDatabase, "camera", "p2pConnectType")) {
                        String sql = "ALTER  TABLE camera ADD p2pConnectType  INTEGER DEFAULT 0";
                        sqliteDatabase.execSQL(sql);
                    }
                    if (!isColumnExist(sqliteDatabase, "tab_biconnection", "p2pConnectType")) {
                        String sql = "ALTER  TABLE tab_biconnection ADD p2pConnectType  INTEGER DEFAULT 0";
                        sqliteDatabase.execSQL(sql);
                    }
                    if (!isColumnExist(sqliteDatabase, "basestation", "p2pConnectType")) {
                        String sql = "ALTER  TABLE basestation ADD p2pConnectType  INTEGER DEFAULT 0";
                        sqliteDatabase.execSQL(sql);
                    }
                    break;
                // The NVR tables are created before NvrMigration.migrate is called, so that call
                // runs while table_nvr and nvr_channel already exist.
                case 23:
                    sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS table_nvr (" + "seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "userid TEXT," + "macAddr TEXT," + "uid TEXT," + "username TEXT," + "password TEXT," + "additionInfo TEXT," + "ip TEXT," + "ipPort INTEGER," + "Id INTEGER," + "productType INTEGER,"
                            + "deviceName TEXT," + "hasusertag INTEGER," + "supportRichMedia INTEGER," + "appVersion TEXT,"
                            + "sysVersion TEXT," + "productName TEXT," + "playtimes INTEGER," + "channelCount INTEGER,"
                            + "priority INTEGER,"
                            + "p2pConnectType INTEGER,createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')))");
                    sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS nvr_channel (" + "seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "macAddr TEXT," + "uid TEXT," + "additionInfo TEXT," + "channel INTEGER," + "deviceName TEXT," + "appVersion TEXT," + "nvr_mac TEXT,"
                            + "userId TEXT," + "device_status TEXT,"
                            + "createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')))");
                    NvrMigration.migrate();
                    break;
                case 24:
                    // Two independent guarded ALTERs on camera; this case has no break and falls
                    // into default, which only breaks, so the loop moves on as with the other
                    // cases.
                    if(!isColumnExist(sqliteDatabase,"camera","freeCloudSwitch")){
                        String sql = "ALTER  TABLE camera ADD freeCloudSwitch  INTEGER DEFAULT 0";
                        sqliteDatabase.execSQL(sql);
                    }
                    if(!isColumnExist(sqliteDatabase,"camera","firstclick")){
                        String sql = "ALTER  TABLE camera ADD firstclick  INTEGER DEFAULT 0";
                        sqliteDatabase.execSQL(sql);
                    }
                default:
                    break;
            }
        }
    }

    // 屏蔽 close()方法,不让外面关闭
    @Override
    public synchronized void close() {
    }

    /**
     * 向指定表插入一行数据
     *
     * @param tableName   操作的表名
     * @param insertEntry 将要插入的数据
     * @return 返回插入是否成功
     */
    public boolean insertRow(String tableName, ContentValues insertEntry) {
        // Starts false so that an exception, which is logged and not rethrown, also reports
        // failure; callers learn only success or failure, not the new row id.
        boolean result = false;
        try {
            // insert returns -1 when the row is refused, such as by a unique constraint.
            result = getWritableDatabase().insert(tableName, null, insertEntry) != -1;
        } catch (Exception e) {
            Logger.exception("DBHelper", "insert异常，操作表名为：" + tableName, e);
        }
        return result;
    }

    /**
     * 插入或更新操作
     * @param tableName   操作的表名
     * @param insertEntry 将要插入或更新的数据
     * @return 插入行的 rowId，失败时返回 -1
     */
    public long insertOrUpdate(String tableName, ContentValues insertEntry) {
        long ret = -1;
        try {
            // With CONFLICT_REPLACE a row that clashes on a unique column or primary key, such as
            // mac in tab_biconnection or userid in userinfo, is deleted and the new row inserted,
            // so columns absent from insertEntry take their defaults instead of keeping old
            // values, and an AUTOINCREMENT seqno changes. -1 stays the result when the call
            // throws.
            ret = getWritableDatabase().insertWithOnConflict(tableName, null, insertEntry,SQLiteDatabase.CONFLICT_REPLACE);
            // Logs the returned row id on every call, at error level, success included.
            Logger.error("DBHelper","insertOrUpdateret："+ ret);
        } catch (Exception e) {
            Logger.exception("DBHelper", "insertOrUpdate异常，操作表为：" + tableName, e);
        }
        return ret;
    }

    /**
     * 执行一条 sql 语句
     */
    public boolean execSql(String sql) {
        // Returns true unless execSQL throws; the exception is dropped without logging, so a
        // caller sees only false. Android's execSQL is meant for statements that return no rows.
        boolean state = true;
        try {
            getWritableDatabase().execSQL(sql);
        } catch (Exception e) {
            state = false;
        }
        return state;
    }

    /**
     * 删除数据库中指定的表中的指定的每项值
     */
    public boolean deleteRows(String tableName, String whereClause, String[] whereArgs) {
        // The count of deleted rows is discarded, so true also covers a where clause that matched
        // nothing; only an exception gives false. A null whereClause deletes every row of the
        // table.
        boolean state = true;
        try {
            getWritableDatabase().delete(tableName, whereClause, whereArgs);
        } catch (Exception e) {
            state = false;
        }
        return state;
    }

    /**
     * 执行sql
     */
    public boolean executeSqlCommand(String sqlArgs) {
        // Behaves the same as execSql: one statement, false on any exception, nothing logged.
        boolean state = true;
        try {
            getWritableDatabase().execSQL(sqlArgs);
        } catch (Exception e) {
            state = false;
        }
        return state;
    }

    /**
     * 支持事务和非事务的批量执行sql
     * @param sortSql 要执行的 sql 语句，空语句会被跳过
     * @param addTransaction 是否在事务中执行
     * @return 全部执行成功返回 true
     */
    public boolean execBatch(String[] sortSql, boolean addTransaction) {
        boolean ret = true;
        // The database is opened outside the try, so a failure to open it throws to the caller
        // instead of returning false.
        SQLiteDatabase db = getWritableDatabase();
        try {
            // With addTransaction the statements commit together: endTransaction after
            // setTransactionSuccessful commits, while the catch path calls endTransaction without
            // it, which rolls back every statement already run. Without a transaction each
            // statement commits as it runs, so a failure at the third of five leaves the first two
            // applied and skips the rest.
            if (addTransaction)
                db.beginTransaction();
            for (String aSortSql : sortSql) {
                // Null or zero-length entries are skipped instead of passed to execSQL, so an
                // array holding two statements and one blank entry runs two statements and still
                // returns true.
                if (!TextUtils.isEmpty(aSortSql))
                    db.execSQL(aSortSql);
            }
            if (addTransaction) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        } catch (Exception e) {
            Logger.exception("DBHelper", "exec，执行多条操作语句时异常：", e);
            ret = false;
            if (addTransaction)
                db.endTransaction();
        }
        return ret;
    }

    /**
     * 执行原始查询，出现异常时返回 null
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        // Any exception, such as a syntax error or a missing table, yields null instead of a
        // throw, so callers must test for null; a returned cursor belongs to the caller, who has
        // to close it.
        Cursor sc = null;
        try {
            sc = getReadableDatabase().rawQuery(sql,selectionArgs);
        } catch (Exception e) {
        }
        return sc;
    }
    /**
     * 查询某一个表中一行或多行的数据
     */
    public Cursor queryRows(String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        // getReadableDatabase is called before the try, so a failure to open the database
        // propagates to the caller, while a failing query returns null. As with rawQuery, the
        // caller closes the returned cursor.
        SQLiteDatabase db = getReadableDatabase();
        Cursor sc = null;
        try {
            sc = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
        } catch (Exception e) {
        }
        return sc;
    }

    /**
     * 表是否存在
     */
    boolean isTableExist(SQLiteDatabase db, String table) {
        boolean bRet = false;
        // Counts matching entries in sqlite_master; only a count of exactly 1 means present. A
        // null cursor or any exception, which is logged, gives false.
        String strSql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name='" + table + "'";
        try {
            Cursor cur = db.rawQuery(strSql, null);
            if (cur == null) {
                return bRet;
            }
            if (cur.moveToFirst()) {
                int result = cur.getInt(0);
                if (result == 1) {
                    bRet = true;
                }
            }
            cur.close();
        } catch (Exception e) {
            Logger.exception("DBHelper", "isExistTable异常，操作表名为：" + table, e);
        }
        return bRet;
    }

    /**
     * 表中是否存在指定的列
     */
    private boolean isColumnExist(SQLiteDatabase sqliteDatabase, String tableName, String columnName) {
        boolean bRet = false;
        try {
            // LIMIT 0 returns no rows but the cursor still reports the table's column names, so
            // getColumnIndex answers the question without reading data; -1 means the column is
            // missing. A missing table makes rawQuery throw, which is logged and gives false.
            Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM "+tableName+" LIMIT 0", null);
            if (cursor == null) {
                return bRet;
            }
            if (cursor.getColumnIndex(columnName) != -1)
                bRet = true;
            cursor.close();
        } catch (Exception e) {
            Logger.exception("DBHelper", "isExistColumn异常，操作表名为：" + tableName, e);
        }
        return bRet;
    }

    /**
     * Rebuilds tab_alarmmsg by rename, create, copy and drop. Only type, mac, title, message, date
     * and read are copied, so every other column of the copied rows takes its default or NULL, and
     * seqno is numbered afresh. Any exception is logged and swallowed, so onUpgrade goes on to the
     * next version even if the rebuild stopped partway, for instance after the rename.
     */
    private void upgradeVersion12(SQLiteDatabase sqliteDatabase) {
        try {
            String sql = "";
            if (isTableExist(sqliteDatabase, "tab_alarmmsg")) {
                // 将旧表重命名
                sql = "ALTER TABLE tab_alarmmsg RENAME TO table_alarmmsg_temp";
                // The rename has to come before the CREATE because the new table reuses the name
                // tab_alarmmsg; with the old table still under that name, CREATE TABLE IF NOT
                // EXISTS would do nothing.
                sqliteDatabase.execSQL(sql);
                // 创建新表
                sql = "CREATE TABLE IF NOT EXISTS tab_alarmmsg ("
                        + "seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "type INTEGER," + "mac TEXT," + "title TEXT," + "message TEXT," + "date TEXT,"
                        + "media TEXT," + "mediaReseve TEXT," + "times TEXT," + "msgId TEXT UNIQUE,"
                        + "read INTEGER DEFAULT 0,"
                        + "createdate TIMESTAMP DEFAULT (datetime('now', 'localtime'))," + "usertag TEXT,"
                        + "mediaId TEXT," + "mediaRes TEXT," + "answer INTEGER DEFAULT 0,"
                        + "mediaPre TEXT," + "devType INTEGER," + "stationMac TEXT," + "chn INTEGER" + ")";
                sqliteDatabase.execSQL(sql);
                // 将旧表的数据导入新表
                sql = "INSERT INTO tab_alarmmsg(" + "type,mac,title,message,date,read" + ") "
                        + " select " + "type,mac,title,message,date,read" + " from table_alarmmsg_temp";
                // INSERT ... SELECT copies by the listed column names, so each of them must exist
                // in the old table; if one is missing the statement throws and table_alarmmsg_temp
                // is left in place.
                sqliteDatabase.execSQL(sql);
                // 删除临时表
                sql = "DROP TABLE IF EXISTS table_alarmmsg_temp";
                sqliteDatabase.execSQL(sql);

            } else {
                // 若旧表不存在,则直接创建新表
                sql = "CREATE TABLE IF NOT EXISTS tab_alarmmsg ("
                        + "seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "type INTEGER," + "mac TEXT," + "title TEXT," + "message TEXT," + "date TEXT,"
                        + "media TEXT," + "mediaReseve TEXT," + "times TEXT," + "msgId TEXT UNIQUE,"
                        + "read INTEGER DEFAULT 0,"
                        + "createdate TIMESTAMP DEFAULT (datetime('now', 'localtime'))," + "usertag TEXT,"
                        + "mediaId TEXT," + "mediaRes TEXT," + "answer INTEGER DEFAULT 0,"
                        + "mediaPre TEXT," + "devType INTEGER," + "stationMac TEXT," + "chn INTEGER" + ")";
                sqliteDatabase.execSQL(sql);
            }
        } catch (Exception e) {
            Logger.exception("DBHelper", "DB_Version12_proc 发生异常", e);
        }
    }

    /**
     * <p>DB_Version13_proc.</p>
     * 版本升级例程
     */
    private void upgradeVersion13(SQLiteDatabase sqliteDatabase) {
        // Same rename, create, copy and drop rebuild as upgradeVersion12, but copying fourteen
        // columns including msgId, so the UNIQUE msgId constraint now applies to the copied rows:
        // a repeated msgId in the old table makes the INSERT throw and the rest of this method is
        // skipped in the catch.
        try {
            String sql = "";
            if (isTableExist(sqliteDatabase, "tab_alarmmsg")) {
                // 将旧表重命名
                sql = "ALTER TABLE " + "tab_alarmmsg" + " RENAME TO " + "table_alarmmsg_temp";
                sqliteDatabase.execSQL(sql);

                // 创建新表
                sql = "CREATE TABLE IF NOT EXISTS tab_alarmmsg ("
                        + "seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "type INTEGER," + "mac TEXT," + "title TEXT," + "message TEXT," + "date TEXT,"
                        + "media TEXT," + "mediaReseve TEXT," + "times TEXT," + "msgId TEXT UNIQUE,"
                        + "read INTEGER DEFAULT 0,"
                        + "createdate TIMESTAMP DEFAULT (datetime('now', 'localtime'))," + "usertag TEXT,"
                        + "mediaId TEXT," + "mediaRes TEXT," + "answer INTEGER DEFAULT 0,"
                        + "mediaPre TEXT," + "devType INTEGER," + "stationMac TEXT," + "chn INTEGER" + ")";
                sqliteDatabase.execSQL(sql);

                // 将旧表的数据导入新表
                sql = "INSERT INTO " + "tab_alarmmsg(" + "type,mac,title,message,date,media,mediaReseve,times,msgId,read,usertag,mediaId,mediaRes,mediaPre" + ") " + " select " + "type,mac,title,message,date,media,mediaReseve,times,msgId,read,usertag,mediaId,mediaRes,mediaPre" + " from table_alarmmsg_temp";
                sqliteDatabase.execSQL(sql);

                // 删除临时表
                sql = "DROP TABLE table_alarmmsg_temp";
                sqliteDatabase.execSQL(sql);
            } else {
                // 若旧表不存在,则直接创建新表
                sql = "CREATE TABLE IF NOT EXISTS tab_alarmmsg ("
                        + "seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "type INTEGER," + "mac TEXT," + "title TEXT," + "message TEXT," + "date TEXT,"
                        + "media TEXT," + "mediaReseve TEXT," + "times TEXT," + "msgId TEXT UNIQUE,"
                        + "read INTEGER DEFAULT 0,"
                        + "createdate TIMESTAMP DEFAULT (datetime('now', 'localtime'))," + "usertag TEXT,"
                        + "mediaId TEXT," + "mediaRes TEXT," + "answer INTEGER DEFAULT 0,"
                        + "mediaPre TEXT," + "devType INTEGER," + "stationMac TEXT," + "chn INTEGER" + ")";
                sqliteDatabase.execSQL(sql);
            }

            // These drops run after the alarm table step in either branch and remove the listed
            // tables with all their rows, including camera and userinfo, which are then recreated
            // empty with every current column.
            sqliteDatabase.execSQL("DROP TABLE IF EXISTS tab_camera");
            sqliteDatabase.execSQL("DROP TABLE IF EXISTS tab_camera_product_info");
            sqliteDatabase.execSQL("DROP TABLE IF EXISTS tab_alarmmsg_sdcard");
            sqliteDatabase.execSQL("DROP TABLE IF EXISTS tab_alarmmsg_text");
            sqliteDatabase.execSQL("DROP TABLE IF EXISTS tab_alarmmsg_cloud");

            // tab_systemmsg is dropped but not recreated in this method; case 15 of onUpgrade
            // creates it again, and onCreate creates it for new installs.
            sqliteDatabase.execSQL("DROP TABLE IF EXISTS tab_systemmsg");
            sqliteDatabase.execSQL("DROP TABLE IF EXISTS tab_fos_user_info");
            sqliteDatabase.execSQL("DROP TABLE IF EXISTS tab_fsc_userinfo");
            sqliteDatabase.execSQL("DROP TABLE IF EXISTS camera");
            sqliteDatabase.execSQL("DROP TABLE IF EXISTS cameraproductallinfo");
            sqliteDatabase.execSQL("DROP TABLE IF EXISTS userinfo");

            // 创建摄像头所有默认信息表
            sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS camera ("
                    + "seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "userid TEXT," + "macAddr TEXT," + "ipcUid TEXT," + "username TEXT,"
                    + "password TEXT," + "additionInfo TEXT," + "ddns TEXT," + "ddnsPort INTEGER,"
                    + "ip TEXT," + "ipPort INTEGER," + "ipMediaPort INTEGER," + "Id INTEGER,"
                    + "productType INTEGER," + "deviceType INTEGER," + "deviceName TEXT," + "supportP2p INTEGER," + "hasusertag INTEGER,"
                    + "supportStore INTEGER," + "supportRichMedia INTEGER," + "appVersion TEXT,"
                    + "sysVersion TEXT," + "productName TEXT," + "playtimes INTEGER," + "streamType INTEGER,"
                    + "priority INTEGER,"
                    + "shareType INTEGER,"
                    + "connectType INTEGER,"
                    + "p2pConnectType INTEGER,freeCloudSwitch INTEGER,"+"firstclick INTEGER,"
                    + "createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')))");

            // 创建摄像头产品信息表
            sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS cameraproductallinfo ("
                    + "seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "cameraid INTEGER UNIQUE,"
                    + "model TEXT,"
                    + "modelname TEXT,"
                    + "language TEXT,"
                    + "sensortype TEXT,"
                    + "wifitype TEXT,"
                    + "reserve1 TEXT,"
                    + "reserve2 TEXT,"
                    + "reserve3 TEXT,"
                    + "reserve4 TEXT,"
                    + "sdflag TEXT,"
                    + "outdoorflag TEXT,"
                    + "ptflag TEXT,"
                    + "zoomflag TEXT,"
                    + "rs485flag TEXT,"
                    + "ioalarmflag TEXT,"
                    + "onvifflag TEXT,"
                    + "p2pflag TEXT,"
                    + "wpsflag TEXT,"
                    + "audioflag TEXT,"
                    + "talkflag TEXT,"
                    + "reserveflag1 TEXT,"
                    + "reserveflag2 TEXT,"
                    + "reserveflag3 TEXT,"
                    + "reserveflag4 TEXT,"
                    + "appver TEXT,"
                    + "createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')))");

            // 创建用户信息表
            sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS userinfo (" + "seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "userid TEXT UNIQUE," + "username TEXT," + "zone TEXT," + "country TEXT," + "sendMsgUrl TEXT,"
                    + "usertag TEXT," + "storeUrl TEXT," + "storeTag TEXT," + "url TEXT,"
                    + "createdate TIMESTAMP DEFAULT (datetime('now', 'localtime'))" + ")");

        } catch (Exception e) {
            Logger.exception("DBHelper", "DB_Version13_proc 发生异常", e);
        }
    }

    /**
     * The two CREATE statements come first, so basestation and bpi exist even if a later ALTER
     * fails. The ALTERs have no isColumnExist check and share one try: the first that meets an
     * existing column, for example devType on a tab_alarmmsg rebuilt by upgradeVersion13, throws,
     * and the ALTERs after it are skipped with the exception only logged.
     */
    private void upgradeVersion17(SQLiteDatabase sqliteDatabase) {
        try {
            // 创建外置基站的表
            sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS basestation (" + "seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "userid TEXT," + "macAddr TEXT," + "uid TEXT," + "username TEXT," + "password TEXT," + "additionInfo TEXT," + "ip TEXT," + "ipPort INTEGER," + "Id INTEGER," + "productType INTEGER,"
                    + "deviceName TEXT," + "hasusertag INTEGER," + "supportRichMedia INTEGER," + "appVersion TEXT,"
                    + "sysVersion TEXT," + "productName TEXT," + "playtimes INTEGER," + "channelCount INTEGER,"
                    + "priority INTEGER,"
                    + "p2pConnectType INTEGER,createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')))");

            // 创建基于基站的BPI表
            sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS bpi (" + "seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "macAddr TEXT," + "uid TEXT," + "additionInfo TEXT," + "channel INTEGER," + "deviceName TEXT," + "appVersion TEXT," + "station_mac TEXT,"
                    + "userId TEXT," + "device_status TEXT," + "wifi_level INTEGER," + "battery_status INTEGER," + "battery_level INTEGER,"
                    + "createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')))");

            // 给报警消息表添加 devType stationMac chn 字段
            sqliteDatabase.execSQL("ALTER  TABLE tab_alarmmsg ADD devType  INTEGER DEFAULT 0");
            sqliteDatabase.execSQL("ALTER  TABLE tab_alarmmsg ADD stationMac TEXT");
            sqliteDatabase.execSQL("ALTER  TABLE tab_alarmmsg ADD chn  INTEGER DEFAULT 0");

            // 给统计表添加 devicetype
            sqliteDatabase.execSQL("ALTER  TABLE tab_biconnection ADD devicetype  INTEGER DEFAULT 0");

            // 给摄像头表添加 priority
            sqliteDatabase.execSQL("ALTER  TABLE camera ADD priority  INTEGER");

        } catch (Exception e) {
            Logger.exception("DBHelper", "DB_Version17proc 发生异常", e);
        }
    }


    /**
     * 插入报警消息，同时进行避免重复判断
     */
    public long insertAlarmMessage(ContentValues values, String msgId, String mac) {
        // Looks for an existing row with the same msgId, mac and current user tag before
        // inserting; only when none exists is values inserted and the new row id returned. -1
        // comes back for a duplicate, a null cursor, a refused insert or any logged exception.
        long id = -1;
        try {
            // Single quotes in msgId are doubled to keep the SQL literal intact, for example a'b
            // becomes 'a''b', and String.valueOf turns a null msgId into the text null. The check
            // matches msgId, mac and usertag, but the table's UNIQUE constraint is on msgId alone,
            // so the same msgId with a different mac passes the check and then insert returns -1.
            String selectSql = "select * from " + "tab_alarmmsg" + " where msgId='" + String.valueOf(msgId).replace("'", "''") + "' and mac='"
                    + StringEscaper.escape(mac) + "' and usertag='"
                    + StringEscaper.escape(UserSession.getInstance().getUserTag()) + "'";
            Cursor cur = getReadableDatabase().rawQuery(selectSql, null);
            if (cur == null) {
                return id;
            }
            // moveToFirst is true only if at least one row matched; the cursor is closed before
            // the insert is attempted.
            boolean duplicate = cur.moveToFirst();
            cur.close();
            if (!duplicate) {
                // 避免重复数据的插入
                id = getWritableDatabase().insert("tab_alarmmsg", null, values);
            }
        } catch (Exception e) {
            Logger.exception("DBHelper", "insertAlarmMessage异常，操作表名为：" + "tab_alarmmsg", e);
        }
        return id;
    }
}
