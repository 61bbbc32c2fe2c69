/*
 * Defines the string keys the rest of the program uses. Every member is a public static final
 * String, and the value, not the constant's name, is what gets compared, so the literal decides
 * which entry a key reaches. Values follow no single style: most repeat the name in upper case,
 * while others are lower snake case, camel case or mixed case, or differ from the name. KEY_HOST
 * and KEY_HOST_ALT share one value. Several other pairs differ only in case, underscores or a
 * suffix, as noted below.
 */
package com.bratetix.commonbase.config;

/**
 * Each field is a compile-time constant, so Java copies its value into every class that references
 * it. After changing a value, every referencing class must be recompiled, or it keeps using the
 * old string.
 */
public class CacheKeys {
    /**
     * The value is the name in lower case, unlike the upper-case values around it. Code that
     * writes this entry without the constant must use the lower-case literal.
     */
    public static final String SHOW_ROOM_PERMISSION_TIP = "show_room_permission_tip";

    /**
     * These six PAYINFO keys, plus FGPAYINFO and CHARGEPAYINFO below, each equal their own name,
     * so no two of them collide.
     */
    public static final String NORMALPAYINFO = "NORMALPAYINFO";
    public static final String LQADVPAYINFO = "LQADVPAYINFO";
    public static final String VIPPAYINFO = "VIPPAYINFO";
    public static final String GUIZUPAYINFO = "GUIZUPAYINFO";
    public static final String SHOUHUPAYINFO = "SHOUHUPAYINFO";
    public static final String VIDEOTOPPAYINFO = "VIDEOTOPPAYINFO";

    public static final String FGPAYINFO = "FGPAYINFO";

    public static final String CHARGEPAYINFO = "CHARGEPAYINFO";

    /**
     * WXPAYTYPE, ALIPAYTYPE, PAYTYPE and CHOOSEPAYTYPE are four distinct strings and address four
     * separate entries.
     */
    public static final String WXPAYTYPE = "WXPAYTYPE";

    public static final String POINT = "POINT";


    public static final String CACHE_UPTIME = "CACHE_UPTIME";


    /**
     * The two FACEU keys differ only in their trailing digits. Those digits are part of the
     * string, so the keys name two separate entries.
     */
    public static final String BEAUTYCONFIG_FACEU_5_0 = "BEAUTYCONFIG_FACEU_5_0";
    public static final String BEAUTYCONFIG_FACEU_5_3 = "BEAUTYCONFIG_FACEU_5_3";
    public static final String BEAUTYCONFIG_SENTIME = "BEAUTYCONFIG_SENTIME";
    public static final String BEAUTYCONFIG_BASE = "BEAUTYCONFIG_BASE";


    public static final String ISPAYMODE = "ISPAYMODE";//是否是付费直播间
    public static final String PAYMODESURE = "PAYMODESURE";//付费直播间已经确定购买
    /**
     * MODE, MODE1, MODE2, ACTMODE, PUBLISHVIDEOMODE and ROOM_MODE are separate strings. MODE is a
     * prefix of MODE1 and MODE2, so a startsWith test on it would also match them, while equals
     * does not.
     */
    public static final String MODE = "MODE";

    /**
     * The value is lower snake case, unlike its upper-case neighbours.
     */
    public static final String SEARCH_WORDS_CACHE = "search_words_cache";

    public static final String TAGID = "TAGID";
    public static final String ONLYVOICE = "ONLYVOICE";
    public static final String FOLLOWSOURCE = "FOLLOWSOURCE";
    public static final String POSITION = "POSITION";
    /**
     * USERCACHE, USERINFO and USER_INFO hold three different strings.
     */
    public static final String USERCACHE = "USERCACHE";

    public static final String MAXRMB = "MAXRMB";
    public static final String MINRMB = "MINRMB";
    /**
     * ZUOJIA, declared below, is a prefix of this value. Only exact comparison keeps the two
     * apart.
     */
    public static final String ZUOJIACACHE = "ZUOJIACACHE";


    public static final String BALANCE_DEFAULT_INDEX = "BALANCE_DEFAULT_INDEX";


    public static final String MODE1 = "MODE1";
    public static final String MODE2 = "MODE2";

    public static final String XINGGE = "XINGGE";
    public static final String ZUOJIA = "ZUOJIA";
    public static final String COURSEDETAIL = "COURSEDETAIL";
    public static final String STARNAME = "STARNAME";
    public static final String STARID = "STARID";


