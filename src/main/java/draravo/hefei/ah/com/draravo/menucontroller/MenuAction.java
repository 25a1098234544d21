/*
 * Event payload that pairs an Action constant with the menu title that produced it.
 */
package draravo.hefei.ah.com.draravo.menucontroller;

/**
 * 主页菜单点击事件后的行为model
 */

public class MenuAction {
    public String action;//行为
    public String title;//标题
}
