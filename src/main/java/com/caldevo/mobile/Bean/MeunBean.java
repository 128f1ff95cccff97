/*
 * Immutable menu cell: the constructor fixes the icon resource id and the label, and there are no
 * setters.
 */
package com.caldevo.mobile.Bean;

/**
 * 首页菜单格子: icon resource id and label.
 */
public class MeunBean {

    /**
     * A drawable resource id, not a URL.
     */
    private int icon;
    private String name;

    public MeunBean(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
