/*
 * Exposes the eCPM info of the native ad currently shown through mediation.
 */
package cn.alletia.nga.mediation;

public interface MediationNativeManager {
    MediationAdEcpmInfo getShowEcpm();
}
