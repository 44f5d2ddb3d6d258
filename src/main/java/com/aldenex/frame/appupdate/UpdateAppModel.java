/*
 * Serializable data holder for one update record. Its string fields default to empty,
 * is_mandatory_update starts null, and the numeric and boolean fields start at zero or false.
 */
package com.aldenex.frame.appupdate;

import java.io.Serializable;

public class UpdateAppModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String app_type = "";

    /**
     * 版本号
     */
    public String version = "";

    /**
     * 下载地址.
     */
    public String download_url = "";

    /**
     * 升级日志.
     */
    public String update_log = "";

    public String is_mandatory_update;
    public int version_code;

    public boolean isEnforceUpdate = false;
    public boolean isShowGuide = false;
    public int is_show_guide;
}
