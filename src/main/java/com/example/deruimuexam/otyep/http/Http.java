package com.example.deruimuexam.otyep.http;

import android.content.Context;

public class Http {

    public static Context context;

    public static void InitContext(Context ctx) {
        context = ctx;
    }
}
