/*
 * Android activity that hosts the Flutter app's user interface.
 */
package com.dalritra.dealerapp

import io.flutter.embedding.android.FlutterActivity

/**
 * No overrides, so FlutterActivity's default behavior applies unchanged.
 */
class MainActivity : FlutterActivity()
