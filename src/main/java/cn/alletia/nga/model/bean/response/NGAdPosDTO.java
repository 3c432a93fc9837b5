/*
 * Pairs one NG ad slot id with its external slot id.
 */
package cn.alletia.nga.model.bean.response;

/**
 * NG 广告位与外部（Pangle）广告位的对应关系
 */
public class NGAdPosDTO {
    public String ngAdPosId;
    public String externalAdPosId;
}
