/*
 * Keeps one process-wide holder for the chat connection objects, the websocket session and a
 * per-user Room database. openDatabase builds a database file named after the user id, registers
 * the one-step migrations from schema 3 to 20, and reuses the open instance until a different user
 * id arrives. sendMessage gzip-compresses each outgoing message and sends it through the shared
 * websocket session; exitGroup and joinGroups build group-membership messages and send them the
 * same way. The session is assigned from outside, so it must be set before anything is sent, and
 * getInstance must receive a non-null Application before openDatabase can build.
 */
package com.bratetix.smack;

import android.app.Application;
import android.util.Log;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bratetix.commonapp.pojo.laba.LaBaItemData;
import com.bratetix.commonbase.config.AppConfig;
import com.bratetix.smack.db.XmppDataBase;
import com.bratetix.smack.socket.ExitGroupMessage;
import com.bratetix.smack.socket.JoinGroupMessage;
import com.bratetix.websocket.client.session.WebSocketSession;

import java.util.ArrayList;

import lib.util.gzip.GzipUtil;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class XmppManager {

    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static XmppManager instance;

    /**
     * Static and captured once. The first non-null Application passed to getInstance is kept and
     * later arguments are ignored, and Room uses it as the context for creating the database file.
     */
    private static Application application;
    /**
     * Public mutable state that other classes assign and read. Within this class only
     * webSocketClient is used, by the send, reconnect and connected-check methods.
     */
    public XMPPTCPConnection connection;
    public WebSocketSession webSocketClient;
    public MultiUserChat multiUserChat;
    public ArrayList<LaBaItemData> laBaItems;

    /**
     * The currently open per-user database. It is null before the first openDatabase call and
     * right after a user switch closes it.
     */
    private XmppDataBase database;
    /**
     * Each migration raises the schema by exactly one version. SQLite will not add a NOT NULL
     * column without a default, so every NOT NULL column here has a DEFAULT, and existing rows
     * take that default, or NULL for TEXT columns.
     */
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE table_conversation ADD COLUMN  conver_type INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE table_conversation ADD COLUMN  groupname TEXT");
            database.execSQL("ALTER TABLE table_conversation ADD COLUMN  grouppic TEXT");
            database.execSQL("ALTER TABLE table_conversation ADD COLUMN  groupid TEXT");

            database.execSQL("ALTER TABLE table_chat ADD COLUMN  conver_type INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN  groupname TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN  grouppic TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN  groupid TEXT");
        }
    };

    /**
     * reviewcount defaults to -1 rather than 0, so chat rows that existed before this upgrade read
     * -1 in that column.
     */
    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE table_conversation ADD COLUMN  lat TEXT");
            database.execSQL("ALTER TABLE table_conversation ADD COLUMN  lng TEXT");
            database.execSQL("ALTER TABLE table_conversation ADD COLUMN  address TEXT");

            database.execSQL("ALTER TABLE table_chat ADD COLUMN  reviewcount INTEGER NOT NULL DEFAULT -1");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN  lat TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN  lng TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN  address TEXT");
        }
    };

    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE table_chat ADD COLUMN  picid TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN  picscreenshotid TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN  isScreenshoted INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE table_chat ADD COLUMN  ticket_id TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN  roomnumber TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN  valied TEXT");
        }
    };

    /**
     * A single-column step still needs its own Migration, because Room must find a registered step
     * for every consecutive version between the file's version and the target.
     */
    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE table_chat ADD COLUMN  fileurl TEXT");
        }
    };

    public static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE table_conversation ADD COLUMN  issend INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Creates a table instead of altering one. A plain CREATE TABLE fails if a table with that
     * name already exists, and the column definitions must match what Room expects for the table's
     * entity, or the schema check after migration throws.
     */
    public static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE table_chatrecord ( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 1,lastmsg_time INTEGER NOT NULL DEFAULT 0,type INTEGER NOT NULL DEFAULT 0)");
        }
    };

    /**
     * Adds nine nullable TEXT columns, so existing chat rows read null in each of them.
     */
    public static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE table_chat ADD COLUMN  netimg TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN  price TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN  intro TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN  btnname TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN  extraname TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN  validtime TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN  userpageid TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN  dynamicid TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN  productid TEXT");
        }
    };

    /**
     * Also creates a table. Room runs the steps in ascending order, so a file starting at version
     * 9 or below gets table_chatrecord before table_follow.
     */
    public static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE table_follow ( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 1,userid TEXT,nickname TEXT,usernumber TEXT)");
        }
    };

    public static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE table_chat ADD COLUMN  hongbao_money TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN  hongbao_id TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN  hongbao_num TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN  hongbao_words TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN  hongbao_status INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE table_chat ADD COLUMN  url TEXT");
        }
    };

    /**
     * SQLiteOpenHelper runs the upgrade inside a transaction, so if any of these seven statements
     * fails, the whole upgrade rolls back and the database does not open.
     */
    public static final Migration MIGRATION_14_15 = new Migration(14, 15) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE table_conversation ADD COLUMN  is_top INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE table_conversation ADD COLUMN  is_ignore INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE table_conversation ADD COLUMN  is_top_time INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE table_conversation ADD COLUMN  announcement TEXT");
            database.execSQL("ALTER TABLE table_conversation ADD COLUMN  announcement_time INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE table_conversation ADD COLUMN  is_todo INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE table_conversation ADD COLUMN  is_forbidden_words INTEGER NOT NULL DEFAULT 0");
        }
    };
    public static final Migration MIGRATION_15_16 = new Migration(15, 16) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE table_chat ADD COLUMN is_video TEXT");
        }
    };
    public static final Migration MIGRATION_16_17 = new Migration(16, 17) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE table_chat ADD COLUMN msg_id TEXT");
        }
    };
    public static final Migration MIGRATION_17_18 = new Migration(17, 18) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE table_chat ADD COLUMN flutter_url TEXT");
        }
    };
    /**
     * Adds fifteen TEXT columns, all nullable, so existing chat rows read null in each of them.
     */
    public static final Migration MIGRATION_18_19 = new Migration(18, 19) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE table_chat ADD COLUMN job_id TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN abbreviation TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN city TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN district TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN exp TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN financing_stage TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN isFirst TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN job TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN job_name TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN job_userid TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN major TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN maximum_wage TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN minimum_wage TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN nickname TEXT");
            database.execSQL("ALTER TABLE table_chat ADD COLUMN scale TEXT");
        }
    };
    /**
     * This is the last step registered. If XmppDataBase declares a version above 20, Room finds no
     * path beyond this step.
     */
    public static final Migration MIGRATION_19_20 = new Migration(19, 20) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE table_conversation ADD COLUMN  last_read_time INTEGER NOT NULL DEFAULT 0");
        }
    };
    /**
     * Holds the user id whose database is currently open. It starts as null, so the first
     * openDatabase call always builds a database.
     */
    private String currentUserId;

    /**
     * The instance is created on the first call. application is filled in only while it is still
     * null, so passing null first leaves it unset until a later call passes a non-null value.
     */
    public static XmppManager getInstance(Application application1) {
        if (instance == null) {
            instance = new XmppManager();

        }
        if (application == null) {
            application = application1;
        }

        return instance;
    }

    /**
     * curUserId must be non-null, because equals is called on it. For example, opening for user A
     * and then A again returns the same object. Opening for B closes A's database and then builds
     * one at AppConfig.BASE_DIR + "xmppdb" + B.
     */
    public XmppDataBase openDatabase(String curUserId) {

        // A different user gets a separate database, so close the previous one
        if (!curUserId.equals(currentUserId)) {

            if (database != null) {
                database.close();
                database = null;
            }
        }
        if (database == null) {
            // Room compares the file's stored version with the declared version and applies the
            // registered steps in sequence. For example, a file at version 17 runs 17_18, 18_19
            // and 19_20 in that order. Each addMigrations call adds to the same set, so splitting
            // them across many calls has the same effect as one call with all of them.
            database = Room.databaseBuilder(application, XmppDataBase.class, AppConfig.BASE_DIR + "xmppdb" + curUserId)
                    .addMigrations(new Migration[]{MIGRATION_3_4})
                    .addMigrations(new Migration[]{MIGRATION_4_5})
                    .addMigrations(new Migration[]{MIGRATION_5_6})
                    .addMigrations(new Migration[]{MIGRATION_6_7})
                    .addMigrations(new Migration[]{MIGRATION_7_8})
                    .addMigrations(new Migration[]{MIGRATION_8_9}).addMigrations(new Migration[]{MIGRATION_9_10})
                    .addMigrations(new Migration[]{MIGRATION_10_11}).addMigrations(new Migration[]{MIGRATION_11_12})
                    .addMigrations(new Migration[]{MIGRATION_12_13}).addMigrations(new Migration[]{MIGRATION_13_14}).addMigrations(new Migration[]{MIGRATION_14_15})
                    .addMigrations(new Migration[]{MIGRATION_15_16}).addMigrations(new Migration[]{MIGRATION_16_17}).addMigrations(new Migration[]{MIGRATION_17_18}).addMigrations(new Migration[]{MIGRATION_18_19})
                    .addMigrations(new Migration[]{MIGRATION_19_20})
                    .build();
        }
        // Recorded after the build so the next call can compare users. It is also rewritten when
        // the existing database is reused.
        currentUserId = curUserId;
        return database;
    }

    /**
     * Throws if webSocketClient has not been assigned, and passes any compression or send
     * exception on to the caller. The log line runs only after the send has returned.
     */
    public void sendMessage(String msg) throws Exception {
        webSocketClient.send(GzipUtil.compress(msg));
        Log.d("send_msg->",msg);
    }

    /**
     * Any exception from sendMessage, including one from a missing session, is caught and dropped
     * here, so the caller gets no sign that the message was not sent.
     */
    public void exitGroup(String gid) {
        ExitGroupMessage message = new ExitGroupMessage();
        message.setGroups(gid);
        try {
            sendMessage(message.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Varargs let one call cover several groups. With no arguments, setGroups receives an empty
     * array and the message is still sent.
     */
    public void joinGroups(String... gids) {
        JoinGroupMessage message = new JoinGroupMessage();
        message.setGroups(gids);
        try {
            sendMessage(message.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Acts only when a session exists and reports that it is not open. An open or missing session
     * is left alone, and reconnect failures are logged instead of thrown.
     */
    public void reconnectWebSocket() {
        if (webSocketClient != null && !webSocketClient.isOpen()) {
            try {
                webSocketClient.reconnect();
            } catch (Exception e) {
                Log.e("mWebSocketClient", e.toString(), e);
            }
        }
    }

    /**
     * Reports only whether a session object has been assigned, without checking isOpen, so it also
     * returns true for a closed session.
     */
    public boolean isWebSocketConnected() {
        return webSocketClient!=null;
    }
}
