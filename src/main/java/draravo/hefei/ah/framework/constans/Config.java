/*
 * Shared string key constants and a compile-time debug flag, here set to false.
 */
package draravo.hefei.ah.framework.constans;

public class Config {
    public static final String target = "target";
    public static final String url = "webUrl";
    public static final String bundle = "targetBundle";
    public static final String userKey = "userKey";
    public static final String ID="id";

    public static final boolean isDebug = false;

}
