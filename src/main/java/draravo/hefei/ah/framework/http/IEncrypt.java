/*
 * Hook for encrypting a string; HttpUtils stores one through setEncryptImpl.
 */
package draravo.hefei.ah.framework.http;

public interface IEncrypt {
    /**
     * 加密
     */
    String encrypt(String orgStr);
}
