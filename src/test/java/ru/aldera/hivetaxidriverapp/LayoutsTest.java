/*
 * Runs under Robolectric and reads layout-views.txt line by line. Each layout is resolved by name,
 * inflated in the themed context, and its root and listed views are checked against the expected
 * classes. Every problem is added to one list, so a single run reports them all. The test also
 * checks the number of layouts that inflated.
 */
package ru.aldera.hivetaxidriverapp;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.aldera.hivetaxidriverapp.demo.R;

/**
 * Inflates every layout of the app in the theme of its screen and checks that each view its code
 * looks up or binds is there under that id and is of the class the code takes it as.
 * layout-views.txt holds one line per layout: name, theme (R = registration, L = light), root class
 * or '-', then id:class pairs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsTest {

    /**
     * A name without a dot is tried in android.widget, android.view and android.webkit in turn, so
     * "TextView" becomes android.widget.TextView. Unknown names give Void.class, which no view is
     * an instance of, so the check reports them as a wrong class.
     */
    private static Class<?> viewClass(String name) {
        if (name.indexOf('.') < 0) {
            for (String p : new String[] {"android.widget.", "android.view.", "android.webkit."}) {
                try {
                    return Class.forName(p + name);
                } catch (ClassNotFoundException ignored) {
                }
            }
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return Void.class;
        }
    }

    @Test
    public void everyLayoutHoldsTheViewsItsCodeBinds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<String> faults = new ArrayList<>();
        int layouts = 0;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("/layout-views.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                // Fields are split on single spaces: f[0] is the layout name, f[1] the theme
                // letter, f[2] the root class.
                String[] f = line.trim().split(" ");
                int layoutId = app.getResources().getIdentifier(f[0], "layout", app.getPackageName());
                // getIdentifier returns 0 when no resource has that name.
                if (layoutId == 0) {
                    faults.add(f[0] + ": no such layout");
                    continue;
                }
                // Any letter other than R gets the light theme.
                Context themed = new ContextThemeWrapper(app, f[1].equals("R") ? R.style.Reg : R.style.AppTheme_Light);
                View root;
                try {
                    // The parent lets the root's layout params be resolved. With attachToRoot
                    // false, the root view itself is returned.
                    root = LayoutInflater.from(themed).inflate(layoutId, new FrameLayout(themed), false);
                } catch (RuntimeException | LinkageError e) {
                    faults.add(f[0] + ": does not inflate: " + e);
                    continue;
                }
                layouts++;
                if (!f[2].equals("-") && !viewClass(f[2]).isInstance(root)) {
                    faults.add(f[0] + ": root is " + root.getClass().getName() + ", not " + f[2]);
                }
                for (int i = 3; i < f.length; i++) {
                    // Each pair splits at its first colon. A pair without a colon throws here.
                    String id = f[i].substring(0, f[i].indexOf(':'));
                    String cls = f[i].substring(id.length() + 1);
                    View v = root.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
                    if (v == null) {
                        faults.add(f[0] + ": no view " + id);
                    } else if (!viewClass(cls).isInstance(v)) {
                        faults.add(f[0] + ": " + id + " is " + v.getClass().getName() + ", not " + cls);
                    }
                }
            }
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
        // The layouts must number exactly 119. A line that goes missing from the file, or a layout
        // that stops inflating, changes this count.
        assertTrue("layouts checked: " + layouts, layouts == 119);
    }
}
