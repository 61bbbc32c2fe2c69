/*
 * Central table of server endpoints and host addresses for the app's network code, plus helpers
 * that turn relative resource names into full URLs. The host fields start at test or live defaults
 * picked by ServerUrls.useTestServer. The static block then calls initHostUrls, which in live mode
 * overwrites most of them from the HostCache loaded with the App context, falling back to fixed
 * defaults for any empty entry. The image helpers join imgHostUrl with a folder and a file name
 * and leave already absolute URLs alone. The mylist, order and dispatch helpers build relative h5
 * template paths whose query string is assembled from a RequestParam. Because the host fields are
 * mutable statics read at call time, a URL reflects whatever host values were current when it was
 * built.
 */
package com.bratetix.commonapp.config;

import android.content.Context;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.host.HostCache;

import java.util.ArrayList;

import lib.okhttp.simple.RequestParam;
import lib.util.DateUtil;
import lib.util.StringUtil;

/**
 * Every member is static, so all callers share one set of host values and one avatar timestamp
 * window.
 */
public class ApiUrls {
    /**
     * Public, non-final defaults evaluated once at class load. initHostUrls, run from the static
     * block below, may replace them, so read these fields when a URL is built rather than copying
     * them early. In the live branch initHostUrls never assigns baseHostUrl, so it keeps this
     * initializer unless other code sets it.
     */
    public static String baseHostUrl = ServerUrls.useTestServer ? "http://www.staging.example/" : "http://www.app-host.example/";
    /**
     * Ends with a slash so a path constant can be appended directly. In live mode initHostUrls
     * replaces it with the cached list host plus an appended slash.
     */
    public static String listHostUrl = ServerUrls.useTestServer ? "http://www.staging.example/" : "http://www.app-host.example/";
    /**
     * Has no trailing slash, unlike the two fields above. Every image helper below therefore
     * starts its folder with "/", e.g. imgHostUrl + "/static_data/gift/" + "a.png" gives the host
     * followed by "/static_data/gift/a.png".
     */
    public static String imgHostUrl = ServerUrls.useTestServer ? "http://www.staging.example" : "http://www.app-host.example";
    /**
     * The WebSocket hosts carry their ws scheme and port. In live mode the 1v1, voice, secret and
     * rtc hosts fall back to whatever websocketHostUrl resolved to when the cache has no value of
     * their own.
     */
    public static String websocketHostUrl = ServerUrls.useTestServer ? "ws://ws.staging.example:19363" : "ws://www.app-host.example:19363";
    public static String websocket1v1HostUrl = ServerUrls.useTestServer ? "ws://ws.staging.example:19363" : "ws://www.app-host.example:19363";
    public static String websocketVoiceHostUrl = ServerUrls.useTestServer ? "ws://ws.staging.example:19363" : "ws://www.app-host.example:19363";
    /**
     * The negated test with swapped branches makes the same choice as the fields above: the live
     * host unless useTestServer is set.
     */
    public static String rtcHostUrl = !ServerUrls.useTestServer ? "ws://www.app-host.example:19363" : "ws://ws.staging.example:19363";
    /**
     * A bare host name with no scheme and no slash, both here and in the cached and fallback
     * values of initHostUrls, so code that uses it must add any scheme or port itself.
     */
    public static String imHostUrl = ServerUrls.useTestServer ? "im.staging.example" : "www.app-host.example";
    /**
     * The test value ends in a slash and the live default does not. initHostUrls keeps that split,
     * and in live mode it uses a cached address as it comes, so joining code should not assume
     * either form.
     */
    public static String roomShareHostUrl = !ServerUrls.useTestServer ? "http://www.app-host.example" : "http://www.staging.example/";
    public static final String emptyString5 = "";
    public static final String emptyString2 = "";
    /**
     * Declared among the path constants but initialized before the static block, like every field
     * above it. In test mode initHostUrls leaves it at this initializer.
     */
    public static String websocketSecretHostUrl = ServerUrls.useTestServer ? "ws://ws.staging.example:19363" : "ws://www.app-host.example:19363";
    /**
     * Path constants that end in "?" are ready for a query string to be appended directly, e.g.
     * adListPath + "token=t" gives "ad/list?token=t". None of them includes a host, so callers
     * prepend one of the host fields above.
     */
    public static final String adListPath = "ad/list?";
    public static final String chargeListPath = "chargelist?";
    public static final String chargeWxAndroidPath = "charge/wx/android?";
    public static final String chargeZfbAndroidPath = "charge/zfb/android?";
    public static final String exchangeListPath = "exchange/list?";
    public static final String depositListPath = "deposit/list?";
    public static final String withdrawListPath = "withdraw/list?";
    public static final String withdrawPath = "withdraw?";
    public static final String withdraw2Path = "withdraw2?";
    public static final String personalFunctionListPath = "personal_function_list?";
    public static final String ajaxRoomPhpPath = "ajax/room.php?";
    public static final String personSetCityPath = "person/setCity?";

