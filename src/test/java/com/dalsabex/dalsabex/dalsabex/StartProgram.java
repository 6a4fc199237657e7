package com.dalsabex.dalsabex.dalsabex;

import android.app.Activity;

import java.io.File;

import stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start in its host (README: "Start"): starts the stub server and broker
 * (stubs/server) on the ports the app's settings name, boots App from the manifest, launches the
 * launcher, runs the main looper and saves what the screen shows to target/start/screen.png and
 * screen.txt. Not a test: Surefire runs it only when named with -Dtest=StartProgram.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {
    @Test
    public void start() throws Exception {
        if (Boolean.parseBoolean(System.getProperty("start.server", "true"))) {
            StubServer.start(Integer.getInteger(StubServer.HTTP_PORT_PROPERTY, StubServer.DEFAULT_HTTP_PORT),
                    Integer.getInteger(StubServer.WS_PORT_PROPERTY, StubServer.DEFAULT_WS_PORT));
        }
        Activity shown = new AppDriver().grantStartPermissions()
                .launch(Long.getLong("start.wait", 5000L));
        File base = new File(System.getProperty("start.out", "target/start/screen"));
        AppDriver.saveScreen(shown, base);
        System.out.println("screen: " + shown.getClass().getName() + " -> " + base + ".png, " + base + ".txt");
    }
}
