// Test harness for the dream_sakura host: applies the mod's mixins before JUnit loads any test (or game) class.
package host;

import host.mixin.MixinHost;
import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

public class MixinSessionListener implements LauncherSessionListener {
    /**
     * Mixins must be applied before their target classes load, because afterwards they cannot
     * change them.
     */
    @Override public void launcherSessionOpened(LauncherSession session) { MixinHost.boot(); }
}
