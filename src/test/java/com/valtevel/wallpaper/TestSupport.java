package com.valtevel.wallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.wallpaper.WallpaperDatabase;

/** Serves stubs/images on this machine and points the app's base URL at it; waits on the main looper. */
public final class TestSupport {

    private static HttpServer server;
    /** The paths the image server was asked for. */
    public static final List<String> requested = Collections.synchronizedList(new ArrayList<>());

    public static synchronized void serveImages() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            server.createContext("/", exchange -> {
                requested.add(exchange.getRequestURI().getPath());
                Path file = Paths.get("stubs/images", exchange.getRequestURI().getPath());
                byte[] body = Files.exists(file) ? Files.readAllBytes(file) : new byte[0];
                exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
        System.setProperty("wallpaper.baseUrl", "http://localhost:" + server.getAddress().getPort() + "/");
    }

    /** Whether the stored database marks the wallpaper a favourite. */
    public static boolean isFavourite(Context context, int id) {
        try (Cursor cursor = new WallpaperDatabase(context).getFavourites()) {
            while (cursor.moveToNext()) {
                if (cursor.getInt(cursor.getColumnIndex("id")) == id) return true;
            }
            return false;
        }
    }

    /** Measures and lays out a view at 320 x 2000 px, so a list makes holders for its rows. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 2000);
    }

    /** Runs the main looper, 100 ms of its clock a step, until the condition holds (at most 30 s). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