    /**
     * Each of these five values is its constant's own name, spelled letter for letter, and all
     * five are distinct.
     */
    public static final String GUIDECHECK = "GUIDECHECK";
    public static final String NOTIFYCHECK = "NOTIFYCHECK";
    public static final String LAUNCHCHEKC = "LAUNCHCHEKC";
    public static final String TIAOKUANCHECK = "TIAOKUANCHECK";
    public static final String DAOJUCHECK = "DAOJUCHECK";


    /**
     * This block mixes upper-case values with lower-case ones such as is_only_dynamic and
     * is_from_publish. Matching must follow each literal exactly.
     */
    public static final String ISCALL = "ISCALL";
    public static final String DYNAMICID = "DYNAMICID";
    public static final String IS_ONLY_DYNAMIC = "is_only_dynamic";
    public static final String ACTID = "ACTID";
    public static final String ISFROMROOM = "ISFROMROOM";
    public static final String ISFROMFLOAT = "ISFROMFLOAT";
    public static final String REMOTEUSER = "REMOTEUSER";
    public static final String REMOTENICK = "REMOTENICK";
    public static final String CHATMESSAGE = "CHATMESSAGE";
    public static final String AUTHSTATUS = "AUTHSTATUS";
    public static final String IS_FROM_PUBLISH = "is_from_publish";
    public static final String ISFROMCHAT = "ISFROMCHAT";

    /**
     * Seven distinct upper-case values that all start with SHARE. SHAREACTIVITYNAME further down
     * breaks the pattern with underscores in its value.
     */
    public static final String SHAREDES = "SHAREDES";
    public static final String SHAREKEYCACHE = "SHAREKEYCACHE";
    public static final String SHAREPIC = "SHAREPIC";
    public static final String SHAREURL = "SHAREURL";
    public static final String SHARETYPE = "SHARETYPE";
    public static final String SHARETITLE = "SHARETITLE";
    public static final String SHARECALLBACK = "SHARECALLBACK";

    /**
     * The values toast and who are lower-case single words, as are DATA, HINT, MINE and FROM
     * below. A lookup with an upper-case form such as DATA would not find data.
     */
    public static final String TOAST = "toast";
    public static final String WHO = "who";
    public static final String HIDETOTALRANK = "HIDETOTALRANK";
    public static final String SHEN_FEN = "shen_fen";

    public static final String USERNUMBER = "USERNUMBER";
    public static final String AGORACACHE = "AGORACACHE";
    public static final String SYSTYPE = "SYSTYPE";
    public static final String STEPINDEX = "STEPINDEX";
    public static final String RECORDRECEIVEINDEX = "RECORDRECEIVEINDEX";
    public static final String MUSICPLAYING = "MUSICPLAYING";
    public static final String MUSICPLAYMODE = "MUSICPLAYMODE";
    public static final String MUSICS = "MUSICS";
    public static final String MUSICPLAYLIST = "MUSICPLAYLIST";
    public static final String ALIPAYTYPE = "ALIPAYTYPE";
    public static final String CHANNELCAHCE = "CHANNELCAHCE";
    public static final String FRIENDINDEX = "FRIENDINDEX";
    public static final String RANKINDEX = "RANKINDEX";
    public static final String SHOPINDEX = "SHOPINDEX";

    public static final String IS_ONLY_PIC_VIDEO = "is_only_pic_video";
    public static final String URL = "URL";
    public static final String TITLE = "TITLE";
    public static final String CONTENT = "CONTENT";
    public static final String LOCATION_LNG = "LOCATION_LNG";
    public static final String LOCATION_LAT = "LOCATION_LAT";
    public static final String MESSAGE = "MESSAGE";
    public static final String REPORT_TYPE = "report_type";
    public static final String REPORT_ID = "report_id";
    public static final String AVATARFRAMECACHE = "AVATARFRAMECACHE";
    public static final String AVATARITEM = "AVATARITEM";
    /**
     * This value differs from USER_INFO's userinfo only in letter case. String.equals and
     * hash-based maps treat the two as separate keys; equalsIgnoreCase would treat them as one.
     */
    public static final String USERINFO = "USERINFO";
    public static final String GIFTCACHE = "GIFTCACHE";
    public static final String LAST_LIVE_TAG = "last_live_tag";
    public static final String VIP = "VIP";
    public static final String XMPPEVENT = "XMPPEVENT";
    /**
     * The X, Y and XY keys are three independent strings, so storing under XY does not update X or
     * Y.
     */
    public static final String FLOAT_WINDOW_X = "float_window_x";
    public static final String FLOAT_WINDOW_Y = "float_window_y";
    public static final String FLOAT_WINDOW_XY = "float_window_xy";
    public static final String KEY_HOST = "key_host";
    /**
     * Holds exactly the same string as KEY_HOST, so both constants address a single entry. A value
     * written through one is read back through the other and replaces what the other stored.
     */
    public static final String KEY_HOST_ALT = "key_host";

