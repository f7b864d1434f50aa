/*
 * Maps negative integer error codes to user-facing tip strings. The public constants name the
 * codes, and the single static method takes a raw int, switches on it and reads the chosen string
 * resource from the application context. The codes fall into bands: small values from -1 to -14, a
 * band from -200 to -209, -1002, five-digit bands from -10000 to -10402, -20003 and -20008, and
 * -100001. The class holds no state. Any code that has no case, and any code of zero or above,
 * yields null, so callers must be ready for a null tip.
 */
package com.tutk.IOTC;

import com.sylato.UbiaApplication;
import com.zhishi.NVRIPC.R;

/**
 * The switch below matches integer literals, not these constants. Changing a constant's value
 * therefore does not change the tip it gets; the matching case label has to be edited as well.
 */
public final class ErrorCodeRegisterControl {
    /**
     * Codes from -10201 to -10219 form the scene band. Each value in that range has both a
     * constant here and a case in the lookup.
     */
    public static final int ADD_DIFFERENT_ACT_TARGET_NOT_ALLOW_IN_SAME_TIME = -10219;
    public static final int ADD_SAME_ACT_TARGET_NOT_ALLOW_IN_SAME_TIME = -10218;
    public static final int CREATE_NEW_SCENE_INDEX_IS_FULL = -10208;
    /**
     * The -200 band runs from -200 to -209. The lookup has cases for -200 through -208, so -209
     * gets no tip.
     */
    public static final int CanShuBuDui = -203;
    public static final int ChuFaMuBiaoLeiXingCW = -10216;
    public static final int ChuFaMuBiaoSuoYinBCZ = -10217;
    public static final int ChuangJianXinDeChangJingBJDSB = -10215;
    /**
     * DATA_ERROR is the most negative code in the class. It still fits easily in an int and has
     * its own case.
     */
    public static final int DATA_ERROR = -100001;
    /**
     * The defence band runs from -10301 to -10310. Every value in it has a case, including -10310,
     * which appears further down as SENSOR_INDEX_NOT_IN_DEFENCE.
     */
    public static final int DEFENCE_ADD_SUBDEV_HAVE_BEEN_USED = -10307;
    public static final int DEFENCE_INDEX_IS_DISABLE = -10306;
    public static final int DEFENCE_INDEX_IS_FULL = -10309;
    public static final int DEFENCE_INDEX_TOO_BIG_ERROR = -10305;
    public static final int DEFENCE_NAME_IS_NULL = -10308;
    public static final int DEFENCE_SUBDEV_NAME_IS_NULL = -10302;
    public static final int DEFENCE_SUBDEV_UID_IS_NULL = -10301;
    public static final int DEFENCE_SUBDEV_USER_NAME_IS_NULL = -10303;
    public static final int DEFENCE_SUBDEV_USER_PASSWD_IS_NULL = -10304;
    /**
     * -10001 and -10000 resolve to the same string resource, so the user sees one tip for either
     * code.
     */
    public static final int DEVICE_NOT_SUPPORT_ZIGBEE = -10001;
    public static final int DIFFERENT_SCENE_ACT_TOO_OFTEN = -10205;
    public static final int DengDaiZhuCe = -202;
    public static final int DengLuMiMaCuoWu = -201;
    public static final int DengLuYongHuBuCunZ = -200;
    public static final int FUN_PARAMETERS_IS_NULL = -10000;
    /**
     * HAICHERRORCORD is positive, so the early check in the lookup returns null for it before the
     * switch is reached.
     */
    public static final int HAICHERRORCORD = 1000;
    /**
     * The IR key table band runs from -10051 to -10056, and each value in it has a case.
     */
    public static final int IR_KEY_TAB_ADD_KEY_FAILED = -10055;
    public static final int IR_KEY_TAB_DISABLE = -10052;
    public static final int IR_KEY_TAB_INDEX_TOO_BIG_ERROR = -10051;
    public static final int IR_KEY_TAB_IS_FULL = -10056;
    public static final int IR_KEY_TAB_NAME_IS_NULL = -10053;
    public static final int IR_KEY_TAB_TYPE_TOO_BIG_ERROR = -10054;
    public static final int JiuMiMaBuDui = -204;
    public static final int LINKSCENE_ACTIVATE_SENSOR_NS_ERROR = -10213;
    public static final int LINKSCENE_ADD_LIVESCENE_EXIST = -10210;
    /**
     * The preset band holds only -10401 and -10402, and both map to tips.
     */
    public static final int PRESET_INDEX_IS_DISABLE = -10402;
    public static final int PRESET_INDEX_TOO_BIG_ERROR = -10401;
    /**
     * PRIVATEMODE and YinSiMoShi below share the value -12. One case therefore serves both names,
     * and either constant yields the same tip.
     */
    public static final int PRIVATEMODE = -12;
    public static final int SAME_SCENE_ACT_TOO_OFTEN = -10204;
    /**
     * The sensor band runs from -10002 to -10009. -10006 and -10008 are declared out of order
     * among their neighbours, and -10007 and -10008 map to one shared resource.
     */
    public static final int SAVE_NEW_SENSOR_INDEX_IS_FULL = -10006;
    public static final int SAVE_NEW_SENSOR_NAME_IS_NULL = -10008;
    public static final int SCENE_ADD_SENSOR_EXIST = -10207;
    public static final int SCENE_ADD_SENSOR_INDEX_IS_FULL = -10214;
    public static final int SCENE_INDEX_DISABLE = -10202;
    public static final int SCENE_INDEX_INVALID = -10203;
    public static final int SCENE_INDEX_TOO_BIG_ERROR = -10201;
    public static final int SCENE_MODIFY_SENSOR_EXIST = -10209;
    public static final int SCENE_NEW_NAME_IS_NULL = -10211;
    public static final int SCENE_NEW_NAME_TOO_LONG = -10212;
    public static final int SCENE_TYPE_ERROR = -10206;
    public static final int SENSOR_CHANNEL_INDEX_TOO_BIG_ERROR = -10004;
    public static final int SENSOR_INDEX_INTAB_TOO_BIG_ERROR = -10005;
    public static final int SENSOR_INDEX_INVALID = -10003;
    public static final int SENSOR_INDEX_NOT_IN_DEFENCE = -10310;
    public static final int SENSOR_INDEX_TOO_BIG_ERROR = -10002;
    public static final int SENSOR_NAME_IS_NULL = -10009;
    /**
     * -14 is the lowest of the small codes that has a tip. -13 has neither a constant nor a case,
     * so it yields null.
     */
    public static final int STARTTALK_MOREONE = -14;
    /**
     * The sub-device band holds -10101 to -10103, and all three have cases.
     */
    public static final int SUBDEV_INDEX_IS_DISABLE = -10103;
    public static final int SUBDEV_INDEX_IS_TOO_BIG_ERROR = -10102;
    public static final int SUBDEV_TAB_IS_FULL = -10101;
    /**
     * The small SYS_ERROR codes run from -1 to -11. Only -1 through -4 have cases; -5 through -8
     * reach the end of the lookup and come back as null, just like -9 through -11.
     */
    public static final int SYS_ERROR = -1;
    public static final int SYS_ERROR_P2P_DATA_NODE_NO_DATA = -9;
    public static final int SYS_ERROR_P2P_MALLOC_MEMORY_FAIL = -10;
    public static final int SYS_ERROR_P2P_MISC_ALREADY_START_LIVE_AUDIO = -7;
    public static final int SYS_ERROR_P2P_MISC_ALREADY_START_LIVE_VIDEO = -6;
    public static final int SYS_ERROR_P2P_MISC_LOGIN_USER_NO_EXIST = -5;
    public static final int SYS_ERROR_P2P_MISC_START_LINK_VIDEO_RESULT_LIMIT = -3;
    public static final int SYS_ERROR_P2P_MISC_STOP_LINK_VIDEO_CURRENT_IS_SAVE_MODE = -4;
    public static final int SYS_ERROR_P2P_MISC_USER_ACCESS_LIMIT = -8;
    public static final int SYS_ERROR_P2P_THIS_DEVICE_IS_NOT_IP_CAMERA = -11;
    /**
     * -20008 has a case. Its neighbour -20003 also has a case, but this class declares no constant
     * for it.
     */
    public static final int SYS_ERROR_PROTOCOL_ALREADY_ADD = -20008;
    public static final int SYS_ERROR_TIMEOUT = -2;
    public static final int SYS_ERROR_USER_MANAGE_IS_NOT_ADMIN_USER = -205;
    public static final int SYS_ERROR_USER_MANAGE_IS_NOT_INIT = -207;
    public static final int SYS_ERROR_USER_MANAGE_IS_TIMEOUT = -208;
    public static final int SYS_ERROR_USER_MANAGE_USER_IS_EXIST = -206;
    /**
     * SYS_NO_ERROR is 0, which meets the errorCode >= 0 test, so success never produces a tip.
     */
    public static final int SYS_NO_ERROR = 0;
    /**
     * -1002 sits apart from the other bands, and its case is the last one in the switch.
     */
    public static final int WeiShiBieDaosdK = -1002;
    /**
     * This constant is -10007, but the string resource with the same name is also returned for
     * -10008.
     */
    public static final int XueXiDuiMaShiChuanGQSYYBZYXZD = -10007;
    public static final int YinSiMoShi = -12;
    /**
     * -209 is declared but has no case, so the lookup returns null for it.
     */
    public static final int YouWeiShouQuanYongHuQQDLQZY = -209;

