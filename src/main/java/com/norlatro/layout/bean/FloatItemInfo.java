/*
 * An item for the float ball or its menu, with getters only. It is Serializable, so it can travel
 * in a Bundle or Intent. Its codes are strings, so compare them with equals, e.g.
 * "1".equals(getDotTag()).
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * 悬浮球或其菜单的一项: moduleType 1 福利, 2 交易记录, 3 代金券, 4 网页 (linkUrl), 6 客服; dotTag "1" 显示红点
 */
public class FloatItemInfo implements Serializable {
    private String iconUrl;
    private String moduleType;
    private String dotTag;
    private String name;
    private String linkUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getModuleType() {
        return moduleType;
    }

    public String getDotTag() {
        return dotTag;
    }

    public String getName() {
        return name;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