    public static final String userPointListPath = "user_point_list?";
    public static final String exchangePath = "exchange?";
    public static final String applyTranPath = "apply/tran?";
    public static final String searchFriendPath = "search-friend?";
    public static final String friendsPath = "friends?";
    public static final String fansPath = "fans?";
    public static final String followsPath = "follows?";
    public static final String liveListClanPath = "live/list/clan?";
    public static final String clanListPath = "clan_list?";
    public static final String clanDetailPath = "clan_detail?";
    public static final String isBuyPath = "is/buy?";
    public static final String buyPhotoPath = "buy/photo?";
    public static final String userBindBankPath = "user/bindBank?";
    public static final String withdrawTimePath = "withdraw-time?";
    public static final String withdrawTime2Path = "withdraw-time2?";
    public static final String chargeLlAndroidPath = "charge/ll/android?";
    public static final String configBankPath = "config/bank?";
    public static final String bankListPath = "bank/list?";
    public static final String totalTimeTodayPath = "total_time_today?";
    public static final String liveTimeAllPath = "live_time_all?";
    public static final String tuiguangShouyiPath = "tuiguang_shouyi?";
    public static final String tuiguangUsersPath = "tuiguang_users?";
    /**
     * This constant and the other bare names below, such as the upload, room and show names, end
     * in neither "?" nor "/". Whatever uses them decides what follows.
     */
    public static final String signPath = "sign";
    public static final String uploadCoverPath = "upload_cover";
    public static final String uploadAvatarPath = "upload_avatar";
    public static final String getRoomInfoPath = "get_room_info";
    public static final String startShowPath = "startshow";
    public static final String activityUsersPath = "activity/users?";
    public static final String endShowPath = "endshow";
    public static final String liveRecordPath = "live_record?";
    public static final String shareSuccessPath = "share/success?";
    public static final String zhuboYingxiangPath = "zhuboyingxiang?";
    public static final String zhuboYingxiangSetPath = "zhuboyingxiang_set?";
    public static final String gameShouyiPath = "game/shouyi?";
    public static final String gameShouyiJiluPath = "game/shouyi_jilu?";
    public static final String avatarPath = "avatar";
    public static final String appUpdatePath = "app_update";
    public static final String postCatePath = "post/cate?";
    public static final String postPath = "post?";
    public static final String postTopListPath = "post_top_list?";
    public static final String userVerifyPath = "userVerify?";
    public static final String beibeiVerifyPath = "beibeiVerify?";
    public static final String aliLoginStringPath = "ali/loginstring?";
    public static final String userSwitchPushPath = "user/switch/push?";
    public static final String postListPath = "post/list?";
    /**
     * Constants ending in "/" expect a further path segment to be appended, e.g. postListPrefix +
     * "5" gives "post/list/5". Any query string comes after that segment.
     */
    public static final String postListPrefix = "post/list/";
    public static final String personOnlinePath = "person/online?";
    public static final String personFilterPath = "person/filter?";
    public static final String personNearPersonPath = "person/nearperson?";
    public static final String personNewPeoplePath = "person/newpeople?";
    public static final String personVideoPath = "person/video?";
    public static final String searchWordsPath = "search/words?";
    public static final String searchPath = "search?";
    public static final String postMyListPath = "post/mylist?";
    public static final String postIsStarPrefix = "post/isstar/";
    public static final String skillTypePath = "skill/type?";
    public static final String skillTypeListPath = "skill/typelist?";
    public static final String skillShowListPath = "skill/showlist?";
    public static final String showListCatePath = "show_list_cate?";
    public static final String chatroomVaildPath = "chatroom/vaild?";
    public static final String guizhuListPath = "guizhulist?";
    public static final String guizhuRecommendPath = "guizhu/recommend?";
    public static final String workDetailPath = "work/detail?";
    public static final String skillDetailPath = "skill/detail?";
    public static final String liveListNearbyPrefix = "live/list/nearby/";

