/*
 * Resolves a string screen name to an ActivityOpener or a RouteProvider through two static
 * registries that callers fill with registerOpener and registerProvider. getOpener first checks
 * the registered openers. Only when nothing is stored under the name does it build one of a fixed
 * set of navigator classes from a switch; getProvider has no such fallback. Both maps are created
 * lazily by whichever of the four methods touches them first, so lookups need no setup call
 * beforehand. As a side effect, getOpener records the last requested main variant in the public
 * currentMainName, and every lookup compares names as exact strings.
 */
package com.bratetix.commonapp.navigate.router;

import com.bratetix.commonapp.launch.ActivityOpener;
import com.bratetix.commonapp.launch.RouteProvider;
import com.bratetix.commonapp.navigate.AboutNavigator;
import com.bratetix.commonapp.navigate.BalanceRecordNavigator;
import com.bratetix.commonapp.navigate.BindMobileNavigator;
import com.bratetix.commonapp.navigate.BlackListNavigator;
import com.bratetix.commonapp.navigate.ChatNavigator;
import com.bratetix.commonapp.navigate.ClearCacheNavigator;
import com.bratetix.commonapp.navigate.DefaultNavigator;
import com.bratetix.commonapp.navigate.EditLiveCoverNavigator;
import com.bratetix.commonapp.navigate.EditRecommendNavigator;
import com.bratetix.commonapp.navigate.FeedBackNavigator;
import com.bratetix.commonapp.navigate.ForgetNavigator;
import com.bratetix.commonapp.navigate.GuideNavigator;
import com.bratetix.commonapp.navigate.HomeNavigator;
import com.bratetix.commonapp.navigate.LargePicNavigator;
import com.bratetix.commonapp.navigate.LoginNavigator;
import com.bratetix.commonapp.navigate.MainNavigator;
import com.bratetix.commonapp.navigate.PayChooseNavigator;
import com.bratetix.commonapp.navigate.PublishPicNavigator;
import com.bratetix.commonapp.navigate.PublishVideoNavigator;
import com.bratetix.commonapp.navigate.RecordVideoNavigator;
import com.bratetix.commonapp.navigate.RegistNavigator;
import com.bratetix.commonapp.navigate.RoomChatNavigator;
import com.bratetix.commonapp.navigate.RoomMessageNavigator;
import com.bratetix.commonapp.navigate.SetPwdNavigator;
import com.bratetix.commonapp.navigate.SettingNavigator;
import com.bratetix.commonapp.navigate.ShareChooseNavigator;
import com.bratetix.commonapp.navigate.SysListNavigator;
import com.bratetix.commonapp.navigate.TuiGuangShareNavigator;
import com.bratetix.commonapp.navigate.UserDetailNavigator;
import com.bratetix.commonapp.navigate.VersionUpdateNavigator;
import com.bratetix.commonapp.navigate.WebNavigator;
import com.bratetix.commonapp.navigate.WelcomeImgNavigator;

import java.util.HashMap;

/**
 * Holds only static members, so registrations made anywhere are seen by every later lookup through
 * this class.
 */
public class ActivityRouter {

    /**
     * Name-to-opener registry, null until the first registerOpener or getOpener call creates it.
     * Entries here win over the built-in navigators chosen in getOpener, and a later registration
     * under the same name replaces the earlier one.
     */
    public static HashMap<String, ActivityOpener> openers;

    /**
     * Name-to-provider registry, also created lazily; it is the only source getProvider draws on,
     * so a name that was never registered yields null.
     */
    public static HashMap<String, RouteProvider> providers;

