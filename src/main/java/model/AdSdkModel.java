/*
 * Singleton, through a Holder class, that keeps the slot mapping list from init inside a nested
 * AdConfig; the list stays null until it is assigned.
 */
package model;

import cn.alletia.nga.model.bean.response.NGAdPosDTO;

import java.util.List;

/**
 * 初始化下发的广告位配置
 */
public final class AdSdkModel {
    public final AdConfig adConfig = new AdConfig();

    public static final class AdConfig {
        public List<NGAdPosDTO> ngAdPosDTOList;
    }

    public static final class Holder {
        public static final AdSdkModel instance = new AdSdkModel();
    }
}
