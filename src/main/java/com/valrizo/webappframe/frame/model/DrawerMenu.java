/*
 * Plain data holder for one custom drawer entry, with public mutable fields.
 */
package com.valrizo.webappframe.frame.model;

/**
 * 侧边栏自定义菜单：图标地址、标题、链接、打开方式（1 当前页打开，2 新页面打开）
 */
public class DrawerMenu {
    public String iconUrl;
    public String menuTitle;
    public String menuUrl;
    public int menuShowType;
}
