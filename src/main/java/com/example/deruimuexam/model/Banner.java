package com.example.deruimuexam.model;

/**
 * 首页轮播图
 */
public class Banner {

    private String id, admin_id, ad_title, img, url;

    public Banner(String id, String admin_id, String ad_title, String img, String url) {
        this.id = id;
        this.admin_id = admin_id;
        this.ad_title = ad_title;
        this.img = img;
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