    public static final String PROFILE = "PROFILE";

    public static final String VIEWERCOUNT = "VIEWERCOUNT";
    public static final String KAIBO_VIEW_TAG = "KAIBO_VIEW_TAG";
    public static final String KAIBO_TIMELONG = "KAIBO_TIMELONG";
    public static final String VIDEOPATH = "VIDEOPATH";
    public static final String PUBLISHVIDEOMODE = "PUBLISHVIDEOMODE";
    public static final String CHOOSEPAYTYPE = "CHOOSEPAYTYPE";
    public static final String TYPE = "TYPE";

    /**
     * The values are lower case with no separator between words.
     */
    public static final String EMOJIHASHMAP = "emojihashmap";
    public static final String EMOJIARRAYLIST = "emojiarraylist";

    public static final String CODETIMECACHE = "CODETIMECACHE";
    public static final String BALANCE = "BALANCE";

    public static final String PWDENTRY = "PWDENTRY";
    public static final String ACTMODE = "ACTMODE";
    public static final String PICPATH = "PICPATH";
    public static final String CHOOSEPICNOW = "CHOOSEPICNOW";
    public static final String CHOOSEVIDEONOW = "CHOOSEVIDEONOW";
    public static final String STARTSHOWNOW = "STARTSHOWNOW";
    public static final String TXTCACHE = "TXTCACHE";
    public static final String HINT = "hint";
    public static final String UPDATESTATUS = "UPDATESTATUS";
    public static final String CATEID = "CATEID";
    public static final String DATA = "data";
    public static final String INVITE_INFO_TEXT = "invite_info_text";

    public static final String THISCOVER = "THISCOVER";
    public static final String VERSION = "VERSION";

    public static final String LAST_READ_TIME = "last_read_time";


    public static final String PRICE = "PRICE";
    public static final String PRICECACHE = "PRICECACHE";
    /**
     * The values isreviewonce and reviewcount (below) are lower case with no underscores, unlike
     * the upper-case values nearby.
     */
    public static final String ISREVIEWONCE = "isreviewonce";
    public static final String GROUPID = "GROUPID";
    public static final String GAMEID = "GAMEID";
    public static final String USERID = "USERID";
    public static final String COUNT = "COUNT";

    /**
     * This value contains ROOMNUMBER's value, but the two are different strings under equals.
     */
    public static final String REVERROOMNUMBER = "REVERROOMNUMBER";



    public static final String LIANGHAO = "LIANGHAO";
    /**
     * LEVELCACHE is a prefix of LEVELCACHEANCHOR, and LIANGHAO is a prefix of LIANGHAOINFO.
     * Equality lookups keep each pair apart; prefix matching does not.
     */
    public static final String LEVELCACHE = "LEVELCACHE";
    public static final String LEVELCACHEANCHOR = "LEVELCACHEANCHOR";
    public static final String CITYID = "CITYID";
    public static final String CLANID = "CLANID";
    public static final String ISRECEIVE = "ISRECEIVE";
    public static final String CHENGWEI = "CHENGWEI";
    public static final String TASKID = "TASKID";
    public static final String TIPTXT = "TIPTXT";
    public static final String TICKETID = "TICKETID";
    public static final String LIANGHAOINFO = "LIANGHAOINFO";
    public static final String SHOWTITLE = "SHOWTITLE";

