package com.ralderia.adplat;

/**
 * One ad as the ad service describes it: whether it is switched off (isOff 1), its texts, the
 * page it leads to and its image.
 */
public class AdInfoEntity {
    public int isOff;
    public String title;
    public String ftitle;
    public String jumpUrl;
    public String downloadUrl;
}
