/*
 * Holds one entry of the more-apps list as a Serializable value passed on to a details page,
 * filled once by the constructor and read through getters, with no setters. Only the previews list
 * is normalised and copied, the other values are kept exactly as given.
 */
package cn.zalrabex.basebilingualismblessings.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * "更多应用"中的一个应用，作为 "data" 传给详情页
 */
public class MoreItemRootData implements Serializable {

    private String id;
    private int cross;
    private String image;
    private String icon;
    private String name;
    private String describe;
    private ArrayList<String> previews;
    private String url;
    private String packName;

    /**
     * @param aCross    预览图方向：0 横向，1 纵向
     * @param aPreviews 预览图地址，null 视为没有
     * @param aUrl      下载地址（http）或市场地址
     */
    public MoreItemRootData(String aId, int aCross, String aImage, String aIcon, String aName, String aDescribe,
                            List<String> aPreviews, String aUrl, String aPackName) {
        id = aId;
        cross = aCross;
        image = aImage;
        icon = aIcon;
        name = aName;
        describe = aDescribe;
        // The copy keeps later changes to the caller's list out of this object, and null becomes
        // an empty list, so getPreviews never returns null.
        previews = aPreviews == null ? new ArrayList<String>() : new ArrayList<>(aPreviews);
        url = aUrl;
        packName = aPackName;
    }

    public String getId() {
        return id;
    }

    /**
     * Returned as given, because the constructor does not check it against the documented 0 or 1.
     */
    public int getCross() {
        return cross;
    }

    public String getImage() {
        return image;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    /**
     * Returns the held list itself, so a caller that changes it changes this object's previews.
     */
    public List<String> getPreviews() {
        return previews;
    }

    public String getUrl() {
        return url;
    }

    public String getPackName() {
        return packName;
    }
}
