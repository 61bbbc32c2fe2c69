package com.bratetix.smack.db.table;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.f0;
import androidx.room.k0;

// Data access for table_chat: single-row lookups by ticket or remote id and deletes by conversation or group.
public final class ChatTableDaoImpl implements ChatDao {
    /**
     * Database handle that every query and delete in this class goes through. The two delete
     * methods call c(), q() and g() on it in that fixed order.
     */
    private final RoomDatabase __db;

    private final androidx.room.j __entityAdapterOfChatTable;

    private final androidx.room.i_2 __deletionAdapterOfChatTable;

    /**
     * This statement is reused by deleteByConversation. Each use takes it with a() and hands it
     * back with a(_stmt) inside the finally block, so it is returned even when the delete throws.
     */
    private final k0 __preparedStmtOfClear;

    private final k0 __preparedStmtOfDeleteByGroupMsgId;

    /**
     * This statement is reused by deleteByGroup in the same way: a() takes it, and a(_stmt) in the
     * finally block gives it back.
     */
    private final k0 __preparedStmtOfDeleteByGroup;

    private final k0 __sharedStmtOfChatTable;

    /**
     * Returns the first row whose ticket_id equals the argument, or null when no row matches. The
     * query has no ORDER BY, so if several rows share a ticket_id, SQLite decides which one comes
     * back.
     */
    @Override
    public ChatTable getByTicketId(String ticketid) {
        // LIMIT 1 only caps how many rows are returned; it does not make ticket_id unique in the
        // table.
        final String _sql = "SELECT * FROM table_chat WHERE ticket_id = ? LIMIT 1";
        final f0 _statement = f0.b(_sql, 1);
        int _argIndex = 1;
        // A null ticketid takes the e() branch instead of a(), so a() never receives null here.
        if (ticketid == null) {
            _statement.e(_argIndex);
        } else {
            _statement.a(_argIndex, ticketid);
        }
        final Cursor _cursor = __db.a(_statement);
        // The finally below runs on every exit from this block, including a null result or a throw
        // while mapping. It closes the cursor first and then calls c() on the statement.
        try {
            // Every column index is looked up by name before moveToFirst. A renamed or dropped
            // column therefore throws IllegalArgumentException even when no row matches. The
            // column order in the table does not matter.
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
            // Only the first row is read. Zero rows gives null, not an empty ChatTable, so callers
            // must check for null.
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
                // Boolean columns are stored as integers, and any nonzero value reads as true: 0
                // gives false, while 1, 2 or -1 all give true. success and isScreenshoted below
                // follow the same rule.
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
                // hongbao_status is read as a signed int. A stored -1 comes back as -1, which is
                // the value getFailedByRemoteId filters on.
                _result.hongbao_status = _cursor.getInt(_cursorIndexOfHongbaoStatus);
                _result.url = _cursor.getString(_cursorIndexOfUrl);
                // is_video and isFirst are read as strings, not booleans, so the nonzero-to-true
                // conversion does not apply to them.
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
            _cursor.close();
            _statement.c();
        }
    }

    /**
     * Returns one row for the given remoteid whose hongbao_status is -1 and whose success column
     * is 1, or null when none qualifies. With no ORDER BY, which of several qualifying rows comes
     * back is up to SQLite.
     */
    @Override
    public ChatTable getFailedByRemoteId(String remoteid) {
        // success is compared with exactly 1, while the mapping below turns any nonzero value into
        // true. A row stored with success 2 would read as true but is never matched by this query.
        final String _sql = "SELECT * FROM table_chat WHERE hongbao_status = -1 AND remoteid = ? AND success = 1 LIMIT 1";
        final f0 _statement = f0.b(_sql, 1);
        int _argIndex = 1;
        // A null remoteid takes the e() branch instead of a(), so a() never receives null here.
        if (remoteid == null) {
            _statement.e(_argIndex);
        } else {
            _statement.a(_argIndex, remoteid);
        }
        final Cursor _cursor = __db.a(_statement);
        // The finally below closes the cursor and then calls c() on the statement on every exit
        // path, including a null result.
        try {
            // These lookups and the mapping below repeat getByTicketId field for field. Any column
            // added to or removed from ChatTable has to change in both methods to keep both
            // results complete.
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
            // As in getByTicketId, only the first row is read, and zero rows yields null.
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
                // Nonzero means true here as well: a stored 0 gives false, any other value gives
                // true.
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
            _cursor.close();
            _statement.c();
        }
    }

    /**
     * Fills the first placeholder of the __preparedStmtOfClear statement with conversationId and
     * returns the int produced by D().
     */
    @Override
    public int deleteByConversation(long conversationId) {
        final c.k.a.h_2 _stmt = __preparedStmtOfClear.a();
        __db.c();
        try {
            int _argIndex = 1;
            // conversationId is a primitive long, so unlike deleteByGroup there is no null branch.
            _stmt.a(_argIndex, conversationId);
            final int _result = _stmt.D();
            // q() is reached only when D() returns normally. A throw skips it and goes straight to
            // the finally block.
            __db.q();
            return _result;
        } finally {
            // g() runs on every exit path, and the statement goes back to __preparedStmtOfClear
            // only after that call.
            __db.g();
            __preparedStmtOfClear.a(_stmt);
        }
    }

    /**
     * Follows the same c(), q(), g() pattern as deleteByConversation, but with a String key that
     * may be null. The result of D() is discarded, so callers do not learn how many rows were
     * affected.
     */
    @Override
    public void deleteByGroup(String groupID) {
        final c.k.a.h_2 _stmt = __preparedStmtOfDeleteByGroup.a();
        __db.c();
        try {
            int _argIndex = 1;
            // A null groupID takes the e() branch instead of a(), so a() never receives null here.
            if (groupID == null) {
                _stmt.e(_argIndex);
            } else {
                _stmt.a(_argIndex, groupID);
            }
            _stmt.D();
            // q() is reached only when D() returns without throwing.
            __db.q();
        } finally {
            // g() runs on every exit path, and the statement is handed back to
            // __preparedStmtOfDeleteByGroup only after it.
            __db.g();
            __preparedStmtOfDeleteByGroup.a(_stmt);
        }
    }
}
