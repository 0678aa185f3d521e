package standin;

import android.view.View;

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
@org.robolectric.annotation.Config(shadows = {AppDriver.DeviceCamera.class, AppDriver.DeviceRecorder.class, AppDriver.DevicePdfRenderer.class, AppDriver.DevicePdfRenderer.Page.class, AppDriver.DeviceWebView.class})
public class Start {
    static final String HELP = "commands: show | tap <id, text or #> | tap <#> <x> <y> | type <id or #> <text> | scroll <id or #> [pixels] | back | wait [ms] | scan <code> [code id] | media [video|WxH]"
            + " | sms <phone> [field] | js <message> | file [type] | push <message|notification> <json> | shot <file.png> | quit";

    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        BackEnd backEnd = AppDriver.backEnd();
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
                    case "tap": // a view by its number in the screen printed last, its id name or its text
                        String what = line.trim().substring(4).trim();
                        View target = view(app, what);
                        if (what.matches("#\\d+ \\d+ \\d+")) { // at a point of the view (a marker on a map)
                            String[] at = what.split(" ");
                            say(AppDriver.touch(numbered(app, at[0]), Float.parseFloat(at[1]), Float.parseFloat(at[2])) ? null : "the view takes no touch");
                        } else if (target != null && !target.isEnabled()) {
                            say("disabled: the tap does nothing");
                        } else if (numbered(app, what) != null) {
                            app.tap(target);
                        } else {
                            say(app.tap(what) ? null : "no such view");
                        }
                        break;
                    case "type":
                        say(app.type(view(app, words[1]), words.length > 2 ? words[2] : "") ? null : "no such field");
                        break;
                    case "scroll": // the user swipes the list or page that holds the view
                        say(app.scroll(view(app, words[1]), words.length > 2 ? Integer.parseInt(words[2]) : 400) ? null : "nothing to scroll there");
                        break;
                    case "back":
                        app.back();
                        break;
                    case "wait":
                        app.settle(words.length > 1 ? Long.parseLong(words[1]) : 2000);
                        break;
                    case "scan":
                        // a camera screen decodes the code; elsewhere the hardware scanner reads it (a QR code unless a
                        // code id or format is given, e.g. j or CODE_128 for a barcode)
                        if (app.current() instanceof com.zxing.activity.CaptureActivity) {
                            com.zxing.activity.CaptureActivity.simulateDecode(words[1], words.length > 2 ? words[2] : "QR_CODE");
                        } else {
                            com.honeywell.aidc.BarcodeReader.simulateScan(words[1], words.length > 2 ? words[2] : "s");
                        }
                        app.settle(500);
                        break;
                    case "media": // the gallery, camera, crop or video app answers the newest request (a picture of the size given, else 320x240)
                        String[] size = (words.length > 1 && words[1].matches("\\d+x\\d+") ? words[1] : "320x240").split("x");
                        say(app.answerMedia(words.length > 1 && words[1].equals("video"), Integer.parseInt(size[0]), Integer.parseInt(size[1]))
                                ? null : "no request for a picture or video");
                        break;
                    case "sms": // the user reads the code sent to the phone (and types it into the field)
                        say("SMS code to " + words[1] + ": " + backEnd.smsCode(words[1]));
                        if (words.length > 2) {
                            say(app.type(view(app, words[2]), backEnd.smsCode(words[1])) ? null : "no such field");
                        }
                        break;
                    case "js": // the shown page's own script sends a message on its mobileAgent
                        say(app.sendToPage(line.trim().substring(2).trim()) ? null : "no page with a mobileAgent");
                        break;
                    case "file": // the user taps the shown page's file input
                        say(app.choosePageFile(words.length > 1 ? words[1] : "*/*", files -> say("the page got: " + java.util.Arrays.toString(files)))
                                ? null : "the page takes no file");
                        break;
                    case "push": // the push service hands the app a message, sent to the device the back end knows by its token
                        android.app.Application application = org.robolectric.RuntimeEnvironment.getApplication();
                        com.google.gson.JsonObject holder = AppDriver.row(backEnd.table("users"), "pushToken", application.getSharedPreferences("obretor_push_sdk", 0).getString("token", "-"));
                        say(com.obretor.pushsdk.PushSdkApi.getSdkIntegrationInfo(application) + "; back end: the token of " + (holder == null ? "no user" : holder.get("userName").getAsString()));
                        application.sendBroadcast(com.obretor.push.Receiver.buildIntent(application, words[1]).putExtra(com.obretor.push.Receiver.EXTRA_MSG, words[2]));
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

    /** The view of that number (#12 or 12) in the screen printed last. */
    private static View numbered(AppDriver app, String word) {
        return word.matches("#?\\d+") ? app.shown(Integer.parseInt(word.replace("#", ""))) : null;
    }

    /** The view of that number, else of that id name or text. */
    private static View view(AppDriver app, String word) {
        return numbered(app, word) != null ? numbered(app, word) : app.find(word);
    }

    private static void say(String text) {
        if (text != null) {
            System.out.println(text);
        }
    }
}
