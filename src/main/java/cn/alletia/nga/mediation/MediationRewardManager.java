/*
 * Exposes the eCPM info of the reward ad currently shown through mediation.
 */
package cn.alletia.nga.mediation;

public interface MediationRewardManager {
    MediationAdEcpmInfo getShowEcpm();
}
