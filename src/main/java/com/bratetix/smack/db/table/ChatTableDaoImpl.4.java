package com.bratetix.smack.db.table;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.f0;
import androidx.room.k0;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for table_chat. Both readers map every column of a row into a ChatTable by hand. Any
 * column added to or removed from ChatTable must be changed in both mapping blocks, and in both
 * lookup blocks, or the readers go out of step.
 */
public final class ChatTableDaoImpl implements ChatDao {
    private final RoomDatabase database;
    private final androidx.room.j insertionAdapter;
    private final androidx.room.i_2 deletionAdapter;
    private final k0 sharedStatement;
    private final k0 deleteByGroupMsgIdStatement;

    @Override // com.bratetix.smack.db.table.ChatDao
    public void deleteOldByRemoteId(String remoteid, long length, int remain) {
        c.k.a.h_2 statement = this.sharedStatement.a();
        // c() is called before the try. If it throws, neither q() nor g() runs. Once it returns,
        // the finally block makes sure g() follows.
        this.database.c();
        try {
            if (remoteid == null) {
                statement.e(1);
            } else {
                statement.a(1, remoteid);
            }
            // The binding indexes 1–3 are the contract with the statement held in sharedStatement.
            // Reordering the parameters here without changing that SQL would swap their meaning.
            statement.a(2, length);
            // remain is widened to long so that it goes through the same a(int, long) overload as
            // length.
            statement.a(3, (long) remain);
            statement.D();
            // q() is reached only when every bind and D() complete without throwing. Any exception
            // skips it and goes straight to the finally block.
            this.database.q();
        } finally {
            // This runs on both success and failure. g() comes first, and only then is the
            // statement passed back to sharedStatement through a(statement), so the same object
            // taken at the top is returned on every path.
            this.database.g();
            this.sharedStatement.a(statement);
        }
    }