    public static final String ISAUDIOROOM = "ISAUDIOROOM";
    public static final String SHOWCATE = "SHOWCATE";
    public static final String ISLANDSCAPE = "ISLANDSCAPE";
    public static final String ROLE = "ROLE";
    public static final String ISOWNER = "ISOWNER";
    public static final String ISVERIFY = "isverify"; // 是否处于审核状态
    public static final String HASHCODE = "HASHCODE";
    public static final String ISONMAI = "ISONMAI"; // 是否麦上
    public static final String TIMELONG = "TIMELONG";
    public static final String ENABLELOCATION = "ENABLELOCATION";
    public static final String MINE = "mine";
    public static final String LOCATIONCACHE = "LOCATIONCACHE"; // 地理位置信息缓存
    public static final String NICKNAME = "NICKNAME";
    public static final String ZIMARESULT = "ZIMARESULT";
    public static final String VIEWERSOURCE = "VIEWERSOURCE";
    public static final String TUIJIANQUANZI = "TUIJIANQUANZI";
    public static final String HOSTCACHE = "HOSTCACHE";
    public static final String CITYNAME = "CITYNAME";

    /**
     * The value has underscores that the constant name lacks: it is SHARE_ACTIVITY_NAME, not
     * SHAREACTIVITYNAME.
     */
    public static final String SHAREACTIVITYNAME = "SHARE_ACTIVITY_NAME";
    public static final String TOTALPOINT = "TOTALPOINT";
    public static final String VIDEOS = "VIDEOS";
    public static final String VIDEOCOVER = "VIDEOCOVER";
    public static final String CODE = "CODE";
    public static final String TIZHONG = "TIZHONG";
    public static final String HEIGHT = "HEIGHT";
    public static final String PAYTYPE = "PAYTYPE";


    public static final String LIST = "LIST";

    public static final String JOB = "JOB";
    /**
     * The values job_info and company_info are lower snake case, unlike JOB above.
     */
    public static final String JOB_INFO = "job_info";
    public static final String COMPANY_INFO = "company_info";
    public static final String DYNAMIC = "DYNAMIC";
    public static final String COMMENTSETTING = "COMMENTSETTING";
    public static final String LABALISTCACHE = "LABALISTCACHE";
    /**
     * SKILLTYPES, SKILLTYPE and SKILL_TYPE (value skill_type) are three separate strings.
     * SKILLTYPE is a prefix of SKILLTYPES.
     */
    public static final String SKILLTYPES = "SKILLTYPES";
    public static final String SKILLINFO = "SKILLINFO";
    public static final String SKILL_NAME = "skill_name";
    public static final String SHOWGUIDE = "SHOWGUIDE";
    public static final String TAGLIST = "TAGLIST";
    public static final String SUMMARY = "SUMMARY";
    public static final String SIGN = "SIGN";
    public static final String SKILLTYPE = "SKILLTYPE";


    public static final String ORDER_ID = "order_id";
    public static final String AUDIOMIXVOLUMN = "AUDIOMIXVOLUMN";
    public static final String PRODUCTID = "PRODUCTID";
    public static final String MAX_NUM = "max_num";
    public static final String ROOMPROFILE = "ROOMPROFILE";
    public static final String REVIEWCOUNT = "reviewcount";

    public static final String ONLY_GUIZU = "only_guizu";
    /**
     * The value is is_top, which has an underscore the constant name lacks.
     */
    public static final String ISTOP = "is_top";
    public static final String SHOW_PUBLISH_PLAY_TIP = "show_publish_play_tip";

    public static final String SKILL_TYPE = "skill_type";
    public static final String EDIT_IDEN = "edit_iden";
    public static final String BEFRIEND_MORE = "befriend_more";

    /**
     * The value is mixed case, so a lookup with OSSCACHE or osscache would not match it.
     */
    public static final String OSS_CACHE = "OssCache";
    public static final String FROM = "from";
    public static final String IS_PROJECT_DYNAMIC = "is_project_dynamic";
    public static final String PROJECT_ID = "project_id";
    public static final String FLUTTER_URL = "flutter_url";
    public static final String FLUTTER_ID = "flutter_id";
    public static final String IS_FROM_SPEC_TAG_SKILL_MORE = "is_from_spec_tag_skill_more";

    /**
     * The value drops the underscores of the constant name and reads CHATGROUPTYPE.
     */
    public static final String CHAT_GROUP_TYPE = "CHATGROUPTYPE";
    public static final String CHANGE_LIST_MODE = "change_list_mode";
    public static final String IS_GRID = "is_grid";

    public static final String IS_VISITOR_MSG = "is_visitor_msg";
    public static final String IS_NO_ALIPAY = "is_no_alipay";
    public static final String IS_TI_XIAN = "is_ti_xian";

    public static final String NEED_STARTSHOW_VIEW = "NEED_STARTSHOW_VIEW";

    //直播间模式
    public static final String ROOM_MODE = "room_mode";

