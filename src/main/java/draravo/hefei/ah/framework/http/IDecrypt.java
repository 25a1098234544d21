/*
 * Hook that turns a raw response body into JSON text before HttpUtils parses it.
 */
package draravo.hefei.ah.framework.http;

public interface IDecrypt {
    /**
     * 解密
     */
    String decrypt(String orgStr);
}
