/*
 * Read-only view of a worker's name, phone, image path, kind, area, distance and an integer start
 * value.
 */
package draravo.hefei.ah.com.draravo.lfwinterface;

public interface IKindWorker {
    String getName();
    String getTel();
    String getImagePath();
    String getKind();
    String getArea();
    String getDistance();
    int getStart();
}
