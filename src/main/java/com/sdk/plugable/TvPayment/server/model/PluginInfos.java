/*
 * Upgrade descriptor for one plugin, with its URL, update time, version, hash and name;
 * UpgradeInfoModel holds a list of these.
 */
package com.sdk.plugable.TvPayment.server.model;

public class PluginInfos {
    
    /**升级地址*/
    public String url;
    
    /**更新时间*/
    public String updtTime;

    
    /**更新版本号*/
    public String version;
    
    /**升级文件内容hash*/
    public String hash;
    
    /**插件名称*/
    public String name;
    
    /**
     * Prints all five fields, and UpgradeInfoModel's list printing falls back on it for each
     * element.
     */
    @Override
    public String toString() {
        return "PluginInfos [" +
        		"url=" + url
                + ", updtTime=" +  updtTime
                + ", version=" +  version
                + ", hash=" +  hash
                + ", name=" +  name
                + "]";
    }


}
