/*
 * Picks drawables and text for the add-device screens from the scanned code held in the static
 * scanResult. Each scanResult getter first upper-cases scanResult in place. A length of exactly
 * 20, or any length under 24, is then treated as a short code and gets a default. Longer codes are
 * read as a type letter at index 21 followed by an id from index 22 to the end. Of the getters
 * that switch on that letter, only setTipsWord returns a result that depends on it; elsewhere the
 * choice between two drawables comes from UIFuntionUtil.showKaanskySetUpDev(). getBattery_img
 * decodes a raw battery value into an icon, and getDeviceMode_img reads a model string laid out
 * like the tail that getDeviceMode returns.
 */
package com.sylato.util;

import com.zhishi.NVRIPC.R;

public class AddDeviceDrawableHelper
{

    /**
     * Shared state set by callers to the scanned code; every getter upper-cases it in place, so it
     * stays upper-case after any call, and it must not be null because toUpperCase is called on it
     * directly.
     */
    public static String scanResult = "";

    /**
     * 根据检索到的uid获取对应生产商的设备离线连接失败提示界面
     */
    public static int getDeviceAddWithOfflineDrawable()
    {
        // Every path overwrites this start value: add_btn_connection_failed when
        // showKaanskySetUpDev() is true, add_pics_offline when it is false.
        int drawable = R.drawable.add_btn_connection_failed; // 连接失败
        int length = 0;

        scanResult=scanResult.toUpperCase();
        length = scanResult.length();
        if (length == 20)
        {
            if(UIFuntionUtil.showKaanskySetUpDev()){
                 drawable = R.drawable.add_btn_connection_failed;
            }else{
                drawable = R.drawable.add_pics_offline;
            }
            return drawable;
        }
        // Lengths 21 to 23 and the empty string also land here and get the same flag-based choice
        // as length 20.
        if (length < 24)
        {
            if(UIFuntionUtil.showKaanskySetUpDev()){
                drawable = R.drawable.add_btn_connection_failed;
           }else{
               drawable = R.drawable.add_pics_offline;
           }

            return drawable;
        }

        // Index 21 is safe to read only because the length is at least 24 here; for a 24-character
        // code, index 21 is the type letter and indices 22..23 form a two-character id.
        char company_Type2 = ((char) scanResult.charAt(21));

        String company_Id = scanResult.substring(22, scanResult.length());

        switch (company_Type2)
        {
            case 'K':
                break;
            default:
                break;
        }
        if(UIFuntionUtil.showKaanskySetUpDev()){
            drawable = R.drawable.add_btn_connection_failed;
       }else{
           drawable = R.drawable.add_pics_offline;
       }
        return drawable;

    }

    /***
     * 简化AP配置艺术界面
     */
    public static int getFastDeviceAddWithOfflineDrawable()
    {
        // The mapping is reversed from getDeviceAddWithOfflineDrawable: a true flag gives
        // ap_offconnectted and a false one gives add_btn_connection_failed, on every path.
        int drawable = R.drawable.ap_offconnectted; // 连接失败
        int length = 0;

        scanResult=scanResult.toUpperCase();
        length = scanResult.length();
        if (length == 20)
        {
            if(UIFuntionUtil.showKaanskySetUpDev()){
                 drawable = R.drawable.ap_offconnectted;
            }else{
                drawable = R.drawable.add_btn_connection_failed;
                
            }
            return drawable;
        }
        if (length < 24)
        {
            if(UIFuntionUtil.showKaanskySetUpDev()){
                drawable = R.drawable.ap_offconnectted;
           }else{
               drawable = R.drawable.add_btn_connection_failed;
           }

            return drawable;
        }

        char company_Type2 = ((char) scanResult.charAt(21));

        String company_Id = scanResult.substring(22, scanResult.length());

        switch (company_Type2)
        {
            case 'K':
                break;
            default:
                break;
        }
        if(UIFuntionUtil.showKaanskySetUpDev()){
            drawable = R.drawable.ap_offconnectted;
       }else{
           drawable = R.drawable.add_btn_connection_failed;
       }
        return drawable;

    }
    /**
     * 根据检索到的uid获取对应生产商的ap配置界面动画
     */
    public static int getAdd_ap_animation()
    {
        // Every path returns add_ap_animation unchanged, but calling it still upper-cases
        // scanResult.
        int drawable = R.drawable.add_ap_animation;
        int length = 0;

        scanResult=scanResult.toUpperCase();
        length = scanResult.length();
        if (length == 20)
        {
            return drawable;
        }
        if (length < 24)
        {
            return drawable;
        }

        char company_Type2 = ((char) scanResult.charAt(21));

        String company_Id = scanResult.substring(22, scanResult.length());

        switch (company_Type2)
        {
            case 'K':
                break;
            case 'C':
                break;
            default:
                break;
        }

        return drawable;

    }
    /**
     * 根据检索到的uid获取对应生产商的APwifi配置界面动画
     */
    public static int getAdd_wifi_animation()
    {
        // Every path returns add_wifi_animation unchanged.
        int drawable = R.drawable.add_wifi_animation;
        int length = 0;
        scanResult=scanResult.toUpperCase();
        length = scanResult.length();
        if (length == 20)
        {
            return drawable;
        }
        if (length < 24)
        {
            return drawable;
        }

        char company_Type2 = ((char) scanResult.charAt(21));

        String company_Id = scanResult.substring(22, scanResult.length());

        switch (company_Type2)
        {
            case 'K':
                break;
            case 'C':
                break;
            default:
                break;
        }

        return drawable;

    }
    
