/*
 * Extends the imported Album class with a selection flag, a numeric type, a tag type and an image
 * category. imgType takes one of the ALBUMTYPE codes and picks both the drawable shown by
 * getImageSource and whether isShowMenu returns true. Codes outside the defined set fall into the
 * default branches.
 */
package com.sylato.bean;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.zhishi.NVRIPC.R;

import java.io.Serializable;

public class CustomAlbum extends Album implements Serializable{
    /**
     * Intended values for typeTag; nothing in this class checks that typeTag holds one of them.
     */
    public static final int TAGTYPE_DEFALUT = 0;
    public static final int TAGTYPE_FAVORITE = 1;
    public static final int TAGTYPE_HISTORY = 2;
    /**
     * Public, so it can be read or written directly as well as through its accessors.
     */
    public boolean isSelected = false;
    public int baiduType = 0;
    private int typeTag=0;

    /**
     * Codes 1–11 for imgType; they drive getImageSource and isShowMenu.
     */
    public static final int ALBUMTYPE_NEWSONG = 1;
    public static final int ALBUMTYPE_OLDSONG = 2;
    public static final int ALBUMTYPE_EUSONG = 3;
    public static final int ALBUMTYPE_PURESONG = 4;
    public static final int ALBUMTYPE_RADIOSONG = 5;
    public static final int ALBUMTYPE_CHILSONG = 6;
    public static final int ALBUMTYPE_MORE = 7;
    public static final int ALBUMTYPE_FAVORITE = 8;
    public static final int ALBUMTYPE_HISTORY = 9;
    public static final int ALBUMTYPE_GUDIAN = 10;
    public static final int ALBUMTYPE_YAOGUN = 11;

    /**
     * The default 0 matches no ALBUMTYPE code, so an unset album gets home_bg_06 and no menu.
     */
    private int imgType = 0;

    public int getBaiduType() {
        return baiduType;
    }

    public void setBaiduType(int baiduType) {
        this.baiduType = baiduType;
    }

    public int getTypeTag() {
        return typeTag;
    }

    public void setTypeTag(int typeTag) {
        this.typeTag = typeTag;
    }
    public int getImgType()
    {
        return imgType;
    }
    public void setImgType(int type)
    {
        this.imgType = type;
    }
    /**
     * For example, imgType 3 gives music_classification_europe. Codes 10 and 11 and any unknown
     * value all share home_bg_06.
     */
    public int getImageSource()
    {
        switch (imgType)
        {
            case ALBUMTYPE_NEWSONG:
                return R.drawable.music_classification_new;
            case ALBUMTYPE_OLDSONG:
                return R.drawable.music_classification_old;
            case ALBUMTYPE_EUSONG:
                return R.drawable.music_classification_europe;
            case ALBUMTYPE_PURESONG:
                return R.drawable.music_classification_pure;
            case ALBUMTYPE_RADIOSONG:
                return R.drawable.music_classification_radio;
            case ALBUMTYPE_CHILSONG:
                return R.drawable.music_classification_children;
            case ALBUMTYPE_FAVORITE:
                return R.drawable.music_classification_favorite;
            case ALBUMTYPE_HISTORY:
                return R.drawable.music_classification_record;
            case ALBUMTYPE_MORE:
                return R.drawable.music_classification_more;
            case ALBUMTYPE_GUDIAN:
            case ALBUMTYPE_YAOGUN:
                return R.drawable.home_bg_06;
            default:
                return R.drawable.home_bg_06;
        }
    }
    /**
     * True only for codes 1–6. Favorite, history, more, 10, 11 and any other value give false.
     */
    public boolean isShowMenu()
    {
        switch (imgType)
        {
            case ALBUMTYPE_NEWSONG:
            case ALBUMTYPE_OLDSONG:
            case ALBUMTYPE_EUSONG:
            case ALBUMTYPE_PURESONG:
            case ALBUMTYPE_RADIOSONG:
            case ALBUMTYPE_CHILSONG:
                return true;
            case ALBUMTYPE_FAVORITE:
                return false;
            case ALBUMTYPE_HISTORY:
                return false;
            case ALBUMTYPE_MORE:
            case ALBUMTYPE_GUDIAN:
            case ALBUMTYPE_YAOGUN:
                return false;
            default:
                return false;
        }
    }
}
