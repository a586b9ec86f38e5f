package com.dalritra.dealerapp;

import androidx.multidex.MultiDex;

import io.flutter.app.FlutterApplication;

public class DealerApplication extends FlutterApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // Enables multidex class loading after the Flutter application setup finishes.
        MultiDex.install(this);
    }

}
