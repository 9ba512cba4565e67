package com.milalia.tracker.launch;

import com.milalia.server.TrackerServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The app's start: {@code mvn -q test-compile exec:java} (see README). Robolectric is the host:
 * {@link AppHost} creates the Application named in the manifest, launches the launcher activity and
 * then reads commands from standard input. Ends with System.exit, because Robolectric's main thread
 * is not a daemon thread.
 */
public final class RunApp {

    public static void main(String[] args) throws Exception {
        File manifest = new File("src/main/AndroidManifest.xml");
        List<String> needed = new ArrayList<>();
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(manifest).getDocumentElement();
        String pkg = root.getAttribute("package");
        Element app = (Element) root.getElementsByTagName("application").item(0);
        needed.add(app.getAttribute("android:name"));
        NodeList categories = app.getElementsByTagName("category");
        for (int i = 0; i < categories.getLength(); i++) {
            Element category = (Element) categories.item(i);
            if ("android.intent.category.LAUNCHER".equals(category.getAttribute("android:name"))) {
                needed.add(((Element) category.getParentNode().getParentNode()).getAttribute("android:name"));
            }
        }
        for (String name : needed) {
            String cls = name.startsWith(".") ? pkg + name : name;
            try {
                Class.forName(cls, false, RunApp.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                System.out.println(cls + " is not in the build: the app can't start.");
                System.exit(1);
            }
        }
        // the app's server: the stand-in, on a free port of this machine, before the app reads its URL
        TrackerServer server = TrackerServer.start(0);
        System.setProperty("tracker.baseUrl", server.baseUrl());
        System.out.println("Server stand-in at " + server.baseUrl() + ": sign in with +" + TrackerServer.ZONE
                + " " + TrackerServer.PHONE + " and password " + TrackerServer.PASSWORD
                + " (SMS codes are printed here).");
        // what the app and its libraries print on the error stream (stack traces of the location
        // SDK, which can't reach its servers here) goes to a file, to keep the screen readable
        File log = new File("target/start.log");
        System.out.println("The app's error output goes to " + log);
        PrintStream console = System.out;
        System.setErr(new PrintStream(new FileOutputStream(log), true));
        Result result = new JUnitCore().run(AppHost.class);
        for (Failure f : result.getFailures()) {
            console.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
