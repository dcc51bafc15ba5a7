package com.drarotix.qun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resource step of the build: the apk that aapt makes from src/main/res and the manifest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // these rules need none of the app start that Xnw does
public class ResourceBuildTest {
    private static final Pattern ENTRY =
            Pattern.compile("^package ([\\w.]+);|class (\\w+)\\s*\\{|int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;", Pattern.MULTILINE);

    /** Every id of the first commit's hand-written R files keeps its number, in R and in the apk. */
    @Test
    public void handWrittenIdsKeepTheirNumbers() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String[] files = {"com/drarotix/qun", "com/drarotix/lib_lava", "com/nortefen/netcapture",
                "com/nortefen/slidingforviewpage2", "com/prirotix/formlayoutmanager"};
        int checked = 0;
        for (String dir : files) {
            File[] rFiles = new File("src/main/java/" + dir).listFiles((d, n) -> n.matches("R(\\.\\d+)?\\.java"));
            for (File f : rFiles) {
                Matcher m = ENTRY.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                String pkg = null, type = null;
                while (m.find()) {
                    if (m.group(1) != null) pkg = m.group(1);
                    else if (m.group(2) != null) type = m.group(2);
                    else if (!type.equals("styleable")) {
                        String name = m.group(3);
                        int id = (int) Long.decode(m.group(4)).longValue();
                        int built = Class.forName(pkg + ".R$" + type).getField(name).getInt(null);
                        assertEquals(f + ": " + type + "/" + name, id, built);
                        assertEquals(type + "/" + name, res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id).replace('.', '_'));
                        checked++;
                    }
                }
            }
        }
        assertTrue("ids checked: " + checked, checked > 5000);
    }

    /** The launcher is the current splash screen, as the code that builds shortcuts and notifications expects. */
    @Test
    public void launcherIsTheStartupSplash() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.drarotix.qun");
        assertEquals("com.drarotix.qun.activity.startup.SplashActivity", launch.getComponent().getClassName());
    }
}