    public static final String WELCOMIMGS = "WELCOMIMGS";
    public static final String WELCOMIMG = "WELCOMIMG";

    /**
     * The value is type_txt, without the HOME part of the constant name.
     */
    public static final String HOME_TYPE_TXT = "type_txt";

    public static final String SHOW_FG_VIDEO = "show_fg_video";

    public static final String KICKOUTINFO = "KICKOUTINFO";

    public static final String CACHE_SELF_HISTORY = "cache_self_history";//自己直播的直播记录
    public static final String LIAN_MAI_USERS = "lian_mai_users";

    public static final String PAY_FROM_GAME = "PAY_FROM_GAME";

    public static final String FANSCOUNT = "FANSCOUNT";//粉丝数量
    public static final String ROOMNUMBER = "ROOMNUMBER";//房间号码
    public static final String ROOMTYPE = "ROOMTYPE";
    public static final String ROOMPWD = "ROOMPWD";//房间密码
    public static final String ROOMQUICKSKIP = "ROOMQUICKSKIP";

    public static final String PUSHPARAMCACHE = "PUSHPARAMCACHE";//推流url等参数
    /**
     * The value start_show_result does not follow the constant name, so matching must use the
     * literal.
     */
    public static final String STARTRESULT = "start_show_result";


    public static final String SELECT_LABEL_NAME = "select_label_name";
    public static final String SELECT_LABEL_ID = "select_label_id";
    public static final String ROOMINFO = "ROOMINFO";

    public static final String ISALIAUTH = "ISALIAUTH";
    public static final String CHECK_SHARE_TIMES = "check_share_times";
    /**
     * This is a separate entry from FANSCOUNT, even though FANSCOUNT's value is a prefix of it.
     */
    public static final String FANSCOUNT_2 = "FANSCOUNT_2";
    public static final String PERSONALFUNCACHE = "PERSONALFUNCACHE";
    public static final String ISCANPAYNOW = "ISCANPAYNOW";
    public static final String TIXIANRATE = "TIXIANRATE";
    public static final String ACTION_JUMP = "action_jump";
    public static final String PICURI = "PICURI";
    public static final String IS_CLAUSE_CHECKED = "is_clause_checked";
    public static final String ISSELFDYNAMIC = "ISSELFDYNAMIC";
    /**
     * The value is camel case, lanV; case-sensitive comparison needs exactly that spelling.
     */
    public static final String LAN_V = "lanV";
    public static final String ALI_EXTRA = "ali_extra";
    /**
     * PASS3, PASSWORD, ROOMPWD, PWDENTRY and ROOM_HAS_PWD are five distinct strings.
     */
    public static final String PASS3 = "pass3";
    public static final String LOCATION_INFO = "location_info";
    public static final String TIPCACHE = "TIPCACHE";
    public static final String ROOMFILESHARE = "ROOMFILESHARE";
    public static final String PASSWORD = "PASSWORD";
    public static final String ROOM_HAS_PWD = "ROOM_HAS_PWD";
    public static final String TUIGUANGINFO = "tuiguanginfo";
    public static final String SKILL_COVER_BG = "skill_cover_bg";
    public static final String USER_INFO = "userinfo";
    public static final String ROOMTXTEDIT = "ROOMTXTEDIT";
    public static final String SWITCH_IDEN = "switch_iden";
    public static final String LAST_CLEAR_MSG_TIME = "last_clear_msg_time";
    public static final String YINGXIANGS = "YINGXIANGS";
    public static final String ISFROMUSERINFO = "ISFROMUSERINFO";
    public static final String CONFIGCACHE = "CONFIGCACHE";
    public static final String SCREENCACHE = "SCREENCACHE";
    public static final String OTO_WORDS = "OTO_WORDS";
    /**
     * TAG is a prefix of TAGID and TAGLIST, so only exact comparison keeps the three apart.
     */
    public static final String TAG = "TAG";
    public static final String SEARCHPARAMCACHE = "SEARCHPARAMCACHE";
    public static final String COURSEID = "COURSEID";
    public static final String GIFTCATECACHE = "GIFTCATECACHE";
    public static final String CITYCODE = "CITYCODE";
    public static final String NAME = "NAME";
    public static final String LQADV = "LQADV";
    public static final String PICS = "PICS";
    /**
     * SEARCHKEY, SEARCHPARAMCACHE and search_words_cache are three distinct keys.
     */
    public static final String SEARCHKEY = "SEARCHKEY";
}