    public static final String filterPath = "filter?";
    public static final String fresh_avatarPath = "fresh_avatar?";
    public static final String deviceTokenPath = "device/token?";
    public static final String giftCatePath = "gift/cate?";
    public static final String giftListPath = "gift/list?";
    public static final String horseListPath = "horse/list?";
    public static final String horseBuyPrefix = "horse/buy/";
    public static final String userHorsePath = "users/horse?";
    public static final String userHorseActivePrefix = "users/horse/active/";
    public static final String chargeHwAndroidPath = "charge/hw/android?";
    public static final String hwSignRsaPath = "hwsignrsa?";
    public static final String shareSuccessRedPacketPath = "share_success_qianghongbao?";
    public static final String userBackpackListPath = "user/backpack/list?";
    /**
     * The ajax and apis constants keep a .php file name in the path but follow the same trailing
     * "?" rule as the plain routes.
     */
    public static final String ajaxGetAllAgentPhpPath = "ajax/get_all_agent.php?";
    public static final String ajaxApplyJoinClanPhpPath = "ajax/applyjoinclan.php?";
    public static final String ajaxGetAllClanPhpPath = "ajax/get_all_clan.php?";
    public static final String iumobileApisIndexPath = "iumobile/apis/index.php?";
    public static final String iosWelcomePath = "ios_welcome?";
    public static final String ajaxApplyQuitClanPhpPath = "ajax/applyquitclan.php?";
    public static final String ajaxFeedbackPhpPath = "ajax/feedback.php?";
    public static final String jubaoAddPath = "jubao/add?";
    public static final String blacklistListPath = "blacklist/list?";
    public static final String blacklistDeletePrefix = "blacklist/delete/";
    public static final String blacklistAddPrefix = "blacklist/add/";
    public static final String userLogoutPath = "users/logout?";
    public static final String userLoginPath = "users/login?";
    public static final String userSetPwdPath = "users/set-pwd?";
    public static final String userResetPwdPath = "users/reset-pwd?";
    public static final String phoneLoginPath = "phone/login?";
    public static final String skillOrderChargeListPath = "skillorder/chargelist?";
    public static final String skillOrderNewestPath = "skillorder/newestorder?";
    public static final String skillOrderStatusPath = "skillorder/status?";
    public static final String skillOrderFinishPath = "skillorder/finish?";
    public static final String rankingRoomPersonPath = "rankinglist/roomperson?";
    public static final String rankingPersonPath = "rankinglist/person?";
    public static final String rankingOnlinePath = "rankinglist/online?";
    public static final String rankingCharmPath = "rankinglist/charm?";
    public static final String rankingHeroPath = "rankinglist/yingxiong?";
    public static final String activityRankingListPath = "activity/rankinglist?";
    public static final String leaveRankingPath = "leave/ranking?";
    public static final String aboutPageListPath = "about_page_list?";
    public static final String workCollectPath = "work/collect?";
    public static final String workUncollectPath = "work/uncollect?";
    public static final String companyInfoSavePath = "companyInfo/save?";
    public static final String userGetMingjiaPath = "user/getMingjia?";
    public static final String applyCompanyInfoPath = "apply/companyInfo?";
    public static final String applyCompanyPath = "apply/company?";
    public static final String groupListPath = "group/list?";
    public static final String groupDetailPath = "group/detail?";
    public static final String goodsListPath = "goods/list?";
    public static final String bankBindPath = "bank/bind?";
    public static final String favPhoneListPath = "fav_phonelist?";
    public static final String signinPath = "signin?";
    public static final String avatarFrameListPath = "avatar/frameList?";
    public static final String privacyOptionPath = "privacy/option?";
    public static final String immsgSayHelloPath = "immsg/sayHello?";
    public static final String applyStatusPath = "apply/status?";
    public static final String totalRankShowPath = "totalrank/show?";
    public static final String newsFollowInvitePath = "news/followInvite?";
    public static final String newsStarCommentPath = "news/starComment?";
    public static final String activityListPath = "activity/list?";
    /**
     * Starts at the live value even when useTestServer is set; initHostUrls then assigns the test
     * value in test mode. In live mode a cached api_host is used exactly as stored, with no slash
     * appended, unlike listHostUrl.
     */
    public static String apiHostUrl = "http://www.app-host.example/";
    public static final String activityIndexPath = "activity/index?";
    public static final String activityDetailPath = "activity/detail?";
    public static final String immsgSayHiPath = "immsg/sayHi?";
    public static final String certificationPath = "certification?";
    public static final String postDetailPrefix = "post/detail/";
    public static final String rankingGiftStarPath = "rankinglist/giftstarrank?";
    public static final String rankingActivityGiftPath = "rankinglist/activitygiftrank?";
    public static final String rankingGiftPath = "rankinglist/gift?";
    public static final String userGiftReceiveListPath = "user/gift/receive/list?";
    public static final String userGiftSendListPath = "user/gift/send/list?";
    public static final String skillOrderConfirmPath = "skillorder/confirm?";
    public static final String skillApplyPath = "skill/apply?";
    public static final String autoMatchPath = "auto-match?";
    public static final String liveTagListPath = "live/tag/list?";
    public static final String noticeListPath = "notice/list?";
    public static final String noticeNumPath = "notice/num?";
    /**
     * Holds the same text as noticeNumPath but is a separate constant, so editing one leaves the
     * other unchanged. The same holds for the other Alt pairs such as eduListAltPath,
     * adBannerAltPath and deviceTokenAltPath.
     */
    public static final String noticeNumAltPath = "notice/num?";
    public static final String rankingPlatformReceivePath = "rankinglist/plateformreceive?";
    public static final String rankingPlatformPath = "rankinglist/platform?";
    public static final String getUserListPath = "getuserlist";
    public static final String userChargePath = "usercharge?";
    public static final String myShowsPath = "my/shows?";
    public static final String addEvaluatePath = "add/evaluate?";
    public static final String ajaxBuyGuardPhpPath = "ajax/buy_guard.php?";
    public static final String guardInfoPath = "guard/info?";
    public static final String ajaxBuyGuizhuPhpPath = "ajax/buy_guizhu.php?";
    public static final String groupMembersPath = "group/members?";
    public static final String xingtanDetailPath = "xingtan/detail?";
    public static final String lingjiangtaiListPath = "lingjiangtai/list?";
    public static final String xingtanYongjinPath = "xingtan/yongjin?";
    public static final String xingtanTuiguangPath = "xingtan/tuiguang?";
    public static final String gameListPath = "game/list?";
    public static final String gamePath = "game?";
    public static final String hobbyListPath = "hobby/list?";
    public static final String hobbySetPath = "hobby/set?";
    public static final String liveListNewPath = "live/list/new?";
    public static final String chatroomOnMicPath = "chatroom/onmic?";
    public static final String vipListPath = "vip/list?";
    public static final String vipBuyPrefix = "vip/buy/";
    public static final String haomaListPath = "haoma/list?";
    public static final String haomaBuyPrefix = "haoma/buy/";
    public static final String haomaRenewPrefix = "haoma/renew/";
    public static final String liveUnkickoutPrefix = "live/unkickout/";
    public static final String getRoomWanRoomPath = "get_room_wan_room";
    public static final String getRoomNumberPath = "get_roomnumber";
    public static final String roomWanEditPath = "room_wan_edit";
    public static final String applyUploadPath = "apply/upload?";
    public static final String ocrReadPicPath = "OCR/readPic?";
    public static final String roomWanDelPath = "room_wan_del";
    public static final String inviteStatisticsPath = "invite/statistics?";
    public static final String inviteListPath = "invite/list?";
    public static final String liveListHotPath = "live/list/hot?";
    public static final String liveAnytimePath = "live_anytime?";
    public static final String pkThemeWordsPath = "pk/themeWords";
    public static final String configPath = "config?";
    public static final String phoneGetNumberPath = "phone/getNumber?";
    public static final String emoticonMyListPath = "emoticon/myList?";
    public static final String emoticonShopListPath = "emoticon/shopList?";
    public static final String emoticonBuyPath = "emoticon/buy?";
    public static final String liveCateListPath = "live/catelist?";
    public static final String emptyString1 = "";
    public static final String yinshenSetPath = "yinshen_set?";
    public static final String userOauthPath = "users/oauth?";
    public static final String personOpenTypePath = "person/opentype?";
    public static final String userBindPath = "users/bind?";
    public static final String companyListPath = "company/list?";
    public static final String companyShowPricePath = "company/showprice?";
    public static final String companyAddBlackPath = "company/addBlack?";
    public static final String companyDelBlackPath = "company/delBlack?";
    public static final String replyQuestionsPath = "reply/questions?";
    public static final String liveListFollowPath = "live/list/follow?";
    public static final String rankingGiftStarListPath = "rankinglist/giftstarlist?";
    public static final String rankingActivityGiftListPath = "rankinglist/activitygiftlist?";
    public static final String xingtanFinishTaskPath = "xingtan/finishTask?";
    public static final String newsNumPath = "news/num?";
    public static final String protectPath = "protect?";
    public static final String liveRecordEndPath = "live_record_end?";
    public static final String userDetailPrefix = "users/detail/";
    public static final String applyShoperPath = "apply/shoper?";
    public static final String postLikeListPrefix = "post/likelist/";
    public static final String onlineCollectPath = "online/collect?";
    public static final String personPkRankInfoPath = "person/pkrankinfo?";
    public static final String aliGetAlirpbPath = "ali/getalirpb?";
    public static final String anchorTagsPath = "tags/anchor?";
    public static final String personFollowPath = "person/follow?";
    public static final String activityApplyPath = "activity/apply?";
    public static final String nextFavPath = "next/fav?";
    public static final String systemNoticePath = "system/notice?";
    public static final String tagsAnchor2Path = "tags/anchor2?";
    public static final String skillOrderCommentListPath = "skillorder/commentlist?";
    public static final String commentListPostPrefix = "comment/list/post/";
    public static final String commentAddPostPrefix = "comment/add/post/";
    public static final String postStarPrefix = "post/star/";
    public static final String postUnstarPrefix = "post/unstar/";
    public static final String postCollectPath = "post/collect?";
    public static final String postUncollectPath = "post/uncollect?";
    public static final String liveRoomChargeOptionPath = "liveroom/shoufeioption?";
    public static final String protectValidatePath = "protect/vaildate?";
    public static final String reportPersonPrefix = "report/person/";
    public static final String commentDelete65Path = "comment/delete/65?";
    public static final String commentDeletePrefix = "comment/delete/";
    public static final String reportPostPrefix = "report/post/";
    public static final String postDeletePrefix = "post/delete/";
    public static final String musicSearchPath = "music/search?";
    public static final String musicMyListPath = "music/mylist?";
    public static final String userHaomaActivePrefix = "users/haoma/active/";
    public static final String videoChaojixiuPath = "video/chaojixiu?";
    public static final String userPath = "users?";
    public static final String userGetInfoPath = "users/getInfo?";
    public static final String unfollowPrefix = "unfollow/";
    public static final String followPrefix = "follow/";
    public static final String liveListTecPath = "live/list/tec?";
    public static final String liveListXiaoyuanPath = "live/list/xiaoyuan?";
    /**
     * Ends in "/" and carries only a version segment, so it composes as a leading segment in front
     * of another path rather than as a route of its own.
     */
    public static final String v5Prefix = "v5/";
    public static final String liveListVoiceHotPath = "live/list/voicehot?";
    public static final String getPlayAuthPath = "get/playauth?";
    public static final String personSendGiftPath = "person/sendgift?";
    public static final String classDetailPath = "class/detail?";
    public static final String classBuyFreePath = "class/buyfree?";
    public static final String classZanPath = "class/zan?";
    public static final String certificationQueryPath = "certification_query?";
    public static final String skillOrderShowerGetPath = "skillorder/showerget?";
    public static final String personVisitLogPath = "person/visitlog?";
    public static final String aliGetAlirpbResultPath = "ali/getalirpbresult?";
    public static final String jobListPath = "job/list?";
    public static final String jobCommunicatePath = "job/communicate?";
    public static final String jobDetailPath = "job/detail?";
    public static final String jobCommunicateListPath = "job/communicateList?";
    public static final String clanTopFuhaoPath = "clan_top_fuhao?";
    public static final String clanTopMinxingPath = "clan_top_minxing?";
    public static final String eduListPath = "edu/list?";
    /**
     * Same text as eduListPath; keep the two in step by hand if the route changes.
     */
    public static final String eduListAltPath = "edu/list?";
    public static final String lessonListPath = "lesson_list?";
    public static final String onlineClassListPath = "online/classList?";
    public static final String taskListPath = "task/list?";
    public static final String taskLingPath = "task/ling?";
    /**
     * Not the same route as taskLingPath: this one uses an underscore where the other uses a
     * slash.
     */
    public static final String taskLingAltPath = "task_ling?";
    public static final String taskDailyPath = "task/daily?";
    public static final String guizhuRecommendList1Path = "guizhu/recommendList?";
    public static final String fanListPath = "fan/list?";
    public static final String guardListPath = "guard/list?";
    public static final String regionCitiesPath = "region/cities?";
    public static final String regionProvincePath = "region/province?";
    public static final String userCodePath = "users/code?";
    public static final String activityVotePath = "activity/vote?";
    public static final String applyBoatPath = "apply/boat?";
    public static final String recruitPostPath = "recruit/post?";
    public static final String liveListOneToOnePath = "live/list/onetoone?";
    public static final String workPostPath = "work/post?";
    public static final String placeListPath = "place/list?";
    public static final String oneToOneTimeLeftPath = "onetoone/timeleft?";
    public static final String localNewsListPath = "localnews/list?";
    public static final String schoolShareLogPath = "school/shareLog?";
    public static final String oneToOneInvitePath = "onetoone/invite?";
    public static final String oneToOneStatusPath = "onetoone/status?";
    public static final String oneToOneFailPath = "onetoone_fail?";
    public static final String oneToOneSetPath = "onetoone_set?";
    public static final String oneToOneListFollowPath = "onetoone/list/follow?";
    public static final String oneToOneListHotPath = "onetoone/list/hot?";
    public static final String oneToOneListNewPath = "onetoone/list/new?";
    public static final String oneToOneListRecommendPath = "onetoone/list/recommend?";
    public static final String oneToOneListPath = "onetoone_list?";
    public static final String oneToOneTimeCostPath = "onetoone/timecost?";
    public static final String oneToOneLogListPath = "onetoone/loglist?";
    public static final String classDelEvaPath = "class/delEva?";
    public static final String liveVoiceTagPrefix = "live/list/voice-tag/";
    public static final String liveAnchorTagPrefix = "live/list/anchor-tag/";
    public static final String oneToOneAnchorTagPrefix = "onetoone/list/anchor-tag/";
    public static final String liveListToutiaoPath = "live/list/toutiao?";
    public static final String regionCityPrefix = "region/city/";
    public static final String applyInviteInfoPath = "apply/inviteInfo?";
    /**
     * The success, created and server-error codes are Strings, so compare them with equals against
     * string status values, not with ==.
     */
    public static final String statusSuccessCode = "200";
    public static final String statusCreatedCode = "201";
    /**
     * Unlike its neighbours this code is an int, so it matches numeric status fields rather than
     * string ones.
     */
    public static final int statusCode505 = 505;
    public static final String statusServerErrorCode = "500";
    public static final String fanFanCardPath = "fan/fancard?";
    public static final String vipGuardPath = "vip/guard?";
    public static final String vipGuard2Path = "vip/guard2?";
    public static final String activityCreatePath = "activity/create?";
    public static final String waitListPath = "wait/list?";
    public static final String myGiftListPath = "mygift/list?";
    public static final String waitPkPath = "wait/pk?";
    public static final String helpListPath = "help/list?";
    public static final String playTypePath = "play/type?";
    public static final String playThemePath = "play/theme?";
    public static final String mallHotIndexPath = "mall/hotindex?";
    public static final String playUploadPath = "play/upload?";
    public static final String mallProductListPath = "mall/productlist?";
    public static final String businessPostPath = "business/post?";
    public static final String passCommentPath = "pass/comment?";
    public static final String userSavePath = "users/save?";
    public static final String mallCateListPath = "mall/catelist?";
    public static final String movieProjectPostPath = "movieproject/post?";
    public static final String playCollectionPath = "play/collection?";
    public static final String mallAddProductPath = "mall/addproduct?";
    public static final String yinxiangListPath = "yinxiang/list?";
    public static final String mallEditProductPath = "mall/editproduct?";
    public static final String oneToOneSlideInfoPath = "onetoone/slideinfo?";
    public static final String mallProductPath = "mall/product?";
    public static final String playInviteUserPath = "play/inviteUser?";
    public static final String getRoomWanPath = "get_room_wan";
    public static final String weatherInfoPath = "weather/info?";
    public static final String oneToOneScorePath = "onetoone_score?";
    public static final String liveListVideoHotPath = "live/list/videohot?";
    public static final String showRecommendPath = "show/recommend?";
    public static final String liveListGamePath = "live/list/game?";
    public static final String liveListGameRecommendPath = "live/list/game_recommend?";
    public static final String classEvaluatePath = "class/evaluate?";
    public static final String fcmTokenPath = "fcm/token?";
    public static final String learnFinishPath = "learn_finish?";
    public static final String adBannerPath = "adbanner?";
    public static final String adBannerAltPath = "adbanner?";
    public static final String deviceTokenAltPath = "device/token?";
    public static final String postListAltPath = "post/list?";
    public static final String postCommentStarPath = "post/commentStar?";
    public static final String postUpsetPrefix = "post/upset/";
    public static final String personYinxiangCatePath = "person/yinxiangcate?";
    public static final String postCommentUnstarPath = "post/commentUnstar?";
    public static final String personBluePersonPath = "person/blueperson?";
    public static final String applySignBluePath = "applysign/blue?";
    public static final String userHaomaPath = "users/haoma?";
    /**
     * Already carries its own "v4/" leading segment, unlike the unversioned paths around it.
     */
    public static final String indexTipListPath = "v4/indextip/list?";
    public static final String joinPostPath = "join/post?";
    public static final String emptyString3 = "";
    public static final String emptyString4 = "";
    public static final String personOnMicPath = "person/onmic?";
    public static final String seeSigninPath = "see-signin?";
    public static final String googlePayApisIndexPath = "apis/googlepay/index.php?";
    public static final String replySettingPath = "reply/setting?";
    public static final String webrtcDoPath = "webrtc/do?";
    public static final String liveListSearchPath = "live/list/search?";
    public static final String agentMyJoinPath = "agent/myJoin?";
    public static final String guardMyListPath = "guard/myList?";
    /**
     * initHostUrls never touches this host, so it stays at its initializer unless other code
     * assigns it. It is the only host here with an https scheme and a trailing slash.
     */
    public static String ossHostUrl = "https://files.cdn-host.example/";
    /**
     * Length of the avatar stamp window in milliseconds: getAvatarUrl compares it against
     * differences from DateUtil.getCurrentMS, so 600000 means ten minutes.
     */
    public static final long AVATAR_VALID_TIME = 600000L;
    /**
     * Shared across all getAvatarUrl calls. It holds the start of the current stamp window, and 0
     * means no window has been opened yet.
     */
    private static long lastAvatarTimestamp;

