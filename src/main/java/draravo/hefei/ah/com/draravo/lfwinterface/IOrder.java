/*
 * Read-only view of an order's kind, ZXKind, address and time, all as strings.
 */
package draravo.hefei.ah.com.draravo.lfwinterface;

public interface IOrder {
    String getKind();
    String getZXKind();
    String getAddress();
    String getTime();
}