    @Override // com.bratetix.smack.db.table.ChatDao
    public List<ChatTable> getGroupPageBefore(String groupId, long time, int limit) {
        // The strict "time < ?" leaves out rows whose time equals the bound. DESC returns the
        // newest rows first. Example: with rows at 990, 995, 1000 and 1005, time = 1000 and limit
        // = 2 give 995 and then 990. Passing the smallest time of one page as the next call's
        // bound walks further back in time.
        f0 query = f0.b("SELECT * FROM table_chat WHERE groupid = ? AND time < ? ORDER BY time DESC LIMIT ?", 3);
        if (groupId == null) {
            query.e(1);
        } else {
            query.a(1, groupId);
        }
        query.a(2, time);
        // limit goes straight into SQLite's LIMIT. A value of 0 yields an empty list. A negative
        // value means no limit in SQLite, so the whole history before time is returned.
        query.a(3, limit);
        Cursor cursor = this.database.a(query);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing. All
            // lookups run before the first moveToNext, so a schema mismatch fails before any
            // ChatTable is built, and the finally block still closes the cursor.
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int conversationIdIndex = cursor.getColumnIndexOrThrow("conversation_id");
            int remoteidIndex = cursor.getColumnIndexOrThrow("remoteid");
            int remotenameIndex = cursor.getColumnIndexOrThrow("remotename");
            int remoteavatarIndex = cursor.getColumnIndexOrThrow("remoteavatar");
            int timeIndex = cursor.getColumnIndexOrThrow("time");
            int typeIndex = cursor.getColumnIndexOrThrow("type");
            int textIndex = cursor.getColumnIndexOrThrow("text");
            int fileurlIndex = cursor.getColumnIndexOrThrow("fileurl");
            int fileIndex = cursor.getColumnIndexOrThrow("file");
            int latlngIndex = cursor.getColumnIndexOrThrow("latlng");
            int issendIndex = cursor.getColumnIndexOrThrow("issend");
            int intervalIndex = cursor.getColumnIndexOrThrow("interval");
            int successIndex = cursor.getColumnIndexOrThrow("success");
            int giftidIndex = cursor.getColumnIndexOrThrow("giftid");
            int giftnameIndex = cursor.getColumnIndexOrThrow("giftname");
            int giftpicIndex = cursor.getColumnIndexOrThrow("giftpic");
            int giftcountIndex = cursor.getColumnIndexOrThrow("giftcount");
            int converTypeIndex = cursor.getColumnIndexOrThrow("conver_type");
            int groupnameIndex = cursor.getColumnIndexOrThrow("groupname");
            int grouppicIndex = cursor.getColumnIndexOrThrow("grouppic");
            int groupidIndex = cursor.getColumnIndexOrThrow("groupid");
            int addressIndex = cursor.getColumnIndexOrThrow("address");
            int latIndex = cursor.getColumnIndexOrThrow("lat");
            int lngIndex = cursor.getColumnIndexOrThrow("lng");
            int reviewcountIndex = cursor.getColumnIndexOrThrow("reviewcount");
            int picidIndex = cursor.getColumnIndexOrThrow("picid");
            int picscreenshotidIndex = cursor.getColumnIndexOrThrow("picscreenshotid");
            int isScreenshotedIndex = cursor.getColumnIndexOrThrow("isScreenshoted");
            int ticketIdIndex = cursor.getColumnIndexOrThrow("ticket_id");
            int roomnumberIndex = cursor.getColumnIndexOrThrow("roomnumber");
            int valiedIndex = cursor.getColumnIndexOrThrow("valied");
            int netimgIndex = cursor.getColumnIndexOrThrow("netimg");
            int priceIndex = cursor.getColumnIndexOrThrow("price");
            int introIndex = cursor.getColumnIndexOrThrow("intro");
            int btnnameIndex = cursor.getColumnIndexOrThrow("btnname");
            int extranameIndex = cursor.getColumnIndexOrThrow("extraname");
            int validtimeIndex = cursor.getColumnIndexOrThrow("validtime");
            int userpageidIndex = cursor.getColumnIndexOrThrow("userpageid");
            int dynamicidIndex = cursor.getColumnIndexOrThrow("dynamicid");
            int productidIndex = cursor.getColumnIndexOrThrow("productid");
            int hongbaoMoneyIndex = cursor.getColumnIndexOrThrow("hongbao_money");
            int hongbaoIdIndex = cursor.getColumnIndexOrThrow("hongbao_id");
            int hongbaoNumIndex = cursor.getColumnIndexOrThrow("hongbao_num");
            int hongbaoWordsIndex = cursor.getColumnIndexOrThrow("hongbao_words");
            int hongbaoStatusIndex = cursor.getColumnIndexOrThrow("hongbao_status");
            int urlIndex = cursor.getColumnIndexOrThrow("url");
            int isVideoIndex = cursor.getColumnIndexOrThrow("is_video");
            int msgIdIndex = cursor.getColumnIndexOrThrow("msg_id");
            int flutterUrlIndex = cursor.getColumnIndexOrThrow("flutter_url");
            int jobIdIndex = cursor.getColumnIndexOrThrow("job_id");
            int abbreviationIndex = cursor.getColumnIndexOrThrow("abbreviation");
            int cityIndex = cursor.getColumnIndexOrThrow("city");
            int districtIndex = cursor.getColumnIndexOrThrow("district");
            int expIndex = cursor.getColumnIndexOrThrow("exp");
            int financingStageIndex = cursor.getColumnIndexOrThrow("financing_stage");
            int isFirstIndex = cursor.getColumnIndexOrThrow("isFirst");
            int jobIndex = cursor.getColumnIndexOrThrow("job");
            int jobNameIndex = cursor.getColumnIndexOrThrow("job_name");
            int jobUseridIndex = cursor.getColumnIndexOrThrow("job_userid");
            int majorIndex = cursor.getColumnIndexOrThrow("major");
            int maximumWageIndex = cursor.getColumnIndexOrThrow("maximum_wage");
            int minimumWageIndex = cursor.getColumnIndexOrThrow("minimum_wage");
            int nicknameIndex = cursor.getColumnIndexOrThrow("nickname");
            int scaleIndex = cursor.getColumnIndexOrThrow("scale");
            // An empty result gives an empty list, never null. Callers can iterate it without a
            // check.
            ArrayList<ChatTable> arrayList = new ArrayList<>(cursor.getCount());
            // The column indexes are resolved once above. Each row here only reads by the cached
            // index.
            while (cursor.moveToNext()) {
                ChatTable chatTable = new ChatTable();
                // id, conversation_id, time and interval are read with getLong. Narrowing any of
                // them to getInt would cut off values above Integer.MAX_VALUE.
                chatTable.id = cursor.getLong(idIndex);
                chatTable.conversation_id = cursor.getLong(conversationIdIndex);
                chatTable.remoteid = cursor.getString(remoteidIndex);
                chatTable.remotename = cursor.getString(remotenameIndex);
                chatTable.remoteavatar = cursor.getString(remoteavatarIndex);
                chatTable.time = cursor.getLong(timeIndex);
                chatTable.type = cursor.getInt(typeIndex);
                chatTable.text = cursor.getString(textIndex);
                chatTable.fileurl = cursor.getString(fileurlIndex);
                chatTable.file = cursor.getString(fileIndex);
                chatTable.latlng = cursor.getString(latlngIndex);
                // issend, success and isScreenshoted are stored as integers. Any non-zero value
                // reads as true, not only 1.
                chatTable.issend = cursor.getInt(issendIndex) != 0;
                chatTable.interval = cursor.getLong(intervalIndex);
                chatTable.success = cursor.getInt(successIndex) != 0;
                chatTable.giftid = cursor.getString(giftidIndex);
                chatTable.giftname = cursor.getString(giftnameIndex);
                chatTable.giftpic = cursor.getString(giftpicIndex);
                chatTable.giftcount = cursor.getString(giftcountIndex);
                chatTable.conver_type = cursor.getInt(converTypeIndex);
                chatTable.groupname = cursor.getString(groupnameIndex);
                chatTable.grouppic = cursor.getString(grouppicIndex);
                chatTable.groupid = cursor.getString(groupidIndex);
                chatTable.address = cursor.getString(addressIndex);
                chatTable.lat = cursor.getString(latIndex);
                chatTable.lng = cursor.getString(lngIndex);
                chatTable.reviewcount = cursor.getInt(reviewcountIndex);
                chatTable.picid = cursor.getString(picidIndex);
                chatTable.picscreenshotid = cursor.getString(picscreenshotidIndex);
                chatTable.isScreenshoted = cursor.getInt(isScreenshotedIndex) != 0;
                chatTable.ticket_id = cursor.getString(ticketIdIndex);
                chatTable.roomnumber = cursor.getString(roomnumberIndex);
                chatTable.valied = cursor.getString(valiedIndex);
                chatTable.netimg = cursor.getString(netimgIndex);
                chatTable.price = cursor.getString(priceIndex);
                chatTable.intro = cursor.getString(introIndex);
                chatTable.btnname = cursor.getString(btnnameIndex);
                chatTable.extraname = cursor.getString(extranameIndex);
                chatTable.validtime = cursor.getString(validtimeIndex);
                chatTable.userpageid = cursor.getString(userpageidIndex);
                chatTable.dynamicid = cursor.getString(dynamicidIndex);
                chatTable.productid = cursor.getString(productidIndex);
                chatTable.hongbao_money = cursor.getString(hongbaoMoneyIndex);
                chatTable.hongbao_id = cursor.getString(hongbaoIdIndex);
                chatTable.hongbao_num = cursor.getString(hongbaoNumIndex);
                chatTable.hongbao_words = cursor.getString(hongbaoWordsIndex);
                chatTable.hongbao_status = cursor.getInt(hongbaoStatusIndex);
                chatTable.url = cursor.getString(urlIndex);
                // Unlike issend, is_video and isFirst are read with getString. Callers get the
                // stored text and must compare it themselves.
                chatTable.is_video = cursor.getString(isVideoIndex);
                chatTable.msg_id = cursor.getString(msgIdIndex);
                chatTable.flutter_url = cursor.getString(flutterUrlIndex);
                chatTable.job_id = cursor.getString(jobIdIndex);
                chatTable.abbreviation = cursor.getString(abbreviationIndex);
                chatTable.city = cursor.getString(cityIndex);
                chatTable.district = cursor.getString(districtIndex);
                chatTable.exp = cursor.getString(expIndex);
                chatTable.financing_stage = cursor.getString(financingStageIndex);
                chatTable.isFirst = cursor.getString(isFirstIndex);
                chatTable.job = cursor.getString(jobIndex);
                chatTable.job_name = cursor.getString(jobNameIndex);
                chatTable.job_userid = cursor.getString(jobUseridIndex);
                chatTable.major = cursor.getString(majorIndex);
                chatTable.maximum_wage = cursor.getString(maximumWageIndex);
                chatTable.minimum_wage = cursor.getString(minimumWageIndex);
                chatTable.nickname = cursor.getString(nicknameIndex);
                chatTable.scale = cursor.getString(scaleIndex);
                arrayList.add(chatTable);
            }
            return arrayList;
        } finally {
            // The cursor is closed and query.c() is called on every path, including when a column
            // lookup or a row read throws.
            cursor.close();
            query.c();
        }
    }

    @Override // com.bratetix.smack.db.table.ChatDao
    public void deleteByGroupBeforeMsg(String groupId, String msgId) {
        // The statement taken from deleteByGroupMsgIdStatement is passed back to it in the finally
        // block. Each call works on it only between that take and that return.
        c.k.a.h_2 statement = this.deleteByGroupMsgIdStatement.a();
        // Same order as deleteOldByRemoteId: c() before the try, q() after D(), and g() in the
        // finally block.
        this.database.c();
        try {
            if (groupId == null) {
                statement.e(1);
            } else {
                statement.a(1, groupId);
            }
            if (msgId == null) {
                statement.e(2);
            } else {
                statement.a(2, msgId);
            }
            // Indexes 1 and 2 must match the order of the placeholders in the statement held by
            // deleteByGroupMsgIdStatement: groupId first, then msgId.
            statement.D();
            this.database.q();
        } finally {
            // g() runs before the statement is handed back, on success and on failure alike.
            this.database.g();
            this.deleteByGroupMsgIdStatement.a(statement);
        }
    }

    @Override // com.bratetix.smack.db.table.ChatDao
    public List<ChatTable> getAll() {
        // The query has no WHERE and no ORDER BY. The whole table is loaded into memory, and the
        // row order is whatever SQLite yields, not guaranteed by time or id.
        f0 query = f0.b("SELECT * FROM table_chat", 0);
        Cursor cursor = this.database.a(query);
        try {
            // The lookups and the mapping below are the same as in getGroupPageBefore. A change to
            // one must be copied to the other.
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int conversationIdIndex = cursor.getColumnIndexOrThrow("conversation_id");
            int remoteidIndex = cursor.getColumnIndexOrThrow("remoteid");
            int remotenameIndex = cursor.getColumnIndexOrThrow("remotename");
            int remoteavatarIndex = cursor.getColumnIndexOrThrow("remoteavatar");
            int timeIndex = cursor.getColumnIndexOrThrow("time");
            int typeIndex = cursor.getColumnIndexOrThrow("type");
            int textIndex = cursor.getColumnIndexOrThrow("text");
            int fileurlIndex = cursor.getColumnIndexOrThrow("fileurl");
            int fileIndex = cursor.getColumnIndexOrThrow("file");
            int latlngIndex = cursor.getColumnIndexOrThrow("latlng");
            int issendIndex = cursor.getColumnIndexOrThrow("issend");
            int intervalIndex = cursor.getColumnIndexOrThrow("interval");
            int successIndex = cursor.getColumnIndexOrThrow("success");
            int giftidIndex = cursor.getColumnIndexOrThrow("giftid");
            int giftnameIndex = cursor.getColumnIndexOrThrow("giftname");
            int giftpicIndex = cursor.getColumnIndexOrThrow("giftpic");
            int giftcountIndex = cursor.getColumnIndexOrThrow("giftcount");
            int converTypeIndex = cursor.getColumnIndexOrThrow("conver_type");
            int groupnameIndex = cursor.getColumnIndexOrThrow("groupname");
            int grouppicIndex = cursor.getColumnIndexOrThrow("grouppic");
            int groupidIndex = cursor.getColumnIndexOrThrow("groupid");
            int addressIndex = cursor.getColumnIndexOrThrow("address");
            int latIndex = cursor.getColumnIndexOrThrow("lat");
            int lngIndex = cursor.getColumnIndexOrThrow("lng");
            int reviewcountIndex = cursor.getColumnIndexOrThrow("reviewcount");
            int picidIndex = cursor.getColumnIndexOrThrow("picid");
            int picscreenshotidIndex = cursor.getColumnIndexOrThrow("picscreenshotid");
            int isScreenshotedIndex = cursor.getColumnIndexOrThrow("isScreenshoted");
            int ticketIdIndex = cursor.getColumnIndexOrThrow("ticket_id");
            int roomnumberIndex = cursor.getColumnIndexOrThrow("roomnumber");
            int valiedIndex = cursor.getColumnIndexOrThrow("valied");
            int netimgIndex = cursor.getColumnIndexOrThrow("netimg");
            int priceIndex = cursor.getColumnIndexOrThrow("price");
            int introIndex = cursor.getColumnIndexOrThrow("intro");
            int btnnameIndex = cursor.getColumnIndexOrThrow("btnname");
            int extranameIndex = cursor.getColumnIndexOrThrow("extraname");
            int validtimeIndex = cursor.getColumnIndexOrThrow("validtime");
            int userpageidIndex = cursor.getColumnIndexOrThrow("userpageid");
            int dynamicidIndex = cursor.getColumnIndexOrThrow("dynamicid");
            int productidIndex = cursor.getColumnIndexOrThrow("productid");
            int hongbaoMoneyIndex = cursor.getColumnIndexOrThrow("hongbao_money");
            int hongbaoIdIndex = cursor.getColumnIndexOrThrow("hongbao_id");
            int hongbaoNumIndex = cursor.getColumnIndexOrThrow("hongbao_num");
            int hongbaoWordsIndex = cursor.getColumnIndexOrThrow("hongbao_words");
            int hongbaoStatusIndex = cursor.getColumnIndexOrThrow("hongbao_status");
            int urlIndex = cursor.getColumnIndexOrThrow("url");
            int isVideoIndex = cursor.getColumnIndexOrThrow("is_video");
            int msgIdIndex = cursor.getColumnIndexOrThrow("msg_id");
            int flutterUrlIndex = cursor.getColumnIndexOrThrow("flutter_url");
            int jobIdIndex = cursor.getColumnIndexOrThrow("job_id");
            int abbreviationIndex = cursor.getColumnIndexOrThrow("abbreviation");
            int cityIndex = cursor.getColumnIndexOrThrow("city");
            int districtIndex = cursor.getColumnIndexOrThrow("district");
            int expIndex = cursor.getColumnIndexOrThrow("exp");
            int financingStageIndex = cursor.getColumnIndexOrThrow("financing_stage");
            int isFirstIndex = cursor.getColumnIndexOrThrow("isFirst");
            int jobIndex = cursor.getColumnIndexOrThrow("job");
            int jobNameIndex = cursor.getColumnIndexOrThrow("job_name");
            int jobUseridIndex = cursor.getColumnIndexOrThrow("job_userid");
            int majorIndex = cursor.getColumnIndexOrThrow("major");
            int maximumWageIndex = cursor.getColumnIndexOrThrow("maximum_wage");
            int minimumWageIndex = cursor.getColumnIndexOrThrow("minimum_wage");
            int nicknameIndex = cursor.getColumnIndexOrThrow("nickname");
            int scaleIndex = cursor.getColumnIndexOrThrow("scale");
            // The list is presized to the row count. With an empty table the loop never runs and
            // an empty list comes back.
            ArrayList<ChatTable> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ChatTable chatTable = new ChatTable();
                chatTable.id = cursor.getLong(idIndex);
                chatTable.conversation_id = cursor.getLong(conversationIdIndex);
                chatTable.remoteid = cursor.getString(remoteidIndex);
                chatTable.remotename = cursor.getString(remotenameIndex);
                chatTable.remoteavatar = cursor.getString(remoteavatarIndex);
                chatTable.time = cursor.getLong(timeIndex);
                chatTable.type = cursor.getInt(typeIndex);
                chatTable.text = cursor.getString(textIndex);
                chatTable.fileurl = cursor.getString(fileurlIndex);
                chatTable.file = cursor.getString(fileIndex);
                chatTable.latlng = cursor.getString(latlngIndex);
                chatTable.issend = cursor.getInt(issendIndex) != 0;
                chatTable.interval = cursor.getLong(intervalIndex);
                chatTable.success = cursor.getInt(successIndex) != 0;
                chatTable.giftid = cursor.getString(giftidIndex);
                chatTable.giftname = cursor.getString(giftnameIndex);
                chatTable.giftpic = cursor.getString(giftpicIndex);
                chatTable.giftcount = cursor.getString(giftcountIndex);
                chatTable.conver_type = cursor.getInt(converTypeIndex);
                chatTable.groupname = cursor.getString(groupnameIndex);
                chatTable.grouppic = cursor.getString(grouppicIndex);
                chatTable.groupid = cursor.getString(groupidIndex);
                chatTable.address = cursor.getString(addressIndex);
                chatTable.lat = cursor.getString(latIndex);
                chatTable.lng = cursor.getString(lngIndex);
                chatTable.reviewcount = cursor.getInt(reviewcountIndex);
                chatTable.picid = cursor.getString(picidIndex);
                chatTable.picscreenshotid = cursor.getString(picscreenshotidIndex);
                chatTable.isScreenshoted = cursor.getInt(isScreenshotedIndex) != 0;
                chatTable.ticket_id = cursor.getString(ticketIdIndex);
                chatTable.roomnumber = cursor.getString(roomnumberIndex);
                chatTable.valied = cursor.getString(valiedIndex);
                chatTable.netimg = cursor.getString(netimgIndex);
                chatTable.price = cursor.getString(priceIndex);
                chatTable.intro = cursor.getString(introIndex);
                chatTable.btnname = cursor.getString(btnnameIndex);
                chatTable.extraname = cursor.getString(extranameIndex);
                chatTable.validtime = cursor.getString(validtimeIndex);
                chatTable.userpageid = cursor.getString(userpageidIndex);
                chatTable.dynamicid = cursor.getString(dynamicidIndex);
                chatTable.productid = cursor.getString(productidIndex);
                chatTable.hongbao_money = cursor.getString(hongbaoMoneyIndex);
                chatTable.hongbao_id = cursor.getString(hongbaoIdIndex);
                chatTable.hongbao_num = cursor.getString(hongbaoNumIndex);
                chatTable.hongbao_words = cursor.getString(hongbaoWordsIndex);
                chatTable.hongbao_status = cursor.getInt(hongbaoStatusIndex);
                chatTable.url = cursor.getString(urlIndex);
                chatTable.is_video = cursor.getString(isVideoIndex);
                chatTable.msg_id = cursor.getString(msgIdIndex);
                chatTable.flutter_url = cursor.getString(flutterUrlIndex);
                chatTable.job_id = cursor.getString(jobIdIndex);
                chatTable.abbreviation = cursor.getString(abbreviationIndex);
                chatTable.city = cursor.getString(cityIndex);
                chatTable.district = cursor.getString(districtIndex);
                chatTable.exp = cursor.getString(expIndex);
                chatTable.financing_stage = cursor.getString(financingStageIndex);
                chatTable.isFirst = cursor.getString(isFirstIndex);
                chatTable.job = cursor.getString(jobIndex);
                chatTable.job_name = cursor.getString(jobNameIndex);
                chatTable.job_userid = cursor.getString(jobUseridIndex);
                chatTable.major = cursor.getString(majorIndex);
                chatTable.maximum_wage = cursor.getString(maximumWageIndex);
                chatTable.minimum_wage = cursor.getString(minimumWageIndex);
                chatTable.nickname = cursor.getString(nicknameIndex);
                chatTable.scale = cursor.getString(scaleIndex);
                arrayList.add(chatTable);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.c();
        }
    }

}