    /**
     * Route keys. Lookups compare exact, case-sensitive strings in both the HashMaps and the
     * switch statements, so callers should pass these constants rather than retyped literals. Most
     * keys have no case in getOpener and resolve only after registration.
     */
    public static final String MAINACTIVITY = "MAINACTIVITY";
    public static final String LOGINACTIVITY = "LOGINACTIVITY";
    public static final String REGISTEDITACTIVITY = "REGISTEDITACTIVITY";
    public static final String REGISTACTIVITY = "REGISTACTIVITY";
    public static final String SIGNACTIVITY = "SIGNACTIVITY";
    public static final String LABALISTACTIVITY = "LABALISTACTIVITY";
    public static final String PUBLISHTXTACTIVITY = "PUBLISHTXTACTIVITY";
    public static final String WELCOMEACTIVITY = "WELCOMEACTIVITY";
    public static final String PLUSFUNCTIONACTIVITY = "PLUSFUNCTIONACTIVITY";
    public static final String GUIDEACTIVITY = "GUIDEACTIVITY";
    public static final String CHATACTIVITY = "CHATACTIVITY";
    public static final String ROOMPRIVATEACTIVITY = "ROOMPRIVATEACTIVITY";
    public static final String ROOMCHATACTIVITY = "ROOMCHATACTIVITY";
    public static final String RECORDVIDEOACTIVITY = "RECORDVIDEOACTIVITY";
    public static final String MESSAGESINGLEACTIVITY = "MESSAGESINGLEACTIVITY";
    /**
     * The five variants MAINAACTIVITY to MAINEACTIVITY are the names getOpener records in
     * currentMainName; of them, only MAINAACTIVITY has a built-in opener.
     */
    public static final String MAINAACTIVITY = "MAINAACTIVITY";
    public static final String MAINBACTIVITY = "MAINBACTIVITY";
    public static final String MAINCACTIVITY = "MAINCACTIVITY";
    public static final String MAINDACTIVITY = "MAINDACTIVITY";
    public static final String MAINEACTIVITY = "MAINEACTIVITY";
    public static final String FRIENDLISTACTIVITY = "FRIENDLISTACTIVITY";
    public static final String NOFRIENDMSGACTIVITY = "NOFRIENDMSGACTIVITY";
    public static final String ROOMNOFRIENDMSGACTIVITY = "ROOMNOFRIENDMSGACTIVITY";
    public static final String GUIZUACTIVITY = "GUIZUACTIVITY";
    public static final String MYLEVELACTIVITY = "MYLEVELACTIVITY";
    public static final String USERCONTRIBUTIONACTIVITY = "USERCONTRIBUTIONACTIVITY";
    public static final String PERSONALACTIVITY = "PERSONALACTIVITY";
    public static final String MYTASKACTIVITY = "MYTASKACTIVITY";
    public static final String EXCHANGEACTIVITY = "EXCHANGEACTIVITY";
    public static final String GROUPSETACTIVITY = "GROUPSETACTIVITY";
    public static final String CONTACTSACTIVITY = "CONTACTSACTIVITY";
    public static final String MYSIGNACTIVITY = "MYSIGNACTIVITY";
    public static final String MYADLISTACTIVITY = "MYADLISTACTIVITY";
    public static final String FORGETACTIVITY = "FORGETACTIVITY";
    public static final String HELPACTIVITY = "HELPACTIVITY";
    public static final String OTORECORDACTIVITY = "OTORECORDACTIVITY";
    public static final String MYYXTZHENGSHUACTIVITY = "MYYXTZHENGSHUACTIVITY";
    public static final String JIAZURANKACTIVITY = "JIAZURANKACTIVITY";
    public static final String ROOMRANKACTIVITY = "ROOMRANKACTIVITY";
    public static final String DUIHUANRECORDACTIVITY = "DUIHUANRECORDACTIVITY";
    public static final String TIXIANRECORDACTIVITY = "TIXIANRECORDACTIVITY";
    public static final String PAYCHOOSEACTIVITY = "PAYCHOOSEACTIVITY";
    public static final String XINGTANRECORDACTIVITY = "XINGTANRECORDACTIVITY";
    public static final String DAOJUTIPACTIVITY = "DAOJUTIPACTIVITY";
    public static final String CHATSETTINGACTIVITY = "CHATSETTINGACTIVITY";
    public static final String OTOINVITEDETAILACTIVITY = "OTOINVITEDETAILACTIVITY";
    public static final String OTOJUDEGACTIVITY = "OTOJUDEGACTIVITY";
    public static final String ROOMSETTINGACTIVITY = "ROOMSETTINGACTIVITY";
    public static final String ROOMGAMESHOUYIRECORDACTIVITY = "ROOMGAMESHOUYIRECORDACTIVITY";
    public static final String IDVERIFINGACTVITY = "IDVERIFINGACTVITY";
    public static final String ACCOUNTVERIFYACTIVITY = "ACCOUNTVERIFYACTIVITY";
    public static final String IDVERIFYACTVITY = "IDVERIFYACTVITY";
    public static final String BTMMOREPLUSACTIVITY = "BTMMOREPLUSACTIVITY";
    public static final String USERSKILLDETAILACTIVITY = "USERSKILLDETAILACTIVITY";
    public static final String TUIGUANGRECORDACTIVITY = "TUIGUANGRECORDACTIVITY";
    public static final String USERTIXIANACTIVITY = "USERTIXIANACTIVITY";
    public static final String SKILLTYPEUSERSACTIVITY = "SKILLTYPEUSERSACTIVITY";
    public static final String MYSKILLLISTACTIVITY = "MYSKILLLISTACTIVITY";
    public static final String SKILLUSERMAINACTIVITY = "SKILLUSERMAINACTIVITY";
    public static final String SKILLUPACTIVITY = "SKILLUPACTIVITY";
    public static final String PIDENTITYACTIVITY = "PIDENTITYACTIVITY";
    public static final String IDENTITYACTIVITY = "IDENTITYACTIVITY";
    public static final String SKILLPRICEACTIVITY = "SKILLPRICEACTIVITY";
    public static final String CHOOSEROLEACTIVITY = "CHOOSEROLEACTIVITY";
    public static final String SELFHOBBYACTIVITY = "SELFHOBBYACTIVITY";
    public static final String JOINFGACTIVITY = "JOINFGACTIVITY";
    public static final String SHOPSINGLEACTIVITY = "SHOPSINGLEACTIVITY";
    public static final String HOMETOPRIGHTACTIVITY = "HOMETOPRIGHTACTIVITY";
    public static final String QRSCANACTIVITY = "QRSCANACTIVITY";
    public static final String ZWNEXTACTIVITY = "ZWNEXTACTIVITY";
    public static final String YUSHANGNEXTACTIVITY = "YUSHANGNEXTACTIVITY";
    public static final String CYCZNEXTACTIVITY = "CYCZNEXTACTIVITY";
    public static final String USERCHECKVISITORACTIVITY = "USERCHECKVISITORACTIVITY";
    public static final String TUIGUANGACTIVITY = "TUIGUANGACTIVITY";
    public static final String BALANCERECORDACTIVITY = "BALANCERECORDACTIVITY";
    public static final String PRODUCTSEARCHACTIVITY = "PRODUCTSEARCHACTIVITY";
    public static final String ADDYINXIANGACTIVITY = "ADDYINXIANGACTIVITY";
    public static final String CATESPRODUCTACTIVITY = "CATESPRODUCTACTIVITY";
    public static final String NEWLIVEACTIVITY = "NEWLIVEACTIVITY";
    public static final String PRODUCTFBACTIVITY = "PRODUCTFBACTIVITY";
    public static final String SEARCHRESULTACTIVITY = "SEARCHRESULTACTIVITY";
    public static final String FAVVIDEOLISTACTIVITY = "FAVVIDEOLISTACTIVITY";
    public static final String STARMATCHACTIVITY = "STARMATCHACTIVITY";
    public static final String SEARCHUSERACTIVITY = "SEARCHUSERACTIVITY";
    public static final String MUSICSEARCHACTIVITY = "MUSICSEARCHACTIVITY";
    public static final String AMAPGETLOCATIONACTIVITY = "AMAPGETLOCATIONACTIVITY";
    public static final String USERGIFTLISTACTIVITY = "USERGIFTLISTACTIVITY";
    public static final String EDITRECOMMENDACTIVITY = "EDITRECOMMENDACTIVITY";
    public static final String MYZUOJIAACTIVITY = "MYZUOJIAACTIVITY";
    public static final String MYLIANGHAOACTIVITY = "MYLIANGHAOACTIVITY";
    public static final String MYDAOJUACTIVITY = "MYDAOJUACTIVITY";
    public static final String FILTERUSERACTIVITY = "FILTERUSERACTIVITY";
    public static final String QRCODEACTIVITY = "QRCODEACTIVITY";
    public static final String ACCOUNTANQUANACTIVITY = "ACCOUNTANQUANACTIVITY";
    public static final String BINDMOBILEACTIVITY = "BINDMOBILEACTIVITY";
    public static final String BINDWXACTIVITY = "BINDWXACTIVITY";
    public static final String SETPWDACTIVITY = "SETPWDACTIVITY";
    public static final String FEEDBACKACTIVITY = "FEEDBACKACTIVITY";
    public static final String SETTINGACTIVITY = "SETTINGACTIVITY";
    public static final String ABOUTACTIVITY = "ABOUTACTIVITY";
    public static final String CLEARCACHEACTIVITY = "CLEARCACHEACTIVITY";
    public static final String CITYLIVEACTIVITY = "CITYLIVEACTIVITY";
    public static final String GROUPUSERSELECTACTIVITY = "GROUPUSERSELECTACTIVITY";
    public static final String EDITINFOACTIVITY = "EDITINFOACTIVITY";
    public static final String LIVEHISTORYACTIVITY = "LIVEHISTORYACTIVITY";
    public static final String VIDEOTOPDETAILACTIVITY = "VIDEOTOPDETAILACTIVITY";
    public static final String STARTVOICESHOWACTIVITY = "STARTVOICESHOWACTIVITY";
    public static final String STARTGAMESHOWACTIVITY = "STARTGAMESHOWACTIVITY";
    public static final String VIDEOTOPBUYACTIVITY = "VIDEOTOPBUYACTIVITY";
    public static final String STARTSHOWACTIVITY = "STARTSHOWACTIVITY";
    public static final String MGIRLEDITACTIVITY = "MGIRLEDITACTIVITY";
    public static final String ROOMTXTEDITACTIVITY = "ROOMTXTEDITACTIVITY";
    public static final String CITYCHOOSEACTIVITY = "CITYCHOOSEACTIVITY";
    public static final String XIAQUCHOOSEACTIVITY = "XIAQUCHOOSEACTIVITY";
    public static final String PWDSHAREACTIVITY = "PWDSHAREACTIVITY";
    public static final String LARGEPICACTIVITY = "LARGEPICACTIVITY";
    public static final String VIDEOPLAYAVTIVITY = "VIDEOPLAYAVTIVITY";
    public static final String BUYLIANGHAOACTIVITY = "BUYLIANGHAOACTIVITY";
    public static final String BUYZUOJIAACTIVITY = "BUYZUOJIAACTIVITY";
    public static final String MYVIDEOTOPACTIVITY = "MYVIDEOTOPACTIVITY";
    public static final String LIVETIMEACTIVITY = "LIVETIMEACTIVITY";
    public static final String MYADMANAGEACTIVITY = "MYADMANAGEACTIVITY";
    public static final String PERSONALMYROOMACTIVITY = "PERSONALMYROOMACTIVITY";
    public static final String FULLSCREENPUSHACTIVITY = "FULLSCREENPUSHACTIVITY";
    public static final String FULLSCREENPULLACTIVITY = "FULLSCREENPULLACTIVITY";
    public static final String HOMETOPLEFTACTIVITY = "HOMETOPLEFTACTIVITY";
    /**
     * Key without an ACTIVITY suffix; it has no case in either switch, so it resolves only through
     * registerOpener or registerProvider.
     */
    public static final String HOTFRAGMENT = "HOTFRAGMENT";
    public static final String COURSEDETAILACTIVITY = "COURSEDETAILACTIVITY";
    public static final String DYNAMICDETAILACTIVITY = "DYNAMICDETAILACTIVITY";
    public static final String BUYVIPACTIVITY = "BUYVIPACTIVITY";
    public static final String MYDYNAMICACTIVITY = "MYDYNAMICACTIVITY";
    public static final String TAGLIVEACTIVITY = "TAGLIVEACTIVITY";
    public static final String SHARECHOOSEACTIVITY = "SHARECHOOSEACTIVITY";
    public static final String BLACKLISTACTIVITY = "BLACKLISTACTIVITY";
    public static final String JIAZUDETAILACTIVITY = "JIAZUDETAILACTIVITY";
    public static final String BALANCEACTIVITY = "BALANCEACTIVITY";
    public static final String KAISHOUHUACTIVITY = "KAISHOUHUACTIVITY";
    public static final String TAGDYNAMICACTIVITY = "TAGDYNAMICACTIVITY";
    public static final String ZHUANFACHOOSEACTIVITY = "ZHUANFACHOOSEACTIVITY";
    public static final String DYSEARCHACTIVITY = "DYSEARCHACTIVITY";
    public static final String MUSICSCANACTIVITY = "MUSICSCANACTIVITY";
    public static final String DYNAMICLIKERSACTIVITY = "DYNAMICLIKERSACTIVITY";
    public static final String PUBLISHPICACTIVITY = "PUBLISHPICACTIVITY";
    public static final String MUSICSHAREACTIVITY = "MUSICSHAREACTIVITY";
    public static final String USERINFOACTIVITY = "USERINFOACTIVITY";
    public static final String TUIGUANGSHAREACTIVITY = "TUIGUANGSHAREACTIVITY";
    public static final String OTOUSERINFOACTIVITY = "OTOUSERINFOACTIVITY";
    public static final String MYSHOUYIACTIVITY = "MYSHOUYIACTIVITY";
    public static final String UPDATEACTIVITY = "UPDATEACTIVITY";
    public static final String LANVAUTHACTIVITY = "LANVAUTHACTIVITY";
    public static final String AMAPSEARCHPOIACTIVITY = "AMAPSEARCHPOIACTIVITY";
    /**
     * Unlike the other keys, its value is lowercase, so only this exact lowercase string matches
     * an entry registered through the constant.
     */
    public static final String MYTUIGUANGDETAILACTIVITY = "mytuiguangdetailactivity";
    public static final String RANKLISTACTIVITY = "RANKLISTACTIVITY";
    public static final String PUBLISHVIDEOACTIVITY = "PUBLISHVIDEOACTIVITY";
    public static final String MOBILELOGINACTIVITY = "MOBILELOGINACTIVITY";
    public static final String SYSLISTACTIVITY = "SYSLISTACTIVITY";
    public static final String SKILLTYPESMOREACTIVITY = "SKILLTYPESMOREACTIVITY";
    public static final String WEBACTIVITY = "WEBACTIVITY";
    public static final String JIAZULISTACTIVITY = "JIAZULISTACTIVITY";
    public static final String EDITRECOVERACTIVITY = "EDITRECOVERACTIVITY";

