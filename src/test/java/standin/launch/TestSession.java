package standin.launch;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/** Loads the tests through the stand-in launcher, so that every test runs the mod with its mixins applied. */
public class TestSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        // Set before tests load, so test classes come through Launch's loader with mixins applied.
        Thread.currentThread().setContextClassLoader(Launch.loader());
    }
}
