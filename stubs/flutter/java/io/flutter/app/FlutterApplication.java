// Stand-in for io.flutter.app.FlutterApplication (Flutter v1 embedding): a plain Application, no engine to start.
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}
