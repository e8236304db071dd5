/*
 * Holds the API base address and the relative paths for avatar upload and feedback.
 */
package com.example.deruimuexam.util;

public class Url {
    // 服务器上使用
    public static String url = "http://api.exam.example";

    // 上传头像地址
    public static final String loadHeadImage = "/user/avatar";
    // 上传反馈信息
    public static final String feedback = "/user/feedback";
}
