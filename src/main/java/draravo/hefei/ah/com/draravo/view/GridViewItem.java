/*
 * An immutable pair of an icon URL and a label for one cell of a menu grid.
 */
package draravo.hefei.ah.com.draravo.view;

/**
 * 菜单格子：图标地址和名称
 */
public class GridViewItem {
    private String url;
    private String name;

    public GridViewItem(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
