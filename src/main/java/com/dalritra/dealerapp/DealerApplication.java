package com.dalritra.dealerapp;

import android.content.Context;

import androidx.multidex.MultiDex;

import io.flutter.app.FlutterApplication;

public class DealerApplication extends FlutterApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Enables multidex class loading before the Flutter application setup starts.
        MultiDex.install(this);
    }

}
