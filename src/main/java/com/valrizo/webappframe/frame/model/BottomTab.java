/*
 * Plain data holder for one bottom tab, filled field by field.
 */
package com.valrizo.webappframe.frame.model;

/**
 * 底部导航标签：名称、地址、图标名、状态（1 为主标签）
 */
public class BottomTab {
    public String name;
    public String url;
    public String img;
    public int status;
}
