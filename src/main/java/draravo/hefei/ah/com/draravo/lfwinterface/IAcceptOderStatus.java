/*
 * Callback that hands the receiver a single integer status value.
 */
package draravo.hefei.ah.com.draravo.lfwinterface;

public interface IAcceptOderStatus {
    void callStatus(int status);
}