    /**
     * 根据检索到的uid获取对应生产商的图片
     */
    public static int getAdd_hot()
    {
        // Every path returns add_hot unchanged.
        int drawable = R.drawable.add_hot;
        int length = 0;
        scanResult=scanResult.toUpperCase();
        length = scanResult.length();
        if (length == 20)
        {
            return drawable;
        }
        if (length < 24)
        {
            return drawable;
        }

        char company_Type2 = ((char) scanResult.charAt(21));

        String company_Id = scanResult.substring(22, scanResult.length());

        switch (company_Type2)
        {
            case 'K':
                break;
            case 'C':
                break;
            default:
                break;
        }

        return drawable;

    }
    /**
     * 根据检索到的uid获取对应生产商的图片
     */
    public static int getAp_connectted()
    {
        // Every path returns ap_connectted unchanged.
        int drawable = R.drawable.ap_connectted;
        int length = 0;
        scanResult=scanResult.toUpperCase();
        length = scanResult.length();
        if (length == 20)
        {
            return drawable;
        }
        if (length < 24)
        {
            return drawable;
        }

        char company_Type2 = ((char) scanResult.charAt(21));

        String company_Id = scanResult.substring(22, scanResult.length());

        switch (company_Type2)
        {
            case 'K':
               break;
            case 'C':
                break;
            default:
                break;
        }

        return drawable;

    }
    /**
     * 根据检索到的uid获取对应生产商的添加设备login失败提示界面
     */
    public static int getAdd_btn_refresh_modify_password()
    {
        // A length of exactly 20 with the flag false returns -1 rather than a drawable. Other
        // short lengths and long codes return add_btn_refresh_modify_password_none in that case,
        // so callers must handle -1.
        int drawable = R.drawable.add_btn_refresh_modify_password;
        int length = 0;

        scanResult=scanResult.toUpperCase();
        length = scanResult.length();
        if (length == 20)
        {
            if(UIFuntionUtil.showKaanskySetUpDev()){
                 drawable = R.drawable.add_btn_refresh_modify_password;
            }else{
                drawable = -1;
            }
            return drawable;
        }
        if (length < 24)
        {
            if(UIFuntionUtil.showKaanskySetUpDev()){
                drawable = R.drawable.add_btn_refresh_modify_password;
           }else{
               drawable = R.drawable.add_btn_refresh_modify_password_none;
           }
            return drawable;
        }

        char company_Type2 = ((char) scanResult.charAt(21));

        String company_Id = scanResult.substring(22, scanResult.length());

        switch (company_Type2)
        {
            case 'K':
               break;
            case 'C':
               
                break;
            default:
                break;
        }
        if(UIFuntionUtil.showKaanskySetUpDev()){
            drawable = R.drawable.add_btn_refresh_modify_password;
       }else{
           drawable = R.drawable.add_btn_refresh_modify_password_none;
       }
        return drawable;

    }
    /**
     * 根据检索到的uid获取对应生产商的电池电量图标
     * 
     * @param battery
     */
    public static int getBattery_img(int battery)
    {
        // Returns -1 when the level maps past the sixth slot, so callers must handle a
        // non-drawable value.
        int battery_img = R.drawable.doorbell_button_electricity00;
        boolean batteryIsCharging = false;// 是否正在充电

        // 如果最高位不是0，标识正在充电状态
        if ((battery >>> 7) > 0)
        {
            // Because >>> is an unsigned shift, any value of 128 or more, and any negative int,
            // counts as charging and skips the level icons.
            batteryIsCharging = true;
        }

        // Worked example: a raw 61 gives 60 and slot 3 (electricity03); a raw 0 or 1 both give 0
        // and slot 0.
        int bat = (battery & 0x7F) > 0 ? (battery & 0x7F) - 1 : 0; // 得到电量 ,
                                                               // 实际设备硬件端上报的数据比真实数据大1
        byte mBatteryingCount = (byte)(bat / 20); // 每20%一格

        // While charging, the charging icon is shown whatever the level.
        if (batteryIsCharging)
        {
            battery_img = R.drawable.doorbell_button_electricity_charging;
        }
        else
            switch (mBatteryingCount){
            case 0:
            {
                battery_img = R.drawable.doorbell_button_electricity00;
                break;
            }
            case 1:
            {   
                battery_img = R.drawable.doorbell_button_electricity01;
                break;
            }
            case 2:
            {
                battery_img = R.drawable.doorbell_button_electricity02;
                break;
            }
            case 3:
            {
                battery_img = R.drawable.doorbell_button_electricity03;
                break;
            }
            // Slots 4 and 5 share one icon: a raw 81 gives 80 and slot 4, and a raw 101 gives 100
            // and slot 5, both electricity04.
            case 4:
            case 5:
            {
                battery_img = R.drawable.doorbell_button_electricity04;
                break;
            }
            // Levels of 120 and above land here, e.g. a raw 127 gives 126 and slot 6.
            default:
                battery_img = -1;
        }

        return battery_img;
    }

