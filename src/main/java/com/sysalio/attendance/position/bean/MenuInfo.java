/*
 * One menu entry made of an icon resource, a label, an optional Class value and an optional
 * background int. Each of the four constructors sets a different subset of these fields. Fields a
 * constructor does not set keep Java defaults, so menuIcon and bg read as 0 and cla reads as null.
 * The setters can fill those fields in afterwards.
 */
package com.sysalio.attendance.position.bean;

public class MenuInfo {
    private int menuIcon;
    private String menuText;
    /**
     * Accepts any Class; nothing here checks which class is stored.
     */
    private Class<?> cla;
    private int bg;
    
    public MenuInfo(int menuIcon, String menuText) {
        super();
        this.menuIcon = menuIcon;
        this.menuText = menuText;
    }
    
    public MenuInfo(int menuIcon, String menuText, int bg) {
        super();
        this.menuIcon = menuIcon;
        this.menuText = menuText;
        this.bg = bg;
    }
    
    public MenuInfo(int menuIcon, String menuText, Class<?> cla) {
        super();
        this.menuIcon = menuIcon;
        this.menuText = menuText;
        this.cla = cla;
    }
    
    /**
     * Label-only entry: menuIcon and bg stay 0 and cla stays null.
     */
    public MenuInfo(String menuText) {
        super();
        this.menuText = menuText;
    }

    public int getBg() {
        return bg;
    }

    public Class<?> getCla() {
        return cla;
    }

    public int getMenuIcon() {
        return menuIcon;
    }

    public String getMenuText() {
        return menuText;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public void setCla(Class<?> cla) {
        this.cla = cla;
    }
    
    public void setMenuIcon(int menuIcon) {
        this.menuIcon = menuIcon;
    }
    
    public void setMenuText(String menuText) {
        this.menuText = menuText;
    }
}
