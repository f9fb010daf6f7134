/*
 * A plain bean whose four fields stay null until set; toString prints all four, nulls included.
 */
package com.elrotec.plugable.api.ability.upgrade;

/**
 * Stand-in for the plug-in framework's upgrade model of one plug-in file (host program, not served
 * by a registry).
 */
public class PluginInfo {
    private String name;
    private String version;
    private String downloadUrl;
    private String fileHash;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    @Override
    public String toString() {
        return "PluginInfo [name=" + name + ", version=" + version + ", downloadUrl=" + downloadUrl
                + ", fileHash=" + fileHash + "]";
    }
}
