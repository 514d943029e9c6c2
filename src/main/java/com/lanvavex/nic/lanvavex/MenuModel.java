/*
 * Holds one menu entry's display values, a label with an indicator image and a menu name with an
 * icon. The strings start empty and the int fields start at -1 until a setter is called.
 */
package com.lanvavex.nic.lanvavex;

public class MenuModel {
    String label = "" ;
    int indicatorImg = -1;
    String menuName="";
    int menuIcon = -1;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getIndicatorImg() {
        return indicatorImg;
    }

    public void setIndicatorImg(int indicatorImg) {
        this.indicatorImg = indicatorImg;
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
