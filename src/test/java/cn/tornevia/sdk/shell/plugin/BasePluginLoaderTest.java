/*
 * Robolectric tests of BasePluginLoader against the test app's assets. They cover reading a
 * product name from an asset, and releasing plugin jars listed under the plugins asset folder into
 * a library directory inside a temporary folder. Releasing a file that is up to date must leave it
 * untouched, a changed file must be extracted again, and a name without a list entry or asset must
 * be refused.
 */
package cn.tornevia.sdk.shell.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.AssetManager;

import cn.tornevia.sdk.shell.ISdk;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BasePluginLoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final AssetManager assets = app.getAssets();

    /**
     * Overrides only createSdk, returning an empty ISdk, so the tests run the base class's own
     * loading code.
     */
    private static final class Loader extends BasePluginLoader {
        @Override
        public ISdk createSdk(Application application) {
            return new ISdk() { };
        }
    }

    @Test
    public void productNameFromSdkInfo() {
        Loader loader = new Loader();
        loader.loadProductName(app, "sdk_info", null);
        assertEquals("zenlavan-demo", loader.productName);
        // A missing asset, or one that yields no name, resets the product name to empty rather
        // than keeping the earlier value.
        loader.loadProductName(app, "missing_info", null);
        assertEquals("", loader.productName);
        loader.loadProductName(app, "plugins/list", null);
        assertEquals("", loader.productName);
    }

    @Test
    public void releasesPlainAndWrapped() throws Exception {
        String lib = tmp.getRoot() + "/lib";
        Loader loader = new Loader();
        // The last argument chooses plain or wrapped extraction; both must leave the jar holding
        // its expected text.
        assertTrue(loader.releasePlugin(assets, "plugins", lib, "plain.jar", false));
        assertEquals("plain plugin bytes\n", Files.readString(new File(lib, "plain.jar").toPath()));
        assertTrue(loader.releasePlugin(assets, "plugins", lib, "wrapped.jar", true));
        assertEquals("wrapped plugin bytes\n", Files.readString(new File(lib, "wrapped.jar").toPath()));
    }

    @Test
    public void md5MatchReusedMismatchExtractedAgain() throws Exception {
        String lib = tmp.getRoot().getPath();
        Loader loader = new Loader();
        File plain = new File(lib, "plain.jar");
        assertTrue(loader.releasePlugin(assets, "plugins", lib, "plain.jar", false));
        // Backdating the file and then releasing again shows whether it was rewritten: an
        // unchanged time means a matching file was kept.
        assertTrue(plain.setLastModified(1000000L));
        assertTrue(loader.releasePlugin(assets, "plugins", lib, "plain.jar", false));
        assertEquals(1000000L, plain.lastModified());

        // Overwriting the file changes its content, so the next release must extract the asset
        // again.
        Files.writeString(plain.toPath(), "tampered");
        assertTrue(loader.releasePlugin(assets, "plugins", lib, "plain.jar", false));
        assertEquals("plain plugin bytes\n", Files.readString(plain.toPath()));
    }

    @Test
    public void noListEntryOrAssetIsRefused() {
        String lib = tmp.getRoot().getPath();
        assertFalse(new Loader().releasePlugin(assets, "plugins", lib, "other.jar", false));
        // A refused release must not create the file.
        assertFalse(new File(lib, "other.jar").exists());
        assertFalse(new Loader().releasePlugin(assets, "plugins", lib, "gone.jar", false));
    }
}
