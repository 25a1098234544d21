/*
 * Wraps a list of City entries; the list stays null until filled from outside.
 */
package draravo.hefei.ah.com.draravo.model;

import java.util.List;

public class HotCity {
    private List<City> data;

    public List<City> getData() {
        return data;
    }
}
