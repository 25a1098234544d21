/*
 * Wraps a list of ShopModel entries, null until set.
 */
package draravo.hefei.ah.com.draravo.model;

import java.util.List;

/**
 * 商家列表
 */
public class ShoppingSearchModel {
    private List<ShopModel> data;

    public List<ShopModel> getData() {
        return data;
    }
}
