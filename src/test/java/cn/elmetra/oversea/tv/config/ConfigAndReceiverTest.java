/*
 * Checks two things under Robolectric: an AbsConfigParser subclass that reads a test asset and
 * falls back to defaults, and the round trip from registering a LoginSuccessReceiver to sending it
 * login results. The receiver test records each callback as a string in a list, sends two
 * broadcasts, then idles the main looper so that both are delivered before the list is compared.
 */
package cn.elmetra.oversea.tv.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.elmetra.oversea.tv.receiver.LoginSuccessReceiver;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigAndReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Reads src/test/assets/store_config.xml. */
    static class StoreConfig extends AbsConfigParser {
        /**
         * The context is passed to the base parser, which uses it to find the asset named by
         * getXmlName.
         */
        StoreConfig(Context context) {
            super(context);
        }

        @Override
        protected String getXmlName() {
            return "store_config.xml";
        }

        /**
         * Defaults cover keys that the asset may lack; getValue is expected to prefer the asset's
         * value when a key has both.
         */
        @Override
        protected void initDefaultMap(Map<String, String> defaultMap) {
            defaultMap.put("channel", "default-channel");
            defaultMap.put("home_rows", "3");
        }
    }

    @Test
    public void configReadsTheAssetAndFallsBackToDefaults() {
        StoreConfig config = new StoreConfig(app);
        // The asset's value wins over the default "default-channel" placed in initDefaultMap.
        assertEquals("tv-eu", config.getValue("channel"));
        // The expected value is the one put in the default map.
        assertEquals("3", config.getValue("home_rows"));
        // A key with neither an asset entry nor a default is an error, not a null or empty result.
        assertThrows(IllegalArgumentException.class, () -> config.getValue("no_such_key"));
    }

    @Test
    public void loginSuccessReachesTheRegisteredReceiver() {
        final List<String> calls = new ArrayList<>();
        // Each callback adds a line, so the final list shows both which callback ran and the flag
        // it got, in delivery order.
        new LoginSuccessReceiver() {
            @Override
            public void accountLoginResult(int flag) {
                calls.add("account " + flag);
            }

            @Override
            public void appdetailPageLoginResult(String packageName, int flag) {
                calls.add(packageName + " " + flag);
            }
        }.register(app);
        // The overload that takes a package name reaches appdetailPageLoginResult; the one without
        // it reaches accountLoginResult.
        LoginSuccessReceiver.sendLoginSuccessReceiver(app, "com.example.chessmaster",
                LoginSuccessReceiver.PAY_GENERAL_DL_FLAG);
        LoginSuccessReceiver.sendLoginSuccessReceiver(app, LoginSuccessReceiver.DOWNLOAD_FLAG);
        // Broadcasts are delivered on the main looper, so nothing is recorded until it idles.
        shadowOf(Looper.getMainLooper()).idle();
        // The order matches the order of sending: the package send first, recorded with flag 2,
        // then the account send, recorded with flag 1.
        assertEquals("[com.example.chessmaster 2, account 1]", calls.toString());
    }
}
