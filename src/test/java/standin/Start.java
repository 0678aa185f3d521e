package standin;

import com.welvivik.fax.production.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** The start: the stand-in back end, then the app in Robolectric from its manifest (MyApplication, SplashActivity),
 * driven by lines typed on standard input. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    static final String HELP = "commands: show | tap <id or text> | type <id> <text> | back | wait [ms] | scan <code> | shot <file.png> | quit";

    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        AppDriver.backEnd();
        AppDriver app = new AppDriver();
        AppDriver.deviceAtPlant();
        app.launch(SplashActivity.class, null);
        System.out.println(HELP);
        System.out.println(app.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+", 3);
            try {
                switch (words[0]) {
                    case "show":
                        break;
                    case "tap":
                        say(app.tap(line.trim().substring(4).trim()) ? null : "no such view");
                        break;
                    case "type":
                        say(app.type(words[1], words.length > 2 ? words[2] : "") ? null : "no such field");
                        break;
                    case "back":
                        app.back();
                        break;
                    case "wait":
                        app.settle(words.length > 1 ? Long.parseLong(words[1]) : 2000);
                        break;
                    case "scan":
                        // a camera screen decodes the code; elsewhere the hardware scanner reads it
                        if (app.current() instanceof com.zxing.activity.CaptureActivity) {
                            com.zxing.activity.CaptureActivity.simulateDecode(words[1], "QR_CODE");
                        } else {
                            com.honeywell.aidc.BarcodeReader.simulateScan(words[1]);
                        }
                        app.settle(500);
                        break;
                    case "shot":
                        app.screenshot(words[1]);
                        say("saved " + words[1]);
                        break;
                    case "quit":
                        return;
                    default:
                        say(HELP);
                        continue;
                }
                app.settle(300);
                System.out.println(app.screen());
                System.out.flush();
            } catch (Exception e) {
                say("failed: " + e);
            }
        }
    }

    private static void say(String text) {
        if (text != null) {
            System.out.println(text);
        }
    }
}