    static {
        // Runs on first use of the class and calls App.getApp() in live mode, so the application
        // object must already be set up by then.
        initHostUrls();
        // Sets the window start explicitly, so the first getAvatarUrl call without a stamp always
        // opens a new window.
        lastAvatarTimestamp = 0L;
    }

    /**
     * Inserts a "thumb{w}x{h}_" marker before the file name and always prefixes imgHostUrl, even
     * if url is already absolute. A null url is treated as empty and yields imgHostUrl alone.
     */
    public static String getThumbnailUrl(String url, int w, int h) {
        if (url == null) {
            url = "";
        }
        // The marker goes right after the last slash. For "/a/b.jpg" with w=100 and h=80, i is 2,
        // and the result is imgHostUrl + "/a/" + "thumb100x80_" + "b.jpg". Because imgHostUrl
        // lacks a slash, url should start with "/".
        int i = url.lastIndexOf("/");
        if (i >= 0) {
            String url_preifx = "thumb" + w + "x" + h + "_";
            return imgHostUrl + url.substring(0, i + 1) + url_preifx + url.substring(i + 1, url.length());
        } else {
            return imgHostUrl + url;
        }
    }

    // Uses the test hosts, or the hosts cached from the server with fallback defaults.
    public static void initHostUrls() {
        // These values repeat the test initializers, so rerunning in test mode restores them even
        // if the fields were changed in between.
        if (ServerUrls.useTestServer) {
            baseHostUrl = "http://www.staging.example/";
            listHostUrl = "http://www.staging.example/";
            imgHostUrl = "http://www.staging.example";
            websocketHostUrl = "ws://ws.staging.example:19363";
            websocketVoiceHostUrl = "ws://ws.staging.example:19363";
            imHostUrl = "im.staging.example";
            roomShareHostUrl = "http://www.staging.example/";
            apiHostUrl = "http://www.staging.example/";
        } else {
            // If getCache returns null, nothing in this branch runs. The fields keep their current
            // values, which on the first run are the live initializers.
            HostCache cache = HostCache.getCache(App.getApp());
            if (cache != null) {
                // Each field follows the same rule: a non-empty cached value wins, otherwise a
                // fixed live default is written. A value cleared in the cache therefore reverts to
                // the default rather than keeping an earlier cached host.
                if (!StringUtil.isEmptyOrNull(cache.img_host)) {
                    imgHostUrl = cache.img_host;
                } else {
                    imgHostUrl = "http://www.app-host.example";
                }

                if (!StringUtil.isEmptyOrNull(cache.websocket_host)) {
                    websocketHostUrl = cache.websocket_host;
                } else {
                    websocketHostUrl = "ws://www.app-host.example:19363";
                }

                // This fallback reads websocketHostUrl, so the websocket_host step above must stay
                // first. If the cache has only websocket_host, the 1v1, voice, rtc and secret
                // hosts all end up equal to it.
                if (!StringUtil.isEmptyOrNull(cache.websocket_1v1)) {
                    websocket1v1HostUrl = cache.websocket_1v1;
                } else {
                    websocket1v1HostUrl = websocketHostUrl;
                }

                if (!StringUtil.isEmptyOrNull(cache.websocket_yuyin)) {
                    websocketVoiceHostUrl = cache.websocket_yuyin;
                } else {
                    websocketVoiceHostUrl = websocketHostUrl;
                }
                if (!StringUtil.isEmptyOrNull(cache.rtc_url)) {
                    rtcHostUrl = cache.rtc_url;
                } else {
                    rtcHostUrl = websocketHostUrl;
                }

                if (!StringUtil.isEmptyOrNull(cache.websocket_secret)) {
                    websocketSecretHostUrl = cache.websocket_secret;
                } else {
                    websocketSecretHostUrl = websocketHostUrl;
                }

                if (!StringUtil.isEmptyOrNull(cache.im_host)) {
                    imHostUrl = cache.im_host;
                } else {
                    imHostUrl = "www.app-host.example";
                }

                if (!StringUtil.isEmptyOrNull(cache.list_host)) {
                    listHostUrl = cache.list_host + "/";
                } else {
                    listHostUrl = "http://www.app-host.example/";
                }

                if (!StringUtil.isEmptyOrNull(cache.room_share_address)) {
                    roomShareHostUrl = cache.room_share_address;
                } else {
                    roomShareHostUrl = "http://www.app-host.example";
                }

                // Used exactly as cached. Code that appends a path depends on the cached value's
                // own trailing slash.
                if (!StringUtil.isEmptyOrNull(cache.api_host)) {
                    apiHostUrl = cache.api_host;
                } else {
                    apiHostUrl = "http://www.app-host.example/";
                }
            }
        }
    }