    /**
     * Returns the tip for a negative code, or null when the code is 0 or above or has no case.
     * For example, -9, -10 and -11 have constants but no case, so they give null.
     * UbiaApplication.getInstance() must return a live instance before this is called. Each tip is
     * read through the application context when the method runs, so it follows the locale in
     * effect at that moment.
     */
    public static String getErrorTipByErrorCode(int errorCode) {
        // No assignment follows, so this value stays null on every path. It is returned only when
        // no case matches.
        String errorTip = null;
        // Codes of 0 and above carry no tip
        if (errorCode >= 0) {
            return null;
        }
        // The switch jumps straight to the matching label, so the unsorted order of the cases has
        // no effect on the result. Java rejects duplicate labels, which is why -12 appears only
        // once. Each case returns at once, so none falls through to the next. For example, -10008
        // lands on its own case and returns the resource shared with -10007, while -6 matches no
        // label and ends at the final return.
        switch (errorCode) {
            case -208:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ZhuCeYongHuChaoShi);
            case -207:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.MeiYouChuShiHuaGuanLYH);
            case -206:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.YongHuYiJingCunZaiL);
            case -205:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.BingBuShiGuanLiYuan);
            case -204:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.JiuMiMaBuDui);
            case -203:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.CanShuBuDui);
            case -202:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.DengDaiZhuCe);
            case -201:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.DengLuMiMaCuoWu);
            case -200:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.DengLuYongHuBuCunZ);
            // -100001 is checked here even though it is far below every other band; the switch
            // handles values that are not contiguous.
            case -100001:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.SheBeiShuJuYiChangQQLSBSJHZXTJ);
            case -20008:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.TianJiaNeiRongYiJingCZ);
            // -20003 has a tip but no named constant in this class. Code outside the class must
            // pass the literal value to get this tip.
            case -20003:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.SheBeiFaSongShuJuSYCQJCSBSXDKSBMLSZJYMLSZZW1Mbps);
            case -14:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.KaiQiDuiJiangShiBai);
            // This one label covers both PRIVATEMODE and YinSiMoShi, because they are equal.
            case -12:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.YinSiMoShi);
            case -10402:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.YuZhiWeiWeiShiNengBKY);
            case -10401:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.YuZhiWeiChuanGanQiSYCW);
            // -10310 is handled within the defence cases because its value falls in the -10301 to
            // -10310 range, even though its constant is named for sensors.
            case -10310:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.FangJianShanChuChuanGanQSCGQBZZDFJZ);
            case -10309:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.FangJianShuLiangYiMan);
            case -10308:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.FangJianMingZiWeiKong);
            case -10307:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.FangJianTianJiaZiSheBSZSBYJBTJDQTFJ);
            case -10306:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.FangJianBuKeYongYinQSYHWSN);
            case -10305:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.FangJianSuoYinHaoChaoCFWCW);
            case -10304:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.FangJianTianJiaHuoXiuGZSBSYHMMWK);
            case -10303:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.FangJianTianJiaHuoXiuGZSBSYHMCWK);
            case -10302:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.FangJianTianJiaHuoXiuGZSBSZSBMCWK);
            case -10301:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.FangJianTianJiaHuoXiuGZSBSZSBuidWK);
            case -10219:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.BuYunXuTianJiaHuoXGBTDCFMBZTYSJYZWHWAJ);
            case -10218:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.BuYunXuTianJiaHuoXGTYDCFMBZTYSJKGLBJLCGQ);
            case -10217:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ChuFaMuBiaoSuoYinBCZ);
            case -10216:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ChuFaMuBiaoLeiXingCW);
            case -10215:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ChuangJianXinDeChangJingBJDSB);
            case -10214:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ChangJingTianJiaChuFaMBYM);
            case -10213:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.LianDongChangJingBiaoChuFYCGQSLXBCW03);
            case -10212:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ChangJingBiaoMingChengTaiZ);
            case -10211:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ChangJingBiaoXinMingChengWK);
            case -10210:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.LianDongChangJingTianJiaSHCJZF);
            case -10209:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ChangJingZhongXiuGaiDeCFMBCSYYCZDCFMBZF);
            case -10208:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ChuangJianXinDeChangJingSCJBYM);
            case -10207:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ChangJingTianJiaDeChuFMBZF);
            case -10206:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ChangJingBiaoLeiXingCuoW);
            case -10205:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.BuTongChangJingChuFaTPF);
            case -10204:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.TongGeChangJingChuFaTPF);
            case -10203:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ChangJingBiaoCunZaiDanSWQYSX);
            case -10202:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ChangJingBiaoBuCunZai);
            case -10201:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ChangJingSuoYinCuoWuCCBFW);
            case -10103:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ZiSheBeiBuKeYongYQSYHWSN);
            case -10102:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ZiSheBeiSuoYinHaoCCFW);
            case -10101:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ZiSheBeiBiaoYiJingMBNZTJZSB);
            case -10056:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.HongWaiAnJianBiaoMan);
            case -10055:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.HongWaiAnJianBiaoTianJHWAJSB);
            case -10054:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.HongWaiAnJianBiaoLeiXCCFW);
            case -10053:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.HongWaiAnJianBiaoMingZWK);
            case -10052:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.HongWaiAnJianBiaoBuCZ);
            case -10051:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.HongWaiAnJianBiaoSuoYCCFW);
            case -10009:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ZhiNengSheBeiMingZiWK);
            // -10008 and -10007 both return this same resource, so they cannot be told apart by
            // tip.
            case -10008:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.XueXiDuiMaShiChuanGQSYYBZYXZD);
            case -10007:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.XueXiDuiMaShiChuanGQSYYBZYXZD);
            case -10006:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.XueXiDuiMaShiZhiNSBSYYM);
            case -10005:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ZhiNengSheBeiZaiChangJBZDSYCW);
            case -10004:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ZhiNengSheBeiTongDaoHSYCW);
            case -10003:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.SheBeiWuXiaoBuShiKYDZNSB);
            case -10002:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.SheBeiWuXiaoBuShiKYDSB);
            case -10001:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.SheBeiBuZhiChizigbeeGNJFWGSB);
            // -10000 returns the same resource as -10001 just above, so a null-parameter code and
            // a no-zigbee code show identical text.
            case -10000:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.SheBeiBuZhiChizigbeeGNJFWGSB);
            // These four cases, -4 to -1, are the only small codes with tips. Any other value from
            // -5 to -14 not listed here, apart from -12 and -14, falls through to null.
            case -4:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.AnQuanMoShi);
            case -3:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.XianZhiLianJie);
            case -2:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.ChaoShi);
            case -1:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.BuQueDingYinSuZaoCDSB);
            // This case sits after the small codes, but position does not matter in a switch, so
            // -1002 is matched the same way wherever it is placed.
            case -1002:
                return UbiaApplication.getInstance().getApplicationContext().getString(R.string.WeiShiBieDaosdK);
        }
        // This return is reached only by negative codes with no case, such as -209 or -6, and it
        // gives null. Non-negative codes such as 1000 have already returned at the early check.
        return errorTip;
    }
}
