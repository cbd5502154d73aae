package com.lh.app.utils;

/**
 * 又拍云存储客户端: com.upyun:java-sdk 的 main.java.com.UpYun (writeFile、md5、getPicWidth 等都由它提供)。
 */
public class UpYun extends main.java.com.UpYun {

    public UpYun(String bucketName, String userName, String password) {
        super(bucketName, userName, password);
    }
}
