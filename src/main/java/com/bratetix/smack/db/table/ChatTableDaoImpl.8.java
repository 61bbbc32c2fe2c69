package com.bratetix.smack.db.table;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data-access implementation for table_chat. Both queries select every column and copy each
 * one by name into a new ChatTable, so the two mapping blocks must list the same columns as the
 * entity. A column added to the table but not read here leaves the matching field at its Java
 * default.
 */
public final class ChatTableDaoImpl implements ChatDao {
    private final RoomDatabase database;
    private final androidx.room.j insertionAdapter;
    private final androidx.room.i_2 deletionOrUpdateAdapter;

    /**
     * Returns at most one row of the given group, in a list. The row chosen is the one with the
     * largest time among the rows whose msg_id is greater than msgId.
     */
    @Override
    public List<ChatTable> getGroupNewerThanMsg(String groupId, String msgId) {
        // The argument 2 is the number of ? placeholders, and the bind positions below count from
        // 1. msg_id is compared with SQL ">" under SQLite's rules for the stored type. For text
        // values that is character order, so "10" sorts before "9".
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM table_chat WHERE groupid = ? AND msg_id > ? ORDER BY time DESC LIMIT 1", 2);
        // A null argument is bound as SQL NULL, and "groupid = NULL" is never true. A null
        // groupId, or a null msgId below, therefore yields an empty list rather than matching rows
        // whose column is null.
        if (groupId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, groupId);
        }
        if (msgId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, msgId);
        }
        // The cursor must be closed once reading ends, which is why all reading happens inside the
        // try below.
        Cursor _cursor = database.query(statement);
        try {
            // Column positions are looked up once by name before any row is read, so the column
            // order of SELECT * does not matter. A name missing from the result makes
            // getColumnIndexOrThrow throw IllegalArgumentException; the finally block still closes
            // the cursor.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfConversationId = _cursor.getColumnIndexOrThrow("conversation_id");
            final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
            final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
            final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfFileurl = _cursor.getColumnIndexOrThrow("fileurl");
            final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
            final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
            final int _cursorIndexOfIssend = _cursor.getColumnIndexOrThrow("issend");
            final int _cursorIndexOfInterval = _cursor.getColumnIndexOrThrow("interval");
            final int _cursorIndexOfSuccess = _cursor.getColumnIndexOrThrow("success");
            final int _cursorIndexOfGiftid = _cursor.getColumnIndexOrThrow("giftid");
            final int _cursorIndexOfGiftname = _cursor.getColumnIndexOrThrow("giftname");
            final int _cursorIndexOfGiftpic = _cursor.getColumnIndexOrThrow("giftpic");
            final int _cursorIndexOfGiftcount = _cursor.getColumnIndexOrThrow("giftcount");
            final int _cursorIndexOfConverType = _cursor.getColumnIndexOrThrow("conver_type");
            final int _cursorIndexOfGroupname = _cursor.getColumnIndexOrThrow("groupname");
            final int _cursorIndexOfGrouppic = _cursor.getColumnIndexOrThrow("grouppic");
            final int _cursorIndexOfGroupid = _cursor.getColumnIndexOrThrow("groupid");
            final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
            final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
            final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
            final int _cursorIndexOfReviewcount = _cursor.getColumnIndexOrThrow("reviewcount");
            final int _cursorIndexOfPicid = _cursor.getColumnIndexOrThrow("picid");
            final int _cursorIndexOfPicscreenshotid = _cursor.getColumnIndexOrThrow("picscreenshotid");
            final int _cursorIndexOfIsScreenshoted = _cursor.getColumnIndexOrThrow("isScreenshoted");
            final int _cursorIndexOfTicketId = _cursor.getColumnIndexOrThrow("ticket_id");
            final int _cursorIndexOfRoomnumber = _cursor.getColumnIndexOrThrow("roomnumber");
            final int _cursorIndexOfValied = _cursor.getColumnIndexOrThrow("valied");
            final int _cursorIndexOfNetimg = _cursor.getColumnIndexOrThrow("netimg");
            final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
            final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
            final int _cursorIndexOfBtnname = _cursor.getColumnIndexOrThrow("btnname");
            final int _cursorIndexOfExtraname = _cursor.getColumnIndexOrThrow("extraname");
            final int _cursorIndexOfValidtime = _cursor.getColumnIndexOrThrow("validtime");
            final int _cursorIndexOfUserpageid = _cursor.getColumnIndexOrThrow("userpageid");
            final int _cursorIndexOfDynamicid = _cursor.getColumnIndexOrThrow("dynamicid");
            final int _cursorIndexOfProductid = _cursor.getColumnIndexOrThrow("productid");
            final int _cursorIndexOfHongbaoMoney = _cursor.getColumnIndexOrThrow("hongbao_money");
            final int _cursorIndexOfHongbaoId = _cursor.getColumnIndexOrThrow("hongbao_id");
            final int _cursorIndexOfHongbaoNum = _cursor.getColumnIndexOrThrow("hongbao_num");
            final int _cursorIndexOfHongbaoWords = _cursor.getColumnIndexOrThrow("hongbao_words");
            final int _cursorIndexOfHongbaoStatus = _cursor.getColumnIndexOrThrow("hongbao_status");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("is_video");
            final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
            final int _cursorIndexOfFlutterUrl = _cursor.getColumnIndexOrThrow("flutter_url");
            final int _cursorIndexOfJobId = _cursor.getColumnIndexOrThrow("job_id");
            final int _cursorIndexOfAbbreviation = _cursor.getColumnIndexOrThrow("abbreviation");
            final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
            final int _cursorIndexOfDistrict = _cursor.getColumnIndexOrThrow("district");
            final int _cursorIndexOfExp = _cursor.getColumnIndexOrThrow("exp");
            final int _cursorIndexOfFinancingStage = _cursor.getColumnIndexOrThrow("financing_stage");
            final int _cursorIndexOfIsFirst = _cursor.getColumnIndexOrThrow("isFirst");
            final int _cursorIndexOfJob = _cursor.getColumnIndexOrThrow("job");
            final int _cursorIndexOfJobName = _cursor.getColumnIndexOrThrow("job_name");
            final int _cursorIndexOfJobUserid = _cursor.getColumnIndexOrThrow("job_userid");
            final int _cursorIndexOfMajor = _cursor.getColumnIndexOrThrow("major");
            final int _cursorIndexOfMaximumWage = _cursor.getColumnIndexOrThrow("maximum_wage");
            final int _cursorIndexOfMinimumWage = _cursor.getColumnIndexOrThrow("minimum_wage");
            final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
            final int _cursorIndexOfScale = _cursor.getColumnIndexOrThrow("scale");
            // Sized from the cursor's row count, which is 0 or 1 here because of LIMIT 1. An empty
            // result returns an empty list, never null.
            final List<ChatTable> _result = new ArrayList<ChatTable>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ChatTable _item;
                _item = new ChatTable();
                // id, conversation_id, time and interval are read as long; type, conver_type,
                // reviewcount and hongbao_status are read as int. All other fields are read as
                // strings, including is_video and isFirst, so no boolean conversion is applied to
                // them.
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.conversation_id = _cursor.getLong(_cursorIndexOfConversationId);
                _item.remoteid = _cursor.getString(_cursorIndexOfRemoteid);
                _item.remotename = _cursor.getString(_cursorIndexOfRemotename);
                _item.remoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
                _item.time = _cursor.getLong(_cursorIndexOfTime);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                _item.text = _cursor.getString(_cursorIndexOfText);
                _item.fileurl = _cursor.getString(_cursorIndexOfFileurl);
                _item.file = _cursor.getString(_cursorIndexOfFile);
                _item.latlng = _cursor.getString(_cursorIndexOfLatlng);
                // Boolean fields are stored as integers: any non-zero value reads as true and 0
                // reads as false. The same rule applies to success and isScreenshoted below.
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIssend);
                _item.issend = _tmp != 0;
                _item.interval = _cursor.getLong(_cursorIndexOfInterval);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfSuccess);
                _item.success = _tmp_1 != 0;
                _item.giftid = _cursor.getString(_cursorIndexOfGiftid);
                _item.giftname = _cursor.getString(_cursorIndexOfGiftname);
                _item.giftpic = _cursor.getString(_cursorIndexOfGiftpic);
                _item.giftcount = _cursor.getString(_cursorIndexOfGiftcount);
                _item.conver_type = _cursor.getInt(_cursorIndexOfConverType);
                _item.groupname = _cursor.getString(_cursorIndexOfGroupname);
                _item.grouppic = _cursor.getString(_cursorIndexOfGrouppic);
                _item.groupid = _cursor.getString(_cursorIndexOfGroupid);
                _item.address = _cursor.getString(_cursorIndexOfAddress);
                _item.lat = _cursor.getString(_cursorIndexOfLat);
                _item.lng = _cursor.getString(_cursorIndexOfLng);
                _item.reviewcount = _cursor.getInt(_cursorIndexOfReviewcount);
                _item.picid = _cursor.getString(_cursorIndexOfPicid);
                _item.picscreenshotid = _cursor.getString(_cursorIndexOfPicscreenshotid);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsScreenshoted);
                _item.isScreenshoted = _tmp_2 != 0;
                _item.ticket_id = _cursor.getString(_cursorIndexOfTicketId);
                _item.roomnumber = _cursor.getString(_cursorIndexOfRoomnumber);
                _item.valied = _cursor.getString(_cursorIndexOfValied);
                _item.netimg = _cursor.getString(_cursorIndexOfNetimg);
                _item.price = _cursor.getString(_cursorIndexOfPrice);
                _item.intro = _cursor.getString(_cursorIndexOfIntro);
                _item.btnname = _cursor.getString(_cursorIndexOfBtnname);
                _item.extraname = _cursor.getString(_cursorIndexOfExtraname);
                _item.validtime = _cursor.getString(_cursorIndexOfValidtime);
                _item.userpageid = _cursor.getString(_cursorIndexOfUserpageid);
                _item.dynamicid = _cursor.getString(_cursorIndexOfDynamicid);
                _item.productid = _cursor.getString(_cursorIndexOfProductid);
                _item.hongbao_money = _cursor.getString(_cursorIndexOfHongbaoMoney);
                _item.hongbao_id = _cursor.getString(_cursorIndexOfHongbaoId);
                _item.hongbao_num = _cursor.getString(_cursorIndexOfHongbaoNum);
                _item.hongbao_words = _cursor.getString(_cursorIndexOfHongbaoWords);
                _item.hongbao_status = _cursor.getInt(_cursorIndexOfHongbaoStatus);
                _item.url = _cursor.getString(_cursorIndexOfUrl);
                _item.is_video = _cursor.getString(_cursorIndexOfIsVideo);
                _item.msg_id = _cursor.getString(_cursorIndexOfMsgId);
                _item.flutter_url = _cursor.getString(_cursorIndexOfFlutterUrl);
                _item.job_id = _cursor.getString(_cursorIndexOfJobId);
                _item.abbreviation = _cursor.getString(_cursorIndexOfAbbreviation);
                _item.city = _cursor.getString(_cursorIndexOfCity);
                _item.district = _cursor.getString(_cursorIndexOfDistrict);
                _item.exp = _cursor.getString(_cursorIndexOfExp);
                _item.financing_stage = _cursor.getString(_cursorIndexOfFinancingStage);
                _item.isFirst = _cursor.getString(_cursorIndexOfIsFirst);
                _item.job = _cursor.getString(_cursorIndexOfJob);
                _item.job_name = _cursor.getString(_cursorIndexOfJobName);
                _item.job_userid = _cursor.getString(_cursorIndexOfJobUserid);
                _item.major = _cursor.getString(_cursorIndexOfMajor);
                _item.maximum_wage = _cursor.getString(_cursorIndexOfMaximumWage);
                _item.minimum_wage = _cursor.getString(_cursorIndexOfMinimumWage);
                _item.nickname = _cursor.getString(_cursorIndexOfNickname);
                _item.scale = _cursor.getString(_cursorIndexOfScale);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released, and both steps run even when
            // reading throws. release hands the pooled query object back for reuse by
            // RoomSQLiteQuery.acquire, so it must not be touched after this point.
            _cursor.close();
            statement.release();
        }
    }

    /**
     * Returns the row with the given id, or null when no row has it.
     */
    @Override
    public ChatTable getById(long id) {
        // LIMIT 1 stops at the first match. The column mapping below mirrors getGroupNewerThanMsg
        // column for column, so change both together.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM table_chat WHERE id = ? LIMIT 1", 1);
        // The key is a primitive long, so unlike the string binds in getGroupNewerThanMsg there is
        // no null case to bind.
        statement.bindLong(1, id);
        Cursor _cursor = database.query(statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfConversationId = _cursor.getColumnIndexOrThrow("conversation_id");
            final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
            final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
            final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfFileurl = _cursor.getColumnIndexOrThrow("fileurl");
            final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
            final int _cursorIndexOfLatlng = _cursor.getColumnIndexOrThrow("latlng");
            final int _cursorIndexOfIssend = _cursor.getColumnIndexOrThrow("issend");
            final int _cursorIndexOfInterval = _cursor.getColumnIndexOrThrow("interval");
            final int _cursorIndexOfSuccess = _cursor.getColumnIndexOrThrow("success");
            final int _cursorIndexOfGiftid = _cursor.getColumnIndexOrThrow("giftid");
            final int _cursorIndexOfGiftname = _cursor.getColumnIndexOrThrow("giftname");
            final int _cursorIndexOfGiftpic = _cursor.getColumnIndexOrThrow("giftpic");
            final int _cursorIndexOfGiftcount = _cursor.getColumnIndexOrThrow("giftcount");
            final int _cursorIndexOfConverType = _cursor.getColumnIndexOrThrow("conver_type");
            final int _cursorIndexOfGroupname = _cursor.getColumnIndexOrThrow("groupname");
            final int _cursorIndexOfGrouppic = _cursor.getColumnIndexOrThrow("grouppic");
            final int _cursorIndexOfGroupid = _cursor.getColumnIndexOrThrow("groupid");
            final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
            final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
            final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
            final int _cursorIndexOfReviewcount = _cursor.getColumnIndexOrThrow("reviewcount");
            final int _cursorIndexOfPicid = _cursor.getColumnIndexOrThrow("picid");
            final int _cursorIndexOfPicscreenshotid = _cursor.getColumnIndexOrThrow("picscreenshotid");
            final int _cursorIndexOfIsScreenshoted = _cursor.getColumnIndexOrThrow("isScreenshoted");
            final int _cursorIndexOfTicketId = _cursor.getColumnIndexOrThrow("ticket_id");
            final int _cursorIndexOfRoomnumber = _cursor.getColumnIndexOrThrow("roomnumber");
            final int _cursorIndexOfValied = _cursor.getColumnIndexOrThrow("valied");
            final int _cursorIndexOfNetimg = _cursor.getColumnIndexOrThrow("netimg");
            final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
            final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
            final int _cursorIndexOfBtnname = _cursor.getColumnIndexOrThrow("btnname");
            final int _cursorIndexOfExtraname = _cursor.getColumnIndexOrThrow("extraname");
            final int _cursorIndexOfValidtime = _cursor.getColumnIndexOrThrow("validtime");
            final int _cursorIndexOfUserpageid = _cursor.getColumnIndexOrThrow("userpageid");
            final int _cursorIndexOfDynamicid = _cursor.getColumnIndexOrThrow("dynamicid");
            final int _cursorIndexOfProductid = _cursor.getColumnIndexOrThrow("productid");
            final int _cursorIndexOfHongbaoMoney = _cursor.getColumnIndexOrThrow("hongbao_money");
            final int _cursorIndexOfHongbaoId = _cursor.getColumnIndexOrThrow("hongbao_id");
            final int _cursorIndexOfHongbaoNum = _cursor.getColumnIndexOrThrow("hongbao_num");
            final int _cursorIndexOfHongbaoWords = _cursor.getColumnIndexOrThrow("hongbao_words");
            final int _cursorIndexOfHongbaoStatus = _cursor.getColumnIndexOrThrow("hongbao_status");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("is_video");
            final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
            final int _cursorIndexOfFlutterUrl = _cursor.getColumnIndexOrThrow("flutter_url");
            final int _cursorIndexOfJobId = _cursor.getColumnIndexOrThrow("job_id");
            final int _cursorIndexOfAbbreviation = _cursor.getColumnIndexOrThrow("abbreviation");
            final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
            final int _cursorIndexOfDistrict = _cursor.getColumnIndexOrThrow("district");
            final int _cursorIndexOfExp = _cursor.getColumnIndexOrThrow("exp");
            final int _cursorIndexOfFinancingStage = _cursor.getColumnIndexOrThrow("financing_stage");
            final int _cursorIndexOfIsFirst = _cursor.getColumnIndexOrThrow("isFirst");
            final int _cursorIndexOfJob = _cursor.getColumnIndexOrThrow("job");
            final int _cursorIndexOfJobName = _cursor.getColumnIndexOrThrow("job_name");
            final int _cursorIndexOfJobUserid = _cursor.getColumnIndexOrThrow("job_userid");
            final int _cursorIndexOfMajor = _cursor.getColumnIndexOrThrow("major");
            final int _cursorIndexOfMaximumWage = _cursor.getColumnIndexOrThrow("maximum_wage");
            final int _cursorIndexOfMinimumWage = _cursor.getColumnIndexOrThrow("minimum_wage");
            final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
            final int _cursorIndexOfScale = _cursor.getColumnIndexOrThrow("scale");
            final ChatTable _result;
            // moveToFirst returns false on an empty result, so an unknown id gives null and
            // callers must check for it.
            if(_cursor.moveToFirst()) {
                _result = new ChatTable();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.conversation_id = _cursor.getLong(_cursorIndexOfConversationId);
                _result.remoteid = _cursor.getString(_cursorIndexOfRemoteid);
                _result.remotename = _cursor.getString(_cursorIndexOfRemotename);
                _result.remoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
                _result.time = _cursor.getLong(_cursorIndexOfTime);
                _result.type = _cursor.getInt(_cursorIndexOfType);
                _result.text = _cursor.getString(_cursorIndexOfText);
                _result.fileurl = _cursor.getString(_cursorIndexOfFileurl);
                _result.file = _cursor.getString(_cursorIndexOfFile);
                _result.latlng = _cursor.getString(_cursorIndexOfLatlng);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIssend);
                _result.issend = _tmp != 0;
                _result.interval = _cursor.getLong(_cursorIndexOfInterval);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfSuccess);
                _result.success = _tmp_1 != 0;
                _result.giftid = _cursor.getString(_cursorIndexOfGiftid);
                _result.giftname = _cursor.getString(_cursorIndexOfGiftname);
                _result.giftpic = _cursor.getString(_cursorIndexOfGiftpic);
                _result.giftcount = _cursor.getString(_cursorIndexOfGiftcount);
                _result.conver_type = _cursor.getInt(_cursorIndexOfConverType);
                _result.groupname = _cursor.getString(_cursorIndexOfGroupname);
                _result.grouppic = _cursor.getString(_cursorIndexOfGrouppic);
                _result.groupid = _cursor.getString(_cursorIndexOfGroupid);
                _result.address = _cursor.getString(_cursorIndexOfAddress);
                _result.lat = _cursor.getString(_cursorIndexOfLat);
                _result.lng = _cursor.getString(_cursorIndexOfLng);
                _result.reviewcount = _cursor.getInt(_cursorIndexOfReviewcount);
                _result.picid = _cursor.getString(_cursorIndexOfPicid);
                _result.picscreenshotid = _cursor.getString(_cursorIndexOfPicscreenshotid);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsScreenshoted);
                _result.isScreenshoted = _tmp_2 != 0;
                _result.ticket_id = _cursor.getString(_cursorIndexOfTicketId);
                _result.roomnumber = _cursor.getString(_cursorIndexOfRoomnumber);
                _result.valied = _cursor.getString(_cursorIndexOfValied);
                _result.netimg = _cursor.getString(_cursorIndexOfNetimg);
                _result.price = _cursor.getString(_cursorIndexOfPrice);
                _result.intro = _cursor.getString(_cursorIndexOfIntro);
                _result.btnname = _cursor.getString(_cursorIndexOfBtnname);
                _result.extraname = _cursor.getString(_cursorIndexOfExtraname);
                _result.validtime = _cursor.getString(_cursorIndexOfValidtime);
                _result.userpageid = _cursor.getString(_cursorIndexOfUserpageid);
                _result.dynamicid = _cursor.getString(_cursorIndexOfDynamicid);
                _result.productid = _cursor.getString(_cursorIndexOfProductid);
                _result.hongbao_money = _cursor.getString(_cursorIndexOfHongbaoMoney);
                _result.hongbao_id = _cursor.getString(_cursorIndexOfHongbaoId);
                _result.hongbao_num = _cursor.getString(_cursorIndexOfHongbaoNum);
                _result.hongbao_words = _cursor.getString(_cursorIndexOfHongbaoWords);
                _result.hongbao_status = _cursor.getInt(_cursorIndexOfHongbaoStatus);
                _result.url = _cursor.getString(_cursorIndexOfUrl);
                _result.is_video = _cursor.getString(_cursorIndexOfIsVideo);
                _result.msg_id = _cursor.getString(_cursorIndexOfMsgId);
                _result.flutter_url = _cursor.getString(_cursorIndexOfFlutterUrl);
                _result.job_id = _cursor.getString(_cursorIndexOfJobId);
                _result.abbreviation = _cursor.getString(_cursorIndexOfAbbreviation);
                _result.city = _cursor.getString(_cursorIndexOfCity);
                _result.district = _cursor.getString(_cursorIndexOfDistrict);
                _result.exp = _cursor.getString(_cursorIndexOfExp);
                _result.financing_stage = _cursor.getString(_cursorIndexOfFinancingStage);
                _result.isFirst = _cursor.getString(_cursorIndexOfIsFirst);
                _result.job = _cursor.getString(_cursorIndexOfJob);
                _result.job_name = _cursor.getString(_cursorIndexOfJobName);
                _result.job_userid = _cursor.getString(_cursorIndexOfJobUserid);
                _result.major = _cursor.getString(_cursorIndexOfMajor);
                _result.maximum_wage = _cursor.getString(_cursorIndexOfMaximumWage);
                _result.minimum_wage = _cursor.getString(_cursorIndexOfMinimumWage);
                _result.nickname = _cursor.getString(_cursorIndexOfNickname);
                _result.scale = _cursor.getString(_cursorIndexOfScale);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Same cleanup order as in getGroupNewerThanMsg; it also runs when no row matched.
            _cursor.close();
            statement.release();
        }
    }
}