    /**
     * Shorthand for type "2" with no room number. It goes through getMyListUrlOfType, which passes
     * null as the room, so no roomnumber pair appears.
     */
    public static String getMyListUrl(String token) {
        return getMyListUrlOfType(token, "2");
    }

    public static String getCarImageUrl(String img) {
        if (img == null) {
            img = "";
        }
        // For "c1.png" the result is imgHostUrl + "/static_data/car/mobile_android/c1.png". An
        // empty name yields just the folder URL ending in "/".
        if (!img.contains("http://") && !img.contains("https://")) {
            img = imgHostUrl + "/static_data/car/mobile_android/" + img;
        }
        return img;
    }

    /**
     * Same absolute-or-prefix rule as getCarImageUrl, with the sfmbg folder under /img/lvv2.
     */
    public static String getSfmbgImageUrl(String img) {
        if (img == null) {
            img = "";
        }
        if (!img.contains("http://") && !img.contains("https://")) {
            img = imgHostUrl + "/img/lvv2/sfmbg/" + img;
        }
        return img;
    }

    /**
     * A caller-supplied stamp is used as given. Otherwise the shared window stamp is used: with
     * lastAvatarTimestamp 0, a call at now=1000000 opens a window at 1000000, and a call at
     * 1300000 (difference 300000, not over 600000) reuses 1000000. So repeated requests within ten
     * minutes produce identical URLs, and a later call produces a new one.
     */
    public static String getAvatarUrl(String uid, String stamp) {
        if (StringUtil.isEmptyOrNull(stamp)) {
            long now = DateUtil.getCurrentMS();
            if (now - lastAvatarTimestamp > AVATAR_VALID_TIME) {
                lastAvatarTimestamp = now;
            }
            // The stamp is appended as a bare query token after "&", with no key, e.g.
            // "...avatar.php?uid=7&1000000".
            stamp = lastAvatarTimestamp + "";
        }
        return imgHostUrl + "/apis/avatar.php?uid=" + uid + "&" + stamp;
    }

