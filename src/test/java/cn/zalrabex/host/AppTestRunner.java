package cn.zalrabex.host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/**
 * Robolectric with the host's part done before the manifest's Application starts: the app's
 * static singletons from an earlier test are dropped, and media is registered with the media
 * player shadow (Robolectric decodes no audio).
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> aTestClass) throws InitializationError {
        super(aTestClass);
    }

    @Override
    protected void beforeTest(Sandbox aSandbox, FrameworkMethod aMethod, Method aBootstrappedMethod) throws Throwable {
        aSandbox.bootstrappedClass(Host.class).getMethod("beforeApplication").invoke(null);
        super.beforeTest(aSandbox, aMethod, aBootstrappedMethod);
    }
}
