/*
 * Exposes the eCPM info of the full-screen ad currently shown through mediation.
 */
package cn.alletia.nga.mediation;

public interface MediationFullScreenManager {
    MediationAdEcpmInfo getShowEcpm();
}
