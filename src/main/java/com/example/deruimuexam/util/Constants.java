package com.example.deruimuexam.util;

public class Constants {
    // 接口地址,由服务器地址拼成
    public static final String SERVER_URL = Url.url + "/";
}