    /**
     * Stores opener under name, replacing any previous entry. Registering null for a built-in name
     * does not suppress the default, because HashMap.get then returns null and getOpener falls
     * through to its switch; for example, registerOpener(LOGINACTIVITY, null) still yields a new
     * LoginNavigator. A null name is accepted by HashMap, but getOpener(null) throws before it
     * reaches the map.
     */
    public static void registerOpener(String name, ActivityOpener opener) {
        // Lazy creation lets registration happen before any lookup without a separate setup step.
        if (openers == null) {
            openers = new HashMap<>();
        }
        openers.put(name, opener);
    }

    // Only registered providers are returned; there are no built-in defaults.
    public static RouteProvider getProvider(String name) {
        // Creating the map here as well means a lookup before any registration returns null rather
        // than failing on a null map.
        if (providers == null) {
            providers = new HashMap<>();
        }
        // HashMap.get returns null both for an absent name and for one registered with null, so
        // those two cases look the same to the caller.
        RouteProvider provider = providers.get(name);
        if (provider != null) {
            return provider;
        }
        // A switch on a String calls hashCode on it, so a null name that got past the map lookup
        // throws NullPointerException here.
        switch (name) {
            default:
                break;
        }
        // Reached for every name that was never registered or was registered with null.
        return null;
    }

