package wsui.junit.runner;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

/** Runs JUnit tests inside the running OSGi framework without a workbench; exit code = result. */
public class HeadlessTestApplication implements IApplication {
    @Override
    public Object start(IApplicationContext context) throws Exception {
        String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
        context.applicationRunning();
        int rc = TestRun.run(args);
        WorkspaceSaver.saveIfActive();
        return Integer.valueOf(rc);
    }

    @Override
    public void stop() {
    }
}
