/*
 * Upgrade info model: a mandatory-update flag plus the list of plugins that can be upgraded.
 */
package com.sdk.plugable.TvPayment.server.model;

import java.util.ArrayList;
import java.util.List;

public class UpgradeInfoModel {
    
    /**强制升级标识*/
    public String mndtryUpdt;
    
    /**可被升级的插件对象数组*/
    public List<PluginInfos> pluginInfosList = new ArrayList<PluginInfos>();
    
    /**
     * The list is printed through its own toString, which calls PluginInfos.toString for each
     * element.
     */
    @Override
    public String toString() {
        return "UpgradeInfo [" +
                "mndtryUpdt=" + mndtryUpdt +
                ", pluginInfosList=" + pluginInfosList +
                "]";
    }


}