    /**
     * Unlike getAvatarUrl, there is no window logic here: the stamp is appended as given. Java
     * string concatenation turns a null stamp or usernumber into the text "null".
     */
    public static String getAvatarUrlByNumber(String usernumber, String stamp) {
        return imgHostUrl + "/apis/avatar.php?usernumber=" + usernumber + "&" + stamp;
    }

    /**
     * baseHostUrl ends in a slash, so the result has the form host + "/?optuserid=...&userid=...".
     * Both ids are concatenated exactly as passed.
     */
    public static String getOptUserUrl(String optid, String userid) {
        String url = ApiUrls.baseHostUrl + "?optuserid=" + optid + "&userid=" + userid;
        return url;
    }

    /**
     * The relative url is appended directly to the slashless imgHostUrl, so it must start with
     * "/". A null or empty url returns imgHostUrl itself.
     */
    public static String getImgHostUrl(String url) {
        if (url == null) {
            url = "";
        }

        if (!url.contains("http://") && !url.contains("https://")) {
            url = imgHostUrl + url;
        }
        return url;

    }

    /**
     * Prefixes the showGift/mobile folder unless the value already contains an http or https
     * scheme; null becomes empty first.
     */
    public static String getShowGiftImageUrl(String url) {
        if (url == null) {
            url = "";
        }
        if (!url.contains("http://") && !url.contains("https://")) {
            url = imgHostUrl + "/static_data/showGift/mobile/" + url;
        }
        return url;
    }

