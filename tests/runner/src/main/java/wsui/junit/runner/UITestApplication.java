package wsui.junit.runner;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.testing.ITestHarness;
import org.eclipse.ui.testing.TestableObject;

/**
 * Starts the real IDE application (org.eclipse.ui.ide.workbench by default, or -testApplication ID),
 * lets the workbench call back {@link #runTests()} once it is up, runs JUnit in the UI thread,
 * then closes the workbench and returns the JUnit result as exit code.
 */
public class UITestApplication implements IApplication, ITestHarness {
    private String[] args;
    private TestableObject testable;
    private volatile int result = 3; // 3 = tests never ran

    @Override
    public Object start(IApplicationContext context) throws Exception {
        args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
        String appId = "org.eclipse.ui.ide.workbench";
        for (int i = 0; args != null && i < args.length - 1; i++) {
            if ("-testApplication".equals(args[i])) {
                appId = args[i + 1];
            }
        }
        IApplication app = createApplication(appId);
        testable = PlatformUI.getTestableObject();
        testable.setTestHarness(this);
        Object appResult = app.start(context);
        System.out.println("workbench application returned " + appResult);
        return Integer.valueOf(result);
    }

    private static IApplication createApplication(String id) throws Exception {
        IExtension ext = Platform.getExtensionRegistry().getExtension(Platform.PI_RUNTIME, Platform.PT_APPLICATIONS, id);
        if (ext == null) {
            throw new IllegalArgumentException("no application " + id);
        }
        for (IConfigurationElement app : ext.getConfigurationElements()) {
            for (IConfigurationElement run : app.getChildren("run")) {
                return (IApplication) run.createExecutableExtension("class");
            }
        }
        throw new IllegalArgumentException("application " + id + " has no <run>");
    }

    /** Called by the workbench in a non-UI thread after startup. */
    @Override
    public void runTests() {
        testable.testingStarting();
        testable.runTest(() -> result = TestRun.run(args)); // UI thread
        testable.testingFinished(); // closes the workbench
    }

    @Override
    public void stop() {
    }
}
