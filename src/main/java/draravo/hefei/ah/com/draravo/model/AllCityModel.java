/*
 * Holder for a list of LBSModel entries in a public data field, with a plain getter and setter.
 */
package draravo.hefei.ah.com.draravo.model;

import java.util.List;

public class AllCityModel {
    public List<LBSModel> data;

    public List<LBSModel> getData() {
        return data;
    }

    public void setData(List<LBSModel> data) {
        this.data = data;
    }
}
