/*
 * Holds four string values (privateInfo, login, deviceInfo and url) as a mutable bean that Jackson
 * reads and writes through its getters and setters. The JSON property names therefore come from
 * the accessor names rather than the f-prefixed fields, and unknown JSON properties are skipped
 * instead of failing the mapping.
 */
package cz.drasania.zdravivmobilu.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Credentials data transfer object
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CredentialsDto {

    private String fPrivateInfo;
    private String fLogin;
    private String fDeviceInfo;
    private String fUrl;

    public String getPrivateInfo() {
        return fPrivateInfo;
    }

    public void setPrivateInfo(String privateInfo) {
        fPrivateInfo = privateInfo;
    }

    public String getLogin() {
        return fLogin;
    }

    public void setLogin(String login) {
        fLogin = login;
    }

    public String getDeviceInfo() {
        return fDeviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        fDeviceInfo = deviceInfo;
    }

    public String getUrl() {
        return fUrl;
    }

    public void setUrl(String url) {
        fUrl = url;
    }

    /**
     * Builds a one-line text with every field in quotes; a null field shows as the word null
     * inside the quotes, e.g. login='null'.
     */
    public String toString() {
        final StringBuffer sb = new StringBuffer("CredentialsDto{");
        sb.append("privateInfo='").append(fPrivateInfo).append('\'');
        sb.append(", login='").append(fLogin).append('\'');
        sb.append(", deviceInfo='").append(fDeviceInfo).append('\'');
        sb.append(", url='").append(fUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