    /**
     * 根据检索到的uid获取对应生产商的电池电量图标（Lock）
     * 
     * @param battery_img
     */
    public static int getBattery_imgWithLock(int battery_img)
    {
        // The argument is decoded as the raw battery value, exactly as in getBattery_img.
        return getBattery_img(battery_img);
    }
    
    /**
     * 根据检索到的uid获取对应生产商的设备模式的标题
     */
    public static String getDeviceMode()
    {
        // Returns "" for short codes, otherwise everything from index 20; a 24-character code
        // yields its last four characters.
        String title = "";

        scanResult=scanResult.toUpperCase();
        if (scanResult.length() == 20)
        {
            return title;
        }
        if (scanResult.length() < 24)
        {
            return title;
        }

        // The title starts at index 20, so its second character and the text after it are the type
        // letter and id that the other getters read at 21 and 22.
        title = scanResult.substring(20, scanResult.length());

        
        return title;

    }
    /**
     * 根据设备型号获取对应的设备图片
     * 
     * @param device
     */
    public static int getDeviceMode_img(String device)
    {
        int drawable = R.drawable.doorbell_production_b3;
        int length = 0;

        // Null or empty input returns the none image without any upper-casing.
        if(device==null||device.isEmpty()||device.length()<1){
            drawable = R.drawable.doorbell_production_none;
            return drawable;
        }
        
        
        device=device.toUpperCase();
        length = device.length();
        // At the minimum length of 4, the id is two characters.
        if(length<4){
            drawable = R.drawable.doorbell_production_none;
            return drawable;
        }
        // Example: "XC06" gives type C and id "06" and keeps b3; "xc06" matches too after
        // upper-casing; "XC060" gives id "060", which is not listed, so it returns none.
        char company_Type2 = ((char) device.charAt(1));

        String company_Id = device.substring(2, device.length());

        switch (company_Type2)
        {
            case 'C':
                // Every listed id keeps the b3 default; only unlisted ids reach the final else.
                if (company_Id.equals("06"))
                {

                }
                else if (company_Id.equals("19"))
                {
                   
                }
                else if (company_Id.equals("03"))
                {
                    
                }
                else if (company_Id.equals("04"))
                {
                    
                }
                else if (company_Id.equals("05"))
                {
                    
                }
                else if (company_Id.equals("11"))
                {
                    
                }
                else if (company_Id.equals("21"))
                {
                    
                }
                else if (company_Id.equals("23"))
                {
                    
                }
                else if (company_Id.equals("24"))
                {
                    
                }
                else if (company_Id.equals("12"))
                {
                    
                }
                else if (company_Id.equals("13"))
                {
                    
                }
                else if (company_Id.equals("25"))
                {
                    
                }
                else if (company_Id.equals("08"))
                {
                    
                }
                else
                {
                    drawable = R.drawable.doorbell_production_none;
                }
                break;
            default:
                // Any second character other than C gives the none image.
                drawable = R.drawable.doorbell_production_none;
                break;
        }
        return drawable;

    }
    /**
     * 根据检索到的uid获取对应生产商的tips文字的标题
     */
    public static boolean setTipsWord()
    {
        // True only for type C with an id of exactly 08, 11, 12, 13, 14 or 15; short codes and
        // type K give false.
        int length = 0;

        scanResult=scanResult.toUpperCase();
        length = scanResult.length();
        if (length == 20)
        {
            return false;
        }
        if (length < 24)
        {
            return false;
        }

        char company_Type2 = ((char) scanResult.charAt(21));

        // The id runs to the end, so a 25-character code gives a three-character id that matches
        // none of the two-character ids; for example, type C with id "120" returns false.
        String company_Id = scanResult.substring(22, scanResult.length());

        switch (company_Type2)
        {
            case 'K':
               break;
            case 'C':
                if (company_Id.equals("08"))
                {
                    return true;
                }
                else if (company_Id.equals("11"))
                {
                    return true;
                }
                else if (company_Id.equals("12"))
                {
                    return true;
                }
                else if (company_Id.equals("13"))
                {
                    return true;
                }
                else if (company_Id.equals("14"))
                {
                    return true;
                }
                else if (company_Id.equals("15"))
                {
                    return true;
                }
                
                break;
            default:
                
                break;
        }
        return false;

    }
    
}
