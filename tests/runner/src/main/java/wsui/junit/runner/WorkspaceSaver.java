package wsui.junit.runner;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/** Saves the workspace after a headless run so that -data can be reopened (and to avoid the unsaved-session warning). */
final class WorkspaceSaver {
    private WorkspaceSaver() {
    }

    static void saveIfActive() {
        Bundle resources = Platform.getBundle("org.eclipse.core.resources");
        if (resources == null || resources.getState() != Bundle.ACTIVE) {
            return;
        }
        try {
            org.eclipse.core.resources.ResourcesPlugin.getWorkspace().save(true, null);
        } catch (Exception | LinkageError e) {
            System.err.println("workspace save failed: " + e);
        }
    }
}
