package ru.aldera.hivetaxidriverapp;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

/**
 * The app's start (README "Start the app"): the replacement server, then the launcher activity
 * with the real App, manifest and resources, then the steps a user makes. Not a test: surefire's
 * default includes skip it; run it with exec:exec@start (StartMain) or -Dtest=StartApp.
 *
 * Steps (-Dstart.steps="a;b;c" or -Dstart.script=file, one per line, # for comments):
 * type:ID=TEXT, code:ID (types the last code the server printed), tap:ID, done:ID / send:ID (the
 * keyboard's action key on a field), back, wait:SECONDS, shot:NAME (an extra screenshot),
 * gps:LAT,LON[,SPEED] (a GPS fix), home / open (the user leaves the app and comes back),
 * push:KEY=VALUE,... (a push message), seek:ID=VALUE (a slider dragged), server:PATH[ BODY] (a
 * POST to the server's /control/PATH: server:offer?orderId=501&driverId=1, server:chat?orderId=501 Hi).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = StartHost.Relaunch.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    @Test
    public void start() throws Exception {
        StartHost host = new StartHost();
        File dir = new File("target/start");
        long settle = Long.getLong("start.settle", 2000);
        try {
            host.launch();
            host.settle(settle);
            show(host, "start", dir, 0);
            int n = 1;
            for (String step : steps()) {
                System.out.println("START step " + step);
                run(host, step, dir);
                host.settle(settle);
                show(host, step, dir, n++);
            }
        } finally {
            host.stop();
        }
    }

    private static List<String> steps() throws Exception {
        List<String> out = new ArrayList<>();
        String script = System.getProperty("start.script", "");
        String text = script.isEmpty() ? System.getProperty("start.steps", "") : Files.readString(Path.of(script));
        for (String s : text.split(script.isEmpty() ? ";" : "\n")) if (!s.isBlank() && !s.trim().startsWith("#")) out.add(s.trim());
        return out;
    }

    private static void run(StartHost host, String step, File dir) throws Exception {
        String[] kv = step.split(":", 2);
        String arg = kv.length > 1 ? kv[1] : "";
        switch (kv[0]) {
            case "state": System.out.println("START state " + StartHost.state(host.server)); break; // the server's state
            case "type": host.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1)); break;
            case "code": host.type(arg, host.server.lastCode()); break;
            case "tap": host.tap(arg); break;
            case "done": host.ime(arg, EditorInfo.IME_ACTION_DONE); break;
            case "send": host.ime(arg, EditorInfo.IME_ACTION_SEND); break;
            case "back": host.current().onBackPressed(); break;
            case "gps": {
                String[] g = arg.split(",");
                host.gps(Double.parseDouble(g[0]), Double.parseDouble(g[1]), g.length > 2 ? Float.parseFloat(g[2]) : 0f);
                break;
            }
            case "home": host.home(); break;
            case "open": host.open(); break;
            case "push": {
                Map<String, String> data = new LinkedHashMap<>();
                for (String kv2 : arg.split(",")) data.put(kv2.substring(0, kv2.indexOf('=')), kv2.substring(kv2.indexOf('=') + 1));
                host.push(data);
                break;
            }
            case "server": { // a dispatcher's call to the server: an offer, a chat message, a push (README)
                int sp = arg.indexOf(' ');
                System.out.println("START server " + control(host.server, sp < 0 ? arg : arg.substring(0, sp), sp < 0 ? "" : arg.substring(sp + 1)));
                break;
            }
            case "seek": host.seek(arg.substring(0, arg.indexOf('=')), Integer.parseInt(arg.substring(arg.indexOf('=') + 1))); break;
            case "wait": host.settle((long) (Double.parseDouble(arg) * 1000)); break;
            case "shot": host.screenshot(new File(dir, arg + ".png")); break;
            default: throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** A POST to the server's control endpoint (/control/PATH), its answer. */
    public static String control(StubServer server, String path, String body) throws java.io.IOException {
        Request post = new Request.Builder().url(server.centralUrl() + "/control/" + path).post(RequestBody.create(body, null)).build();
        try (Response r = new OkHttpClient().newCall(post).execute()) {
            return r.body().string();
        }
    }

    private static void show(StartHost host, String step, File dir, int n) throws Exception {
        Activity a = host.current();
        String name = a == null ? "none" : a.getClass().getSimpleName();
        System.out.println("START screen " + name + " after " + step + ":");
        for (String t : host.texts()) System.out.println("    " + t);
        File png = new File(dir, String.format("%02d-%s.png", n, name));
        if (a != null && host.screenshot(png)) {
            Files.copy(png.toPath(), new File(dir, "last.png").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            System.out.println("START screenshot " + png);
        }
    }
}