    /**
     * Type "3" mylist URL for a room. An empty or null roomnumber is dropped by buildMyListUrl
     * rather than sent blank.
     */
    public static String getMyListUrlInRoom(String token, String roomnumber) {
        return buildMyListUrl(token, roomnumber, "3");
    }


    /**
     * Same rule as the other image helpers, using the static_data/gift folder.
     */
    public static String getGiftImageUrl(String url) {
        if (url == null) {
            url = "";
        }
        if (!url.contains("http://") && !url.contains("https://")) {
            url = imgHostUrl + "/static_data/gift/" + url;
        }
        return url;
    }

    /**
     * Lets callers pass any type string. The room is always null here, so the query holds only
     * token, from and type.
     */
    public static String getMyListUrlOfType(String token, String type) {
        return buildMyListUrl(token, null, type);
    }

    /**
     * Prefixes the showcover folder for relative names, leaving absolute URLs unchanged.
     */
    public static String getShowCoverImageUrl(String url) {
        if (url == null) {
            url = "";
        }
        if (!url.contains("http://") && !url.contains("https://")) {
            url = imgHostUrl + "/static_data/showcover/" + url;
        }
        return url;
    }

    /**
     * Type "1" variant that may carry a room number, included only when non-empty.
     */
    public static String getMyListUrlType1(String token, String roomnumber) {
        return buildMyListUrl(token, roomnumber, "1");
    }

    /**
     * After a reset, the next getAvatarUrl call without a stamp always opens a new window, because
     * now minus 0 exceeds 600000 on any real clock. Avatar URLs built after that differ from
     * earlier ones.
     */
    public static void resetAvatarTimestamp() {
        lastAvatarTimestamp = 0;
    }