    /**
     * Stores provider under name, replacing any previous one; getProvider returns exactly what was
     * stored, including null, because it has no fallback.
     */
    public static void registerProvider(String name, RouteProvider provider) {
        if (providers == null) {
            providers = new HashMap<>();
        }
        providers.put(name, provider);
    }

    /**
     * Last main variant passed to getOpener. It stays empty until one of MAINAACTIVITY to
     * MAINEACTIVITY is requested, and plain MAINACTIVITY never changes it.
     */
    public static String currentMainName = "";

    /**
     * Returns the registered opener for name if present, otherwise a new instance of the navigator
     * class the switch maps it to, otherwise null. Built-in instances are not put into openers, so
     * each call for an unregistered built-in name creates a fresh object, and two calls return
     * different instances. Callers must check for null, which comes back for any name missing from
     * both the map and the switch, such as SIGNACTIVITY. A null name throws NullPointerException
     * at the first equals call.
     */
    public static ActivityOpener getOpener(String name) {
        // Remember which main screen variant was requested last.
        if (name.equals(MAINAACTIVITY) || name.equals(MAINBACTIVITY) || name.equals(MAINCACTIVITY) || name.equals(MAINDACTIVITY) || name.equals(MAINEACTIVITY)) {
            // Recorded before the lookup, so it changes even when no opener exists. For example,
            // with nothing registered for MAINBACTIVITY, getOpener(MAINBACTIVITY) returns null,
            // yet currentMainName is now MAINBACTIVITY.
            currentMainName = name;
        }
        // Same lazy creation as registerOpener, so a lookup before any registration still proceeds
        // to the switch.
        if (openers == null) {
            openers = new HashMap<>();
        }
        // A registered entry takes precedence, which lets other code replace a built-in navigator,
        // such as LoginNavigator, for a given name.
        ActivityOpener opener = openers.get(name);
        if (opener != null) {
            return opener;
        }
        // Fallback table of built-in navigators. Names without a case leave opener null, since
        // there is no default branch to assign one.
        switch (name) {
            case MAINACTIVITY:
                opener = new MainNavigator();
                break;
            case LOGINACTIVITY:
                opener = new LoginNavigator();
                break;
            case GUIDEACTIVITY:
                opener = new GuideNavigator();
                break;
            case WELCOMEACTIVITY:
                opener = new WelcomeImgNavigator();
                break;
            case REGISTEDITACTIVITY:
                // REGISTEDITACTIVITY is the only name mapped to DefaultNavigator.
                opener = new DefaultNavigator();
                break;
            case ROOMPRIVATEACTIVITY:
                opener = new RoomMessageNavigator();
                break;
            case PUBLISHPICACTIVITY:
                opener = new PublishPicNavigator();
                break;
            case PUBLISHVIDEOACTIVITY:
                opener = new PublishVideoNavigator();
                break;
            case BALANCERECORDACTIVITY:
                opener = new BalanceRecordNavigator();
                break;
            case TUIGUANGSHAREACTIVITY:
                opener = new TuiGuangShareNavigator();
                break;
            case EDITRECOVERACTIVITY:
                // EDITRECOVERACTIVITY maps to EditLiveCoverNavigator, while EDITRECOMMENDACTIVITY
                // just below maps to EditRecommendNavigator; the two keys differ by only a few
                // letters, so check the constant when adding or moving a case.
                opener = new EditLiveCoverNavigator();
                break;
            case EDITRECOMMENDACTIVITY:
                opener = new EditRecommendNavigator();
                break;
            case ABOUTACTIVITY:
                opener = new AboutNavigator();
                break;
            case FEEDBACKACTIVITY:
                opener = new FeedBackNavigator();
                break;
            case BINDMOBILEACTIVITY:
                opener = new BindMobileNavigator();
                break;
            case SETPWDACTIVITY:
                opener = new SetPwdNavigator();
                break;
            case CLEARCACHEACTIVITY:
                opener = new ClearCacheNavigator();
                break;
            case SETTINGACTIVITY:
                opener = new SettingNavigator();
                break;
            case BLACKLISTACTIVITY:
                opener = new BlackListNavigator();
                break;
            case CHATACTIVITY:
                opener = new ChatNavigator();
                break;
            case ROOMCHATACTIVITY:
                opener = new RoomChatNavigator();
                break;
            case SYSLISTACTIVITY:
                opener = new SysListNavigator();
                break;
            case SHARECHOOSEACTIVITY:
                opener = new ShareChooseNavigator();
                break;
            case PAYCHOOSEACTIVITY:
                opener = new PayChooseNavigator();
                break;
            case LARGEPICACTIVITY:
                opener = new LargePicNavigator();
                break;
            case UPDATEACTIVITY:
                opener = new VersionUpdateNavigator();
                break;
            case USERINFOACTIVITY:
                opener = new UserDetailNavigator();
                break;
            case RECORDVIDEOACTIVITY:
                opener = new RecordVideoNavigator();
                break;
            case MAINAACTIVITY:
                // MAINAACTIVITY is the only main variant with a case here; its name was already
                // stored in currentMainName above.
                opener = new HomeNavigator();
                break;
            case WEBACTIVITY:
                opener = new WebNavigator();
                break;
            case REGISTACTIVITY:
                opener = new RegistNavigator();
                break;
            case FORGETACTIVITY:
                opener = new ForgetNavigator();
                break;

        }
        // Returned as is. A caller that wants one shared instance for a built-in name can pass the
        // result to registerOpener, after which later calls return that same object.
        return opener;
    }
}
