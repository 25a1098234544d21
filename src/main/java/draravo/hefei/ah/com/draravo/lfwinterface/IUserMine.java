/*
 * Read-only view of a user's logo, name, kind, address and integer start value.
 */
package draravo.hefei.ah.com.draravo.lfwinterface;

public interface IUserMine {
    String getLogo();

    String getName();

    String getKind();

    String getAddress();

    int getStart();
}
