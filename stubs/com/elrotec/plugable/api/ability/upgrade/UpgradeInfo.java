/*
 * Holds an upgrade's type, force or remind, and the plug-ins it lists.
 */
package com.elrotec.plugable.api.ability.upgrade;

import java.util.List;

/**
 * Stand-in for the plug-in framework's upgrade model (host program, not served by a registry).
 */
public class UpgradeInfo {
    public enum UpgradeType {
        force, remind
    }

    private UpgradeType upgradeType;
    private List<PluginInfo> pluginInfoLst;

    public UpgradeType getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(UpgradeType upgradeType) {
        this.upgradeType = upgradeType;
    }

    public List<PluginInfo> getPluginInfoLst() {
        return pluginInfoLst;
    }

    public void setPluginInfoLst(List<PluginInfo> pluginInfoLst) {
        this.pluginInfoLst = pluginInfoLst;
    }

    @Override
    public String toString() {
        return "UpgradeInfo [upgradeType=" + upgradeType + ", pluginInfoLst=" + pluginInfoLst + "]";
    }
}
