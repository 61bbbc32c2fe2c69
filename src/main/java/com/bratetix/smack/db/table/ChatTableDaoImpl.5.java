package com.bratetix.smack.db.table;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.i_2;
import androidx.room.j;
import androidx.room.k0;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for table_chat that turns each result row into a new ChatTable. The two queries share
 * the same column list and mapping, so any change to ChatTable's columns has to be made in both.
 */
public final class ChatTableDaoImpl implements ChatDao {
    private final RoomDatabase database;

    private final i_2 deletionAdapter;

    private final j insertionAdapter;

    private final k0 sharedStatement;

    /**
     * Returns at most count private messages with remoteId that are older than time, ordered from
     * newest to oldest. Each call runs the query synchronously on the calling thread.
     */
    @Override
    public List<ChatTable> getPrivateOlderPage(String remoteId, long time, int count) {
        // Reads one page of a one-to-one conversation, newest first. "groupid IS NULL" leaves out
        // group rows that share the remoteid, and the strict "<" leaves out rows at exactly the
        // given time. For example, with rows at times 100, 200 and 300, time = 300 and count = 2
        // give [200, 100].
        final String _sql = "SELECT * FROM table_chat WHERE remoteid = ? AND groupid IS NULL AND time < ? ORDER BY time DESC LIMIT ?";
        // The argument count passed to acquire must equal the number of "?" placeholders in _sql,
        // which is three here. Adding a placeholder without raising it breaks binding.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        // Bind indexes are 1-based and follow the order of the "?" marks in _sql, not the order of
        // the method parameters.
        int _argIndex = 1;
        // A null remoteId is bound as SQL NULL, and "remoteid = NULL" is never true in SQL. So a
        // null id returns an empty list. It does not return rows whose remoteid is null.
        if (remoteId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, remoteId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, time);
        _argIndex = 3;
        // count fills the LIMIT placeholder and is widened from int to long. A count of 0 yields
        // an empty list, and SQLite treats a negative LIMIT as no limit, which returns every older
        // row.
        _statement.bindLong(_argIndex, count);
        final Cursor _cursor = this.database.query(_statement);
        try {
            // Every column index is resolved once before the loop. If a column name here no longer
            // matches table_chat, getColumnIndexOrThrow throws before any row is read. That means
            // renaming or dropping a column requires editing this list and the matching one in
            // getSentAfter.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfConversationId = _cursor.getColumnIndexOrThrow("conversation_id");
            final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
            final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
            final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("fileurl");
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
            // The list is sized from the row count, so an empty result gives an empty list, never
            // null.
            final List<ChatTable> _result = new ArrayList<ChatTable>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ChatTable _item;
                _item = new ChatTable();
                // id, conversation_id, time, interval and the int columns are read into
                // primitives, which have no null state. A NULL in those columns does not come back
                // as null.
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.conversation_id = _cursor.getLong(_cursorIndexOfConversationId);
                _item.remoteid = _cursor.getString(_cursorIndexOfRemoteid);
                _item.remotename = _cursor.getString(_cursorIndexOfRemotename);
                _item.remoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
                _item.time = _cursor.getLong(_cursorIndexOfTime);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                _item.text = _cursor.getString(_cursorIndexOfText);
                _item.fileurl = _cursor.getString(_cursorIndexOfFileUrl);
                _item.file = _cursor.getString(_cursorIndexOfFile);
                _item.latlng = _cursor.getString(_cursorIndexOfLatlng);
                // Booleans are stored as integers, and any non-zero value maps to true. For
                // example, 0 gives false, while 1 and 2 both give true.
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
                // is_video and isFirst are read as strings, unlike issend, success and
                // isScreenshoted. Code that tests them must compare text, not rely on a boolean.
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
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every private message sent to or from remoteId with issend equal to 1 and a time
     * after the given one, oldest first. It has no LIMIT, so the list grows with the conversation.
     */
    @Override
    public List<ChatTable> getSentAfter(String remoteId, long time) {
        // issend is matched with "== 1", so only rows storing exactly 1 count as sent here. The
        // row mapping below treats any non-zero value as true, so a row storing 2 reads back as
        // sent but is never returned by this query.
        final String _sql = "SELECT * FROM table_chat WHERE remoteid = ? AND groupid IS NULL AND time > ? AND issend == 1 ORDER BY time";
        // Two placeholders, remoteid and time, so the statement is acquired with two arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Same rule as in getPrivateOlderPage: a null remoteId makes "remoteid = ?" match nothing,
        // so the result is empty.
        if (remoteId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, remoteId);
        }
        _argIndex = 2;
        // The strict ">" means a row stored at exactly time is not returned. With rows at 100, 200
        // and 300, time = 100 returns the rows at 200 and 300 that have issend 1, in that order.
        _statement.bindLong(_argIndex, time);
        final Cursor _cursor = this.database.query(_statement);
        try {
            // Same column lookup as in getPrivateOlderPage. The two lists must stay identical, or
            // one query throws or maps a different field set.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfConversationId = _cursor.getColumnIndexOrThrow("conversation_id");
            final int _cursorIndexOfRemoteid = _cursor.getColumnIndexOrThrow("remoteid");
            final int _cursorIndexOfRemotename = _cursor.getColumnIndexOrThrow("remotename");
            final int _cursorIndexOfRemoteavatar = _cursor.getColumnIndexOrThrow("remoteavatar");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("fileurl");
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
            // Sized from the cursor's count, so no matching rows gives an empty list rather than
            // null.
            final List<ChatTable> _result = new ArrayList<ChatTable>(_cursor.getCount());
            // Each row gets its own ChatTable. The items share no state with the cursor once the
            // loop ends.
            while (_cursor.moveToNext()) {
                final ChatTable _item;
                _item = new ChatTable();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.conversation_id = _cursor.getLong(_cursorIndexOfConversationId);
                _item.remoteid = _cursor.getString(_cursorIndexOfRemoteid);
                _item.remotename = _cursor.getString(_cursorIndexOfRemotename);
                _item.remoteavatar = _cursor.getString(_cursorIndexOfRemoteavatar);
                _item.time = _cursor.getLong(_cursorIndexOfTime);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                _item.text = _cursor.getString(_cursorIndexOfText);
                _item.fileurl = _cursor.getString(_cursorIndexOfFileUrl);
                _item.file = _cursor.getString(_cursorIndexOfFile);
                _item.latlng = _cursor.getString(_cursorIndexOfLatlng);
                final int _tmp;
                // Same integer-to-boolean rule as above: any non-zero issend maps to true,
                // although the WHERE clause only let rows with exactly 1 through.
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
            // Closes the cursor and returns the statement to the pool even when mapping throws.
            // Both calls have to stay in finally so that early exits do not leak either one.
            _cursor.close();
            _statement.release();
        }
    }
}