    /**
     * Returns a relative template path with no host, so the caller must prepend one. token and
     * from=android are always added; roomnumber, customer, emeccid, showerid and skillid are added
     * only when non-empty.
     */
    public static String getOrderUrl(String skillid, String token, String roomnumber, String emeccid, String customer, String showerid) {
        RequestParam param = new RequestParam();
        param.add("token", token);
        if (!StringUtil.isEmptyOrNull(roomnumber)) {
            param.add("roomnumber", roomnumber);
        }
        param.add("from", "android");
        if (!StringUtil.isEmptyOrNull(customer)) {
            param.add("customer", customer);
        }
        if (!StringUtil.isEmptyOrNull(emeccid)) {
            param.add("emeccid", emeccid);
        }
        if (!StringUtil.isEmptyOrNull(showerid)) {
            param.add("showerid", showerid);
        }
        if (!StringUtil.isEmptyOrNull(skillid)) {
            param.add("skillid", skillid);
        }
        // Joins the pairs in the order getParamList returns them, with "&" before every pair but
        // the first. If that order is insertion order, token "t" with only skillid "9" set gives
        // "token=t&from=android&skillid=9".
        ArrayList<RequestParam.ParamKV> list = param.getParamList();
        String prean = "";
        for (int i = 0; i < list.size(); i++) {
            RequestParam.ParamKV kv = list.get(i);
            if (i == 0) {
                prean = prean + kv.getKey() + "=" + kv.getValue();
            } else {
                prean = prean + "&" + kv.getKey() + "=" + kv.getValue();
            }
        }
        return "iumobile/h5/templates/order.html?" + prean;
    }

    /**
     * Prefixes the userico folder under /img/lvv2 for relative names; absolute URLs pass through.
     */
    public static String getUserIcoImageUrl(String url) {
        if (url == null) {
            url = "";
        }
        if (!url.contains("http://") && !url.contains("https://")) {
            url = imgHostUrl + "/img/lvv2/userico/" + url;
        }
        return url;
    }


    /**
     * Fixed two-pair query, so the result is "iumobile/h5/templates/dispatchlist.html?token=" +
     * token + "&from=android", assuming getParamList keeps insertion order.
     */
    public static String getDispatchListUrl(String token) {
        RequestParam param = new RequestParam();
        param.add("token", token);
        param.add("from", "android");
        ArrayList<RequestParam.ParamKV> list = param.getParamList();
        String prean = "";
        for (int i = 0; i < list.size(); i++) {
            RequestParam.ParamKV kv = list.get(i);
            if (i == 0) {
                prean = prean + kv.getKey() + "=" + kv.getValue();
            } else {
                prean = prean + "&" + kv.getKey() + "=" + kv.getValue();
            }
        }
        return "iumobile/h5/templates/dispatchlist.html?" + prean;
    }

    /**
     * orderid is added unconditionally, unlike the optional fields of getOrderUrl. The returned
     * path is relative and needs a host.
     */
    public static String getOrderDetailUrl(String token, String orderid) {
        RequestParam param = new RequestParam();
        param.add("token", token);
        param.add("from", "android");
        param.add("orderid", orderid);
        ArrayList<RequestParam.ParamKV> list = param.getParamList();
        String prean = "";
        for (int i = 0; i < list.size(); i++) {
            RequestParam.ParamKV kv = list.get(i);
            if (i == 0) {
                prean = prean + kv.getKey() + "=" + kv.getValue();
            } else {
                prean = prean + "&" + kv.getKey() + "=" + kv.getValue();
            }
        }
        return "iumobile/h5/templates/order_detail.html?" + prean;
    }

    /**
     * Type "4" variant without a room number.
     */
    public static String getMyListUrlType4(String token) {
        return buildMyListUrl(token, null, "4");
    }

    /**
     * Type "5" variant; the room number is optional as in the others.
     */
    public static String getMyListUrlType5(String token, String roomnumber) {
        return buildMyListUrl(token, roomnumber, "5");
    }

    /**
     * Shared builder behind every mylist wrapper. With token "t", roomnumber "88" and type "3",
     * and the list in insertion order, it returns
     * "iumobile/h5/templates/mylist.html?token=t&roomnumber=88&from=android&type=3".
     */
    private static String buildMyListUrl(String token, String roomnumber, String type) {
        RequestParam param = new RequestParam();
        param.add("token", token);
        if (!StringUtil.isEmptyOrNull(roomnumber)) {
            param.add("roomnumber", roomnumber);
        }
        param.add("from", "android");
        param.add("type", type);
        ArrayList<RequestParam.ParamKV> list = param.getParamList();
        String prean = "";
        // The index check keeps "&" off the first pair. Token is always added first, so the query
        // never starts with "&".
        for (int i = 0; i < list.size(); i++) {
            RequestParam.ParamKV kv = list.get(i);
            if (i == 0) {
                prean = prean + kv.getKey() + "=" + kv.getValue();
            } else {
                prean = prean + "&" + kv.getKey() + "=" + kv.getValue();
            }
        }
        return "iumobile/h5/templates/mylist.html?" + prean;

    }

    /**
     * Built from three string resources joined as scheme + "://" + host + path. Nothing is
     * inserted between host and path, so the path resource must begin with its own "/" if it needs
     * one. Needs a Context able to resolve app resources.
     */
    public static String getJsSchemeUrl(Context context) {
        return context.getResources().getString(R.string.flav_js_scheme)
                + "://"
                + context.getResources().getString(R.string.flav_js_host)
                + context.getResources().getString(R.string.flav_js_path);
    }

}
