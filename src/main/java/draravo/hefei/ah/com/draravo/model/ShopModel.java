/*
 * A shop or decoration company, with name, phone, address, photo and category title. Values are
 * only read through the getters.
 */
package draravo.hefei.ah.com.draravo.model;

/**
 * 商家或装修公司
 */
public class ShopModel {
    private String name;
    private String tel;
    private String address;
    private String photo;
    private String category_title;

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }

    public String getPhoto() {
        return photo;
    }

    public String getCategory_title() {
        return category_title;
    }
}
