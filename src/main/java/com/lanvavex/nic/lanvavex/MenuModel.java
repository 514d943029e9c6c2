package com.lanvavex.nic.lanvavex;

/**
 * Plain holder for a menu entry; strings default to empty and icon ids default to -1, meaning none
 * set.
 */
public class MenuModel {
    String iconName = "" ;
    int iconImg = -1;
    String menuName="";
    int menuIcon = -1;

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public int getIconImg() {
        return iconImg;
    }

    public void setIconImg(int iconImg) {
        this.iconImg = iconImg;
    }

    public String getmenuName() {
        return menuName;
    }

    public void setmenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getmenuIcon() {
        return menuIcon;
    }

    public void setmenuIcon(int menuIcon) {
        this.menuIcon = menuIcon;
    }
}
