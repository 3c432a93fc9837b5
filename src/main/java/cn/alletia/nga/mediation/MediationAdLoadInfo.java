/*
 * Read-only view of one mediation load: network name, mediation slot, ad type and error code and
 * message.
 */
package cn.alletia.nga.mediation;

/**
 * 聚合加载信息
 */
public interface MediationAdLoadInfo {
    String getAdnName();

    String getMediationRit();

    String getAdType();

    int getErrCode();

    String getErrMsg();
}
