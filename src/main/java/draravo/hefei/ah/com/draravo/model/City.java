/*
 * Holds a single city name, read through its getter.
 */
package draravo.hefei.ah.com.draravo.model;

public class City {
    private String city;

    public String getCity() {
        return city;
    }
}
