/*
 * Plain data holder for the init reply: app, unit and channel ids, two integer settings, and the
 * list of ad slot mappings.
 */
package cn.alletia.nga.model.bean.response;

import java.util.List;

/**
 * 初始化接口的返回
 */
public class NGAdInitResponse {
    public String externalAppId;
    public String unitId;
    public String channelId;
    public int remoteValue;
    public int startValue;
    public List<NGAdPosDTO> ngAdPosDTOList;
}
